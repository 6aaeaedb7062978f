package com.torlarix.dataobject;

/**
 * A country code with its title.
 */
public class Curriences {

    private String countryCode;
    private String title;

    public String getCountryCode() {
        return countryCode;
    }

    public String getTitle() {
        return title;
    }
}
