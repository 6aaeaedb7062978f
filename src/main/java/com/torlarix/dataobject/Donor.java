/*
 * Holds a donor or blood request as string fields plus an int age, each with a plain getter and
 * setter; getPatientName and setPatientName are a second pair over the same name field.
 */
package com.torlarix.dataobject;

/**
 * A blood donor or a request for blood, stored in all_donors through its getters.
 * The patient's name is the name.
 */
public class Donor {

    private String refID;
    private String action;
    private String name;
    private String mobileNumber;
    /**
     * A second number kept apart from mobileNumber; both are strings with no format check.
     */
    private String altMobile;
    private String bloodGroup;
    private String donorType;
    /**
     * An int, so an age never set reads as 0; nothing here checks that it is positive.
     */
    private int age;
    private String hospital;
    private String condition;

    public String getRefID() {
        return refID;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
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

    public String getAltMobile() {
        return altMobile;
    }

    public void setAltMobile(String altMobile) {
        this.altMobile = altMobile;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getDonorType() {
        return donorType;
    }

    public void setDonorType(String donorType) {
        this.donorType = donorType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Returns the name field, so getName and getPatientName always agree.
     */
    public String getPatientName() {
        return name;
    }

    /**
     * Overwrites the same field as setName: calling setName("A") then setPatientName("B") leaves
     * both getters returning "B".
     */
    public void setPatientName(String patientName) {
        this.name = patientName;
    }
}
