/*
 * Stand-in for the Google Maps Android API (not served by any registry here): no renderer, no
 * tiles. It keeps what the app gives it (markers, camera, listeners) so that the result can be
 * read. Only the members the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * The map: its markers, camera and listeners. The visible region spans 360 / 2^zoom degrees of
 * longitude (half that of latitude) around the camera target.
 */
public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (update.zoom != null) {
            cameraZoom = update.zoom;
        }
    }

    public Projection getProjection() {
        double halfLng = 180 / Math.pow(2, cameraZoom);
        LatLngBounds bounds = new LatLngBounds(
                new LatLng(cameraTarget.latitude - halfLng / 2, cameraTarget.longitude - halfLng),
                new LatLng(cameraTarget.latitude + halfLng / 2, cameraTarget.longitude + halfLng));
        return new Projection(new VisibleRegion(bounds));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** No location dot is drawn, so the switch and the source are only taken. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setLocationSource(LocationSource source) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /** A tap on the map at the point, as the user's finger would give it. */
    public void tap(LatLng point) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    /** A tap on the marker, as the user's finger would give it. */
    public void tap(Marker marker) {
        if (onMarkerClickListener != null) {
            onMarkerClickListener.onMarkerClick(marker);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
