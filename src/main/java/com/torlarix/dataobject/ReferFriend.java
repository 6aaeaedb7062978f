/*
 * Holds a referral: the referred person's name and phone, the referer's name and mobile, and
 * status, identifier, membership, role, qualification and pincode fields. toJSON sends only a few
 * of these, nested under the refer key of the caller's object; the rest are reachable only through
 * the accessors.
 */
package com.torlarix.dataobject;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferFriend extends BaseDataObject {
    private String name;
    private String phone;
    private String appStatus;
    private String referer;
    /**
     * refererMobile is stored but toJSON does not send it; only referer goes out.
     */
    private String refererMobile;
    /**
     * The only field with an initializer, so getZohoRefID returns a non-null value until a caller
     * sets null; every other String starts null.
     */
    private String zohoRefID = "";
    private String zohoMemberID;
    private String mShipType;
    private String userRole;
    private String qualification;
    private String pincode;

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getZohoRefID() {
        return zohoRefID;
    }

    public void setZohoRefID(String zohoRefID) {
        this.zohoRefID = zohoRefID;
    }

    public String getZohoMemberID() {
        return zohoMemberID;
    }

    public void setZohoMemberID(String zohoMemberID) {
        this.zohoMemberID = zohoMemberID;
    }

    public String getmShipType() {
        return mShipType;
    }

    public void setmShipType(String mShipType) {
        this.mShipType = mShipType;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getRefererMobile() {
        return refererMobile;
    }

    public void setRefererMobile(String refererMobile) {
        this.refererMobile = refererMobile;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return this.phone;
    }

    /**
     * Keys contain spaces and capitals and must match exactly. The phone number fills both mobile
     * keys, "Referred Member" carries the referer and "User Role" gets a fixed literal. So userRole,
     * pincode and the other fields are never sent.
     */
    @Override
    public void toJSON(JSONObject regJson) throws JSONException {
        // A fresh object is built on each call, so repeated calls write the same content and
        // replace any earlier refer entry.
        JSONObject referData = new JSONObject();
        referData.put("Referee Name", getName());
        // If phone is null, put drops both mobile keys together, since they share one source.
        referData.put("Referee Mobile Name", getPhone());
        referData.put("Referred Mobile Number", getPhone());
        // A null referer drops the Referred Member key rather than sending null.
        referData.put("Referred Member", getReferer());
        referData.put("User Role", "Guest");
        regJson.put("refer", referData);
    }
}
