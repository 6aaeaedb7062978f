/*
 * Carries one product's identity, catalogue placement, pricing, cart count and delivery status,
 * plus its list of Variant objects. Prices and ids are held as text, so any arithmetic or
 * comparison on them needs the caller to parse them first. The variant list is the only collection
 * and is filled through the list that getVariantDetail returns.
 */
package com.torlarix.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * A product with its variants. The variant list exists from construction.
 */
public class Product {

    private String productId;
    private String productName;
    private String description;
    private String image;
    private String brandName;
    /**
     * Only the category id is numeric; the category and sub-category names are separate text
     * fields, and nothing here keeps them consistent with the id.
     */
    private int categoryId;
    private String categoryName;
    private String subCategoryName;
    private String serviceID;
    private boolean hasVariants;
    private String variantId;
    private String measurement;
    private String marketPrice;
    private String finalPrice;
    /**
     * Starts at 0 for a new product; nothing here keeps it in step with the cart counts of the
     * variants in variantDetail.
     */
    private int cartCount;
    private String deliveryStatus;
    /**
     * Created empty with the object and has no setter, so getVariantDetail returns a non-null list
     * unless the field is replaced by reflection.
     */
    private List<Variant> variantDetail = new ArrayList<>();

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public void setHasVariants(boolean hasVariants) {
        this.hasVariants = hasVariants;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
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

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    /**
     * Returns the live list rather than a copy, so items the caller adds or removes change this
     * product directly.
     */
    public List<Variant> getVariantDetail() {
        return variantDetail;
    }
}
