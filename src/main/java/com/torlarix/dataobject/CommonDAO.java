package com.torlarix.dataobject;

/**
 * A CommonVO listed with its sport type; the age is the age or experience given.
 */
public class CommonDAO extends CommonVO {

    private String sportType;

    public String getSportType() {
        return sportType;
    }

    public String getAge() {
        return getAgeORexp();
    }

    public String getMobileNo() {
        return getMobileNumber();
    }
}
