/*
 * Holds one enrolment form as plain getter and setter pairs that store values unchanged, with the
 * ids as ints and the rest as strings.
 */
package com.torlarix.dataobject;

/**
 * An expert enrolment form as posted.
 */
public class ExpertEnrolls {

    private String name;
    private String mobileNumber;
    /**
     * Set alongside serviceName; nothing here ties the numeric id to the name, so both must be set
     * to match.
     */
    private int serviceId;
    private String serviceName;
    private String serviceDescription;
    /**
     * Same pairing as the service fields: localityId and location are separate, and an unset id
     * reads as 0.
     */
    private int localityId;
    private String location;
    /**
     * Experience is text, so values such as years are not parsed or range-checked here.
     */
    private String experience;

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

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public int getLocalityId() {
        return localityId;
    }

    public void setLocalityId(int localityId) {
        this.localityId = localityId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }
}
