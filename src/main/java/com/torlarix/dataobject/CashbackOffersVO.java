package com.torlarix.dataobject;

/**
 * A cashback offer: the discount given up to a maximum number of packages.
 */
public class CashbackOffersVO {

    private int discount;
    private int maxLimit;

    public int getDiscount() {
        return discount;
    }

    public int getMaxLimit() {
        return maxLimit;
    }
}
