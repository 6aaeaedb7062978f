/*
 * Holds a service request as plain fields with getters and setters; CommonDAO extends it and reads
 * the age or experience and the mobile number through getAgeORexp and getMobileNumber.
 */
package com.torlarix.dataobject;

import java.util.List;

/**
 * A request for a service: who asks, where, and the sub-services chosen.
 */
public class CommonVO {

    private String name;
    private String mobileNumber;
    private String location;
    /**
     * One free-text field for either an age or an experience; nothing here records which was
     * given.
     */
    private String ageORexp;
    /**
     * Stored by reference, not copied, so later changes to the caller's list show up here; null
     * until set.
     */
    private List<SubServices> serviceList;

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAgeORexp() {
        return ageORexp;
    }

    public void setAgeORexp(String ageORexp) {
        this.ageORexp = ageORexp;
    }

    public List<SubServices> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<SubServices> serviceList) {
        this.serviceList = serviceList;
    }
}
