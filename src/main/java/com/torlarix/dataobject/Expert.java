/*
 * Serves two shapes in one class: a small option record (id, title, desc, image) and a full
 * provider listing with contact, category, location and pricing fields. Every field except id has
 * a getter and a matching setter that store and return values unchanged, with no checks or
 * conversions.
 */
package com.torlarix.dataobject;

/**
 * A role or sport option (id, title, desc, image), and the service provider listing
 * stored in services_providers_listings through its getters.
 */
public class Expert {

    /**
     * No setter exists for id, so through these methods it stays 0 while the other option fields
     * can be set.
     */
    private int id;
    private String title;
    private String desc;
    private String image;
    private String name;
    private String mobileNumber;
    /**
     * Category is kept both as an id and as a name; nothing here keeps the two in step, so a
     * caller setting one must set the other.
     */
    private String categoryID;
    private String category_name;
    private String subCategory;
    /**
     * One string; nothing here splits, joins or checks its contents.
     */
    private String servicesOffered;
    private String serviceZID;
    /**
     * Role and service ids are strings and are not validated here.
     */
    private String zRoleID;
    private String status;
    /**
     * State, district, locality and pin code are independent strings; nothing here checks that a
     * locality belongs to its district or that a pin code has a set length.
     */
    private String state;
    private String district;
    private String locality;
    /**
     * Held as text, so any numeric range must be parsed by the caller.
     */
    private String locality_range;
    private String pinCode;
    /**
     * An int, so an unset price reads as 0, and a price of 0 cannot be told from one never set.
     */
    private int minPrice;
    private String timeFrame;
    /**
     * serviceLimit and timeFrame are text, unlike minPrice, so they may carry units or words and
     * are never compared numerically here.
     */
    private String serviceLimit;
    private String alt_mobile;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getServicesOffered() {
        return servicesOffered;
    }

    public void setServicesOffered(String servicesOffered) {
        this.servicesOffered = servicesOffered;
    }

    public String getServiceZID() {
        return serviceZID;
    }

    public void setServiceZID(String serviceZID) {
        this.serviceZID = serviceZID;
    }

    public String getzRoleID() {
        return zRoleID;
    }

    public void setzRoleID(String zRoleID) {
        this.zRoleID = zRoleID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getLocality_range() {
        return locality_range;
    }

    public void setLocality_range(String locality_range) {
        this.locality_range = locality_range;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public String getTimeFrame() {
        return timeFrame;
    }

    public void setTimeFrame(String timeFrame) {
        this.timeFrame = timeFrame;
    }

    public String getServiceLimit() {
        return serviceLimit;
    }

    public void setServiceLimit(String serviceLimit) {
        this.serviceLimit = serviceLimit;
    }

    /**
     * The contact number given on the listing form; CatalogActivity shows it as "alt_mobile".
     */
    public String getAlt_mobile() {
        return alt_mobile;
    }

    public void setAlt_mobile(String alt_mobile) {
        this.alt_mobile = alt_mobile;
    }
}
