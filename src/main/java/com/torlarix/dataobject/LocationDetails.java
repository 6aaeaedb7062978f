/*
 * Holds a latitude and longitude as doubles with plain getters and setters; unset values read 0.0,
 * so an unset position looks like the point 0, 0.
 */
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

    public void setLattitude(double lattitude) {
        this.lattitude = lattitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
