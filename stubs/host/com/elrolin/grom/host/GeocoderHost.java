/*
 * Stand-in for the phone's geocoding service (Robolectric's Geocoder finds nothing): a small
 * geocoder over the addresses the host has put into ADDRESSES. A name finds the addresses whose
 * text contains it, ignoring case; a point finds the addresses nearest to it, nearest first; both
 * up to the number asked for. Used by the tests with @Config(shadows = GeocoderHost.class).
 */
package com.elrolin.grom.host;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderHost {

    public static final List<Address> ADDRESSES = new ArrayList<Address>();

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
        String name = locationName.trim().toLowerCase(Locale.ROOT);
        List<Address> found = new ArrayList<Address>();
        for (Address address : ADDRESSES) {
            if (!name.isEmpty() && found.size() < maxResults
                    && address.getAddressLine(0).toLowerCase(Locale.ROOT).contains(name)) {
                found.add(address);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) {
        List<Address> nearest = new ArrayList<Address>(ADDRESSES);
        Collections.sort(nearest, new Comparator<Address>() {
            @Override
            public int compare(Address a, Address b) {
                return Float.compare(distance(a, latitude, longitude), distance(b, latitude, longitude));
            }
        });
        return new ArrayList<Address>(nearest.subList(0, Math.min(maxResults, nearest.size())));
    }

    private static float distance(Address address, double latitude, double longitude) {
        float[] metres = new float[1];
        Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), metres);
        return metres[0];
    }
}
