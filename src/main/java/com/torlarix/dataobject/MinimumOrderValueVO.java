/*
 * Carries a minimum-order check result: the minimum order value, a delivery date, a booking total,
 * cashback offers and an error message, each set and read through plain accessors. Its toJSON
 * writes nothing into the object it is given.
 */
package com.torlarix.dataobject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MinimumOrderValueVO extends BaseDataObject{
    private int minOrderValue;
    private String deliveryDate;
    private int totalBookings;

    /**
     * The setter stores the caller's list itself, so later changes to that list show through the
     * getter. It stays null until set.
     */
    private List<CashbackOffersVO> cashbackOffersVOList;

    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public int getMinOrderValue() {
        return minOrderValue;
    }

    public void setMinOrderValue(int minOrderValue) {
        this.minOrderValue = minOrderValue;
    }

    public int getTotalBookings() {
        return totalBookings;
    }

    public void setTotalBookings(int totalBookings) {
        this.totalBookings = totalBookings;
    }

    public List<CashbackOffersVO> getCashbackOffersVOList() {
        return cashbackOffersVOList;
    }

    public void setCashbackOffersVOList(List<CashbackOffersVO> cashbackOffersVOList) {
        this.cashbackOffersVOList = cashbackOffersVOList;
    }

    @Override
    public void toJSON(JSONObject dJson) throws JSONException {

    }
}
