package com.torlarix.dataobject;

/**
 * The device's current position.
 */
public class LocationDetails {

    private double lattitude;
    private double longitude;

    public double getLattitude() {
        return lattitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
