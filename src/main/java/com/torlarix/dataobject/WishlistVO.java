/*
 * Describes one wishlist entry for a member: the mobile number and action, the service, product
 * and variant ids, the product's name and image, two prices, a unit, a quantity and a wishlisted
 * flag. Every value except the flag is text, so quantity and prices need parsing before any
 * arithmetic. The class holds only strings and a boolean, with no reference to a Product or
 * Variant object, so it does not follow later changes to them.
 */
package com.torlarix.dataobject;

/**
 * A wishlisted product variant, stored in Wishlist through its getters.
 */
public class WishlistVO {

    private String mobileNumber;
    /**
     * The action travels with the entry as free text; no set of values is enforced here.
     */
    private String action;
    private String serviceID;
    private String productID;
    private String productName;
    private String prdImage;
    private String variantID;
    /**
     * variantRefID is kept apart from variantID, as Variant keeps refID beside its variantId.
     */
    private String variantRefID;
    private String mrp;
    private String finalPrice;
    private String uom;
    /**
     * Quantity is a String here, unlike Variant's int cartCount, so moving a count between them
     * needs integer parsing and formatting.
     */
    private String qty;
    private boolean wishlisted;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrdImage() {
        return prdImage;
    }

    public void setPrdImage(String prdImage) {
        this.prdImage = prdImage;
    }

    public String getVariantID() {
        return variantID;
    }

    public void setVariantID(String variantID) {
        this.variantID = variantID;
    }

    public String getVariantRefID() {
        return variantRefID;
    }

    public void setVariantRefID(String variantRefID) {
        this.variantRefID = variantRefID;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public boolean isWishlisted() {
        return wishlisted;
    }

    public void setWishlisted(boolean wishlisted) {
        this.wishlisted = wishlisted;
    }
}
