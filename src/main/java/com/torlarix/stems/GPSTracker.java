package com.torlarix.stems;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.torlarix.dataobject.LocationDetails;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reads the device's last known location, once location permission has been granted, and turns it
 * into an address text.
 */
public class GPSTracker {
    private final Context context;
    private final Activity activity;
    private Location location;

    public GPSTracker(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * The address of the last known location (GPS first, then network) as "line, locality, ...".
     * Callers test the text by prefix: it starts with "Location Not" when there is no location or
     * no address for it, and with "IO Exception" when the geocoder fails.
     */
    @SuppressLint("MissingPermission")
    public String getLocationAddress() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        location = null;
        if (manager != null) {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (location == null) {
            return "Location Not Available";
        }
        try {
            List<Address> addresses = new Geocoder(activity, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return "Location Not Found";
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                append(text, address.getAddressLine(i));
            }
            append(text, address.getLocality());
            append(text, address.getAdminArea());
            append(text, address.getPostalCode());
            append(text, address.getCountryName());
            return text.toString();
        } catch (IOException e) {
            return "IO Exception: " + e.getMessage();
        }
    }

    /**
     * The position getLocationAddress last read, or null when it found none.
     */
    public LocationDetails getLocationDetails() {
        if (location == null) {
            return null;
        }
        LocationDetails details = new LocationDetails();
        details.setLattitude(location.getLatitude());
        details.setLongitude(location.getLongitude());
        return details;
    }

    private static void append(StringBuilder text, String part) {
        // A part already in the text (address lines often hold the locality) is not repeated.
        if (part != null && !part.isEmpty() && text.indexOf(part) < 0) {
            text.append(text.length() > 0 ? ", " : "").append(part);
        }
    }
}
