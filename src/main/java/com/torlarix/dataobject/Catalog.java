/*
 * Carries one catalog or quotation row as ten string fields, each with a plain getter and setter
 * that store and return the value unchanged, with no validation and null allowed.
 */
package com.torlarix.dataobject;

/**
 * One row of a supplier's catalog or quotations; refID is the path of its document.
 */
public class Catalog {

    /**
     * Only held here; nothing in this class derives or checks it, so it stays whatever the setter
     * last received.
     */
    private String refID;
    private String type;
    private String category;
    private String product;
    private String serviceName;
    private String contactNo;
    private String pincode;
    /**
     * Like the pincode, the range is free text with no bounds checked here.
     */
    private String serviceRange;
    /**
     * Quantities and prices stay strings and nothing here parses them, so a malformed value is
     * kept as given and any arithmetic needs the caller to convert first.
     */
    private String supplyQty;
    private String offerPrice;

    public String getRefID() {
        return refID;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getServiceRange() {
        return serviceRange;
    }

    public void setServiceRange(String serviceRange) {
        this.serviceRange = serviceRange;
    }

    public String getSupplyQty() {
        return supplyQty;
    }

    public void setSupplyQty(String supplyQty) {
        this.supplyQty = supplyQty;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }
}
