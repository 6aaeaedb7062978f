/*
 * Bundles a member's mobile number and member id with an action, the service category and name, a
 * location, a description and a list of key/value properties for one enrolment.
 */
package com.torlarix.dataobject;

import java.util.List;

/**
 * An enrolment in a property or plan, stored in enrollments or my_plans through its getters.
 */
public class PropEnrollments {

    private String mobileNumber;
    private String memberZID;
    /**
     * The action is free text; this class does not restrict its values.
     */
    private String action;
    private String serviceCategory;
    private String serviceName;
    private String location;
    private String desc;
    /**
     * Null until setProperties runs; the list is held by reference, so the caller and this object
     * share any later changes to it.
     */
    private List<KeyValueVO> properties;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMemberZID() {
        return memberZID;
    }

    public void setMemberZID(String memberZID) {
        this.memberZID = memberZID;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * May return null when no list has been set, so callers need a null check before iterating.
     */
    public List<KeyValueVO> getProperties() {
        return properties;
    }

    public void setProperties(List<KeyValueVO> properties) {
        this.properties = properties;
    }
}
