package com.elrolin.grom.domain;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * One address found by a map search: its text, its point and the marker placed for it. The
 * drop-down shows it by its text.
 */
public class GPSAddress {

	private String address;
	private LatLng latLng;
	private Marker marker;

	public GPSAddress(String address, LatLng latLng, Marker marker) {
		super();
		this.address = address;
		this.latLng = latLng;
		this.marker = marker;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public Marker getMarker() {
		return marker;
	}

	@Override
	public String toString() {
		return address;
	}
}
