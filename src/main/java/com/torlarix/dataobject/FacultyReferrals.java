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
}
