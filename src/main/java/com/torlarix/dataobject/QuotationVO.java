/*
 * Plain holder for one quotation: reference and member ids, product details, quantity, unit,
 * prices, delivery date, payment terms, status and mobile number, each set and read through
 * accessors. Unlike the other data objects here, it does not extend BaseDataObject and has no
 * toJSON of its own.
 */
package com.torlarix.dataobject;

public class QuotationVO {

    /**
     * refID, productZID and memZID are identifier strings held exactly as given.
     */
    private String refID;
    private String productZID;
    private String memZID;
    private String qStatus;
    private String expectedDelDate;
    private String paymentTerms;
    /**
     * Quantity, price and rate are kept as strings, so callers must parse them before any
     * arithmetic, and the class does no validation.
     */
    private String qtyOffered;
    private String uom;
    private String offerPrice;
    private String productName;
    private String mobileNumber;
    private String ratePerUOM;
    /**
     * The only numeric field; it defaults to 0 until setServiceID is called.
     */
    private int serviceID;

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    public String getRatePerUOM() {
        return ratePerUOM;
    }

    public void setRatePerUOM(String ratePerUOM) {
        this.ratePerUOM = ratePerUOM;
    }

    public String getRefID() {
        return refID;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getExpectedDelDate() {
        return expectedDelDate;
    }

    public void setExpectedDelDate(String expectedDelDate) {
        this.expectedDelDate = expectedDelDate;
    }

    public String getPaymentTerms() {
        return paymentTerms;
    }

    public void setPaymentTerms(String paymentTerms) {
        this.paymentTerms = paymentTerms;
    }

    public String getProductZID() {
        return productZID;
    }

    public void setProductZID(String productZID) {
        this.productZID = productZID;
    }

    public String getQtyOffered() {
        return qtyOffered;
    }

    public void setQtyOffered(String qtyOffered) {
        this.qtyOffered = qtyOffered;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getMemZID() {
        return memZID;
    }

    public void setMemZID(String memZID) {
        this.memZID = memZID;
    }

    /**
     * These accessors keep the field's lowercase q, as getqStatus and setqStatus, so code that
     * looks them up by name must use this spelling.
     */
    public String getqStatus() {
        return qStatus;
    }

    public void setqStatus(String qStatus) {
        this.qStatus = qStatus;
    }
}
