package com.torlarix.stems;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Collections;
import java.util.List;

/**
 * The device's geocoder under Robolectric (named in robolectric.properties, so all tests share one
 * set-up): every position lies at the address a test gives, and at none until a test gives one.
 */
@Implements(Geocoder.class)
public class ShadowAddressGeocoder {
    static Address address;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return address == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
    }

    @Resetter
    public static void reset() {
        address = null;
    }
}
