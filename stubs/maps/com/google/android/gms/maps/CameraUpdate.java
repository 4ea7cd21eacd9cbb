/*
 * Stand-in for the Google Maps Android API (not served by any registry here): no renderer, no
 * tiles. It keeps what the app gives it (markers, camera, listeners) so that the result can be
 * read. Only the members the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: to a point (with a zoom, or keeping the zoom), or onto bounds. */
public final class CameraUpdate {
    final LatLng target;
    final Float zoom;
    final LatLngBounds bounds;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
