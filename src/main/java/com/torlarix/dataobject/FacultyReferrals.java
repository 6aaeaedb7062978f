package com.torlarix.dataobject;

/**
 * A referred faculty member and the status of the referral.
 */
public class FacultyReferrals {

    private String name;
    private String phone;
    private String qualification;
    private String appStatus;
    private String imageUrl;
    private String refererMobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    /**
     * The member who referred, as ReferFriend keeps it; the history is read by this field.
     */
    public String getRefererMobile() {
        return refererMobile;
    }

    public void setRefererMobile(String refererMobile) {
        this.refererMobile = refererMobile;
    }
}
