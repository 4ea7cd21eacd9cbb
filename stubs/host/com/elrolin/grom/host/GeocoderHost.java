/*
 * Stand-in for the phone's geocoding service (Robolectric's Geocoder finds nothing): answers every
 * Geocoder with the addresses the host has put into RESULTS, up to the number asked for; an empty
 * name finds nothing. Used by the tests with @Config(shadows = GeocoderHost.class).
 */
package com.elrolin.grom.host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderHost {

    public static final List<Address> RESULTS = new ArrayList<Address>();

    /** An address with one line of text at the point. */
    public static Address address(String line, double latitude, double longitude) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        if (locationName.trim().isEmpty()) {
            return new ArrayList<Address>();
        }
        return getFromLocation(0, 0, maxResults);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<Address>(RESULTS.subList(0, Math.min(maxResults, RESULTS.size())));
    }
}
