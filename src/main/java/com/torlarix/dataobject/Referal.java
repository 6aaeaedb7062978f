package com.torlarix.dataobject;

/**
 * A ReferFriend as listed: the mobile number is the phone, with an image and a status.
 */
public class Referal extends ReferFriend {

    private String image;
    private String status;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMobileNumber() {
        return getPhone();
    }

    public void setMobileNumber(String mobileNumber) {
        setPhone(mobileNumber);
    }
}
