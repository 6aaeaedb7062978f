/*
 * Holds one sports enrollment request (name, mobile number, age, a list of Expert entries, sport
 * and service ids, location and enrollment type). It serializes these as a nested object under the
 * sport key of the caller's object.
 */
package com.torlarix.dataobject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerEnrolls extends BaseDataObject {
    private String name;
    private String mobileNumber;
    /**
     * Age is kept as free text, so toJSON sends it as a JSON string, not a number.
     */
    private String age;
    private List<Expert> sportType;
    private int sportId;
    private int serviceId;
    private String location;
    private String enrollFor;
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
    public void setSportType(List<Expert> sportType) {
        this.sportType = sportType;
    }
    public List<Expert> getSportType() {
        return this.sportType;
    }
    public void setSportId(int sportId) {
        this.sportId = sportId;
    }
    public int getSportId() {
        return this.sportId;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public String getLocation() {
        return this.location;
    }
    public int getServiceId() {
        return this.serviceId;
    }
    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }
    public void setAge(String age) {
        this.age = age;
    }
    public String getAge() {
        return this.age;
    }
    public String getEnrollFor() {
        return this.enrollFor;
    }
    public void setEnrollFor(String enrollFor) {
        this.enrollFor = enrollFor;
    }

    @Override
    public void toJSON(JSONObject regJson) throws JSONException {
        JSONObject regData = new JSONObject();
        regData.put("name", getName());
        regData.put("mobile_number", getMobileNumber());
        regData.put("sport_id", getSportId());
        // The Expert list is passed to put as a single value, and a null list removes the
        // sport_type key.
        regData.put("sport_type", getSportType());
        // enrollFor is sent under enroll_type.
        regData.put("enroll_type", getEnrollFor());
        regData.put("location", getLocation());
        regData.put("service_id", getServiceId());
        regData.put("age", getAge());
        // is_coach is fixed to false; no field of this class can change it.
        regData.put("is_coach", false);
        // Replaces any existing sport entry in the caller's object.
        regJson.put("sport", regData);
    }
}
