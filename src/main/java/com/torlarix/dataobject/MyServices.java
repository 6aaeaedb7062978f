/*
 * Holds a supplier's service and its options; zID, altrNum and pincode have setters but no
 * getters, so through these methods those values can be stored but not read back.
 */
package com.torlarix.dataobject;

import java.util.List;

/**
 * A supplier's registered service with the options it offers.
 */
public class MyServices {

    private String refID;
    private String zID;
    private String firmName;
    /**
     * providerType and serviceCategory are strings held as given.
     */
    private String providerType;
    private String serviceCategory;
    /**
     * Status is free text with no set of allowed values enforced here.
     */
    private String status;
    private String altrNum;
    private String pincode;
    /**
     * Stored by reference as passed; a null list stays null, so callers must check before
     * iterating.
     */
    private List<OptionsVO> options;

    public String getRefID() {
        return refID;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public void setzID(String zID) {
        this.zID = zID;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getProviderType() {
        return providerType;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public String getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAltrNum(String altrNum) {
        this.altrNum = altrNum;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public List<OptionsVO> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsVO> options) {
        this.options = options;
    }
}
