/*
 * Models one order: identifiers, delivery address and coordinates, timing strings, amounts,
 * package details, product and cart lists and state flags, all held in plain fields behind getters
 * and setters. toJSON writes a subset of these straight into the caller's object with no nested
 * wrapper, so any key of the same name already there is replaced. The fields it skips, such as the
 * lists, the expiry values, most counts, the flags and errorMsg, are reachable only through the
 * accessors. Implementing Serializable lets an instance be passed whole where Java serialization
 * is used.
 */
package com.torlarix.dataobject;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Order extends BaseDataObject implements Serializable {

    private int id;
    /**
     * serviceID is held as a String while id, locationID and packageID are ints. toJSON sends each
     * with its own type, so service_id goes out as a JSON string.
     */
    private String orderID,serviceName,serviceID,mobileNumber,deliverByContactName,deliverByContactNo;
    private int locationID;
    /**
     * Address parts and pincode are separate strings. toJSON sends delAddress, delPlace and
     * delFlat, sends buyerLocation as location, and does not send pincode.
     */
    private String delAddress, delPlace, delFlat, buyerLocation, pincode;
    private String deliveryDateTime;
    /**
     * A boxed Double, unlike the other amounts, so it stays null until set.
     */
    private Double cashbackReceived;
    /**
     * expiryTime, expiryDate and expiryDateTime are independent strings; setting one does not
     * update the others.
     */
    private String expiryTime, expiryDate;
    private String subCategories;
    private String expiryDateTime;
    private String paymentMode;
    /**
     * orderStatus and trackingStatus are separate strings, and only orderStatus is sent, as
     * order_status.
     */
    private String orderStatus;
    private String trackingStatus;
    private String createdAt;
    /**
     * Not read by toJSON: the offer_price key is filled from cartAmount, and final_amount from
     * orderAmount.
     */
    private double offerPrice;
    private double orderAmount;
    private double cartAmount;
    /**
     * deliveryCharges is the double that toJSON sends as delivery_charges. The int delCharges
     * below is separate and only reachable through its accessors.
     */
    private double deliveryCharges;
    /**
     * errorMsg is never serialized and stays null until a caller sets it.
     */
    private String errorMsg;

    /**
     * toJSON widens these floats to double, so a value set as 0.1f goes out as
     * 0.10000000149011612. org.json rejects NaN or infinite numbers with a JSONException.
     */
    private float deliveryLongitude;
    private float deliveryLatitude;

    /**
     * packageID and totalPackages are the two counts toJSON sends; totalCartCount,
     * subCategoriesCount and itemsCount stay local.
     */
    private int packageID;
    private int totalPackages;
    private int totalCartCount;
    private int subCategoriesCount;
    private int delCharges;
    private int itemsCount;

    /**
     * Both setters keep the caller's list by reference, and toJSON writes neither list.
     */
    private List<Product> productList;
    private List<CartItem> cartItemList;

    /**
     * Accessors for these flags are isEdit/setEdit and isReorder/setReorder, and both flags
     * default to false.
     */
    private boolean isEdit;
    private boolean isReorder;

    public String getTrackingStatus() {
        return trackingStatus;
    }

    public void setTrackingStatus(String trackingStatus) {
        this.trackingStatus = trackingStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPaymentMode() { return paymentMode; }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public Double getCashbackReceived() {
        return cashbackReceived;
    }

    public void setCashbackReceived(Double cashbackReceived) {
        this.cashbackReceived = cashbackReceived;
    }

    public int getPackageID() {
        return packageID;
    }

    public void setPackageID(int packageID) {
        this.packageID = packageID;
    }

    public int getTotalPackages() {
        return totalPackages;
    }

    public void setTotalPackages(int totalPackages) {
        this.totalPackages = totalPackages;
    }

    public List<CartItem> getCartItemList() {
        return cartItemList;
    }

    public void setCartItemList(List<CartItem> cartItemList) {
        this.cartItemList = cartItemList;
    }

    public String getDeliverByContactName() {
        return deliverByContactName;
    }

    public void setDeliverByContactName(String deliverByContactName) {
        this.deliverByContactName = deliverByContactName;
    }

    public String getDeliverByContactNo() {
        return deliverByContactNo;
    }

    public void setDeliverByContactNo(String deliverByContactNo) {
        this.deliverByContactNo = deliverByContactNo;
    }

    public String getBuyerLocation() { return buyerLocation; }

    public void setBuyerLocation(String buyerLocation) {  this.buyerLocation = buyerLocation; }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDelAddress() {
        return delAddress;
    }

    public void setDelAddress(String delAddress) {
        this.delAddress = delAddress;
    }

    public String getDelPlace() {
        return delPlace;
    }

    public void setDelPlace(String delPlace) {
        this.delPlace = delPlace;
    }

    public String getDelFlat() {
        return delFlat;
    }

    public void setDelFlat(String delFlat) {
        this.delFlat = delFlat;
    }

    public String getDeliveryDateTime() {
        return deliveryDateTime;
    }

    public void setDeliveryDateTime(String deliveryDateTime) {
        this.deliveryDateTime = deliveryDateTime;
    }

    public String getExpiryDateTime() { return expiryDateTime; }

    public void setExpiryDateTime(String expiryDateTime) {
        this.expiryDateTime = expiryDateTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(double offerPrice) {
        this.offerPrice = offerPrice;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getTotalCartCount() {
        return totalCartCount;
    }

    public void setTotalCartCount(int totalCartCount) {
        this.totalCartCount = totalCartCount;
    }


    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(String subCategories) {
        this.subCategories = subCategories;
    }

    public int getSubCategoriesCount() {
        return subCategoriesCount;
    }

    public void setSubCategoriesCount(int subCategoriesCount) {
        this.subCategoriesCount = subCategoriesCount;
    }

    public int getDelCharges() {
        return delCharges;
    }

    public void setDelCharges(int delCharges) {
        this.delCharges = delCharges;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isReorder() {
        return isReorder;
    }

    public void setReorder(boolean reorder) {
        isReorder = reorder;
    }

    public float getDeliveryLongitude() {
        return deliveryLongitude;
    }

    public void setDeliveryLongitude(float deliveryLongitude) {
        this.deliveryLongitude = deliveryLongitude;
    }

    public float getDeliveryLatitude() {
        return deliveryLatitude;
    }

    public void setDeliveryLatitude(float deliveryLatitude) {
        this.deliveryLatitude = deliveryLatitude;
    }

    public double getCartAmount() {
        return cartAmount;
    }

    public void setCartAmount(double cartAmount) {
        this.cartAmount = cartAmount;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public void setItemsCount(int itemsCount) { this.itemsCount = itemsCount; }

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(double deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }


    @Override
    public void toJSON(JSONObject regJson) throws JSONException {
        // A null string getter, such as an unset delivery address, makes put drop that key. The
        // numeric fields are always written, with 0 when never set.
        regJson.put("delivery_address", getDelAddress());
        regJson.put("delivery_place", getDelPlace());
        regJson.put("delivery_flat", getDelFlat());
        regJson.put("delivery_longitude", getDeliveryLongitude());
        regJson.put("delivery_latitude", getDeliveryLatitude());
        regJson.put("delivery_date_time", getDeliveryDateTime());
        regJson.put("order_status", getOrderStatus());
        regJson.put("offer_price", getCartAmount());
        regJson.put("final_amount", getOrderAmount());
        regJson.put("delivery_charges", getDeliveryCharges());
        // id is a primitive int, so an order never given one is sent with id 0.
        regJson.put("id", getId());
        regJson.put("service_id", getServiceID());
        regJson.put("service_name", getServiceName());
        // location_id comes from the int locationID and location from buyerLocation, so the two
        // can disagree if they are set separately.
        regJson.put("location_id", getLocationID());
        regJson.put("location", getBuyerLocation());

        // totalPackages is sent under package_count, not under a name taken from the field.
        regJson.put("package_id", getPackageID());
        regJson.put("package_count", getTotalPackages());

        // put with a Double value takes the Object overload, so a null cashbackReceived removes
        // the key instead of throwing.
        regJson.put("cashback_received", getCashbackReceived());
        regJson.put("payment_mode", getPaymentMode());

    }
}
