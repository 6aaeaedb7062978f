package com.torlarix.dataobject;

/**
 * An expert enrolment form as posted.
 */
public class ExpertEnrolls {

    private String name;
    private String mobileNumber;
    private int serviceId;
    private String serviceName;
    private String serviceDescription;
    private int localityId;
    private String location;

    public void setName(String name) {
        this.name = name;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public void setLocalityId(int localityId) {
        this.localityId = localityId;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
