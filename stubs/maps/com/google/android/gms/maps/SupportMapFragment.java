/*
 * Stand-in for the Google Maps Android API (not served by any registry here): no renderer, no
 * tiles. It keeps what the app gives it (markers, camera, listeners) so that the result can be
 * read. Only the members the app calls.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The map's fragment: a plain grey area in place of the drawn map. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    public final GoogleMap getMap() {
        return map;
    }
}
