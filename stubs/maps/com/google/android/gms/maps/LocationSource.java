/*
 * Stand-in for the Google Maps Android API (not served by any registry here): no renderer, no
 * tiles. It keeps what the app gives it (markers, camera, listeners) so that the result can be
 * read. Only the members the app calls.
 */
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
