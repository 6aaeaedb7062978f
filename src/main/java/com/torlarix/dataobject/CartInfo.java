package com.torlarix.dataobject;

/**
 * Totals of the cart: the number of items and their total price.
 */
public class CartInfo {

    private int count;
    private Double totalPrice;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
