/*
 * Describes one product variant: its own id and reference id, the id of its product, a
 * measurement, market and final prices, a discount, an availability value, the count in the cart
 * and selection and wishlist flags. Prices, discount and availability are text, while cartCount is
 * an int.
 */
package com.torlarix.dataobject;

/**
 * A variant of a product: its measurement, prices and how many are in the cart.
 */
public class Variant {

    private String variantId;
    /**
     * refID is a second identifier kept alongside variantId; the two are set separately, and
     * nothing here ties them together.
     */
    private String refID;
    /**
     * Refers back to a product id as text; Product keeps its variants in a list, and this field is
     * not checked against that product.
     */
    private String productId;
    private String measurement;
    private String marketPrice;
    private String finalPrice;
    private String discount;
    private String avail;
    private int cartCount;
    /**
     * selected and wishlisted both start false and are independent of each other and of cartCount.
     */
    private boolean selected;
    private boolean wishlisted;

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public String getRefID() {
        return refID;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getMeasurement() {
        return measurement;
    }

    public void setMeasurement(String measurement) {
        this.measurement = measurement;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getAvail() {
        return avail;
    }

    public void setAvail(String avail) {
        this.avail = avail;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isWishlisted() {
        return wishlisted;
    }

    public void setWishlisted(boolean wishlisted) {
        this.wishlisted = wishlisted;
    }
}
