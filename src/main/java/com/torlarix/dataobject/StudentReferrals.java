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
}
