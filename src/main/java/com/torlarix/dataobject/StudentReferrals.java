package com.torlarix.dataobject;

/**
 * A referred student and the status of the referral.
 */
public class StudentReferrals {

    private String name;
    private String phone;
    private String standard;
    private String imageUrl;
    private String appStatus;
    private String refererMobile;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getStandard() {
        return standard;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStandard(String standard) {
        this.standard = standard;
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
