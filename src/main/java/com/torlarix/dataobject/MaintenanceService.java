/*
 * Holds one maintenance request's contact, service and locality values, filled through setters and
 * read back through getters. toJSON copies every field into a fresh nested object and stores it
 * under the maintenance_service key of the object the caller passes. The caller owns that outer
 * object, and any keys already in it stay, except maintenance_service itself, which is replaced.
 */
package com.torlarix.dataobject;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceService extends BaseDataObject {
    private String name;
    private String mobileNumber;
    private String serviceName;
    /**
     * Primitive ids default to 0 when never set, and toJSON sends that 0 as locality_id or
     * service_id rather than leaving the key out.
     */
    private int localityId;
    private String locality;
    private int serviceId;
    private String serviceDescription;
    private String location;
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return this.name;
    }
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
    public String getMobileNumber() {
        return this.mobileNumber;
    }
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
    public String getServiceName() {
        return this.serviceName;
    }
    public void setServiceId(int serviceId) { this.serviceId = serviceId; }
    public int getServiceId() {
        return this.serviceId;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public String getLocation() {
        return this.location;
    }

    public void setLocalityId(int localityId) {
        this.localityId = localityId;
    }
    public int getLocalityId() {
        return this.localityId;
    }
    public void setLocality(String locality) {
        this.locality = locality;
    }
    public String getLocality() {
        return this.locality;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }
    public String getServiceDescription() {
        return this.serviceDescription;
    }


    @Override
    public void toJSON(JSONObject regJson) throws JSONException {
        // String fields that are still null are dropped, because org.json's put removes a key when
        // given null. The two int fields are always present.
        JSONObject regData = new JSONObject();
        regData.put("name", getName());
        regData.put("mobile_number", getMobileNumber());
        regData.put("service_name", getServiceName());
        regData.put("service_id", getServiceId());
        regData.put("location", getLocation());
        regData.put("locality", getLocality());
        regData.put("locality_id", getLocalityId());
        regData.put("service_description", getServiceDescription());

        regJson.put("maintenance_service", regData);
    }
}
