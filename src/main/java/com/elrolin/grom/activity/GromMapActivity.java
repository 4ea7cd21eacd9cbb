/*
 * Shows a Google map in one of two modes, chosen by whether the launching intent carries a
 * MapReportBean. In report mode it places one marker per report item. Items without coordinates
 * are geocoded when the device is online, and the camera then frames whatever was placed.
 * Otherwise the user picks a point by tapping the map, tapping a marker or searching text, and the
 * choice is held in lat, lng and the location field. The activity is also the map's location
 * source: it forwards LocationManager fixes between activate and deactivate, and its updates are
 * requested in onResume and removed in onPause. Back, Save and marker taps leave through
 * customBack, which reopens the calling screen with the instance state and, outside report mode,
 * the event and any saved point.
 */
package com.elrolin.grom.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.core.GromMediator;
import com.elrolin.grom.domain.EventLightObject;
import com.elrolin.grom.domain.GPSAddress;
import com.elrolin.grom.domain.GROMEventBean;
import com.elrolin.grom.domain.InstanceState;
import com.elrolin.grom.domain.MapReportBean;
import com.elrolin.grom.view.GPSAddressListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GromMapActivity extends FragmentActivity implements LocationSource, LocationListener {
	/**
	 * Minimum time between location updates in milliseconds (10 * 1000 = 10 seconds), passed to
	 * every requestLocationUpdates call here.
	 */
	private static final int LOCATION_REFRESH_TIME = 10 * 1000;
	/**
	 * Minimum distance in metres between location updates, used together with the refresh time.
	 */
	private static final int LOCATION_REFRESH_METRES = 1000;
	/**
	 * These fields are set in onCreate, setUpMapIfNeeded and activate, each screen its own.
	 */
	private GoogleMap mMap;
	/**
	 * Zoom level used whenever the camera is centred on a single point.
	 */
	protected static final float ZOOM_NORMAL = 13;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged forwards fixes only while it is
	 * non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManager lManager;
	private SupportMapFragment fragment;
	private GROMEventBean event;
	private InstanceState instance;
	/**
	 * Zero means no point; onResume draws the stored point only when both values are non-zero, so
	 * a point exactly on the equator or prime meridian counts as absent.
	 */
	private double lat = 0, lng = 0;
	private String location = "";
	/**
	 * Becomes true only when a MapReportBean arrived in the extras; it selects report behaviour in
	 * onResume, onBackPressed and customBack.
	 */
	private boolean reportActivity = false;
	private MapReportBean mapReport = null;
	/**
	 * Map or marker taps set coordinatesChanged and user edits of the location text set
	 * locationChanged; either makes Back ask about saving.
	 */
	private boolean coordinatesChanged = false, locationChanged = false;
	
	private static final int POI_PICTURE = R.drawable.poi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no extras every field keeps its default, so the picker opens with no point and an
		// empty location.
		Bundle bund = getIntent().getExtras();
		if (bund != null) {
			event = (GROMEventBean) bund.getSerializable(GROMConst.KEY_STORE);
			instance = (InstanceState) bund
					.getSerializable(GROMConst.KEY_INSTANCE);
			mapReport = (MapReportBean) bund.get(GROMConst.KEY_REPORT_ON_MAP);

			// A zero from the extras is ignored, leaving lat at its default of 0.
			Double dlat = bund.getDouble(GROMConst.MAP_KEY_LAT);
			if (dlat != null && dlat != 0) {
				lat = dlat;
			}
			Double dlng = bund.getDouble(GROMConst.MAP_KEY_LNG);
			if (dlng != null && dlng != 0) {
				lng = dlng;
			}
			String dloc = bund.getString(GROMConst.MAP_KEY_LOCATION);
			if (dloc != null && !dloc.equals("")) {
				location = dloc;
			}

			reportActivity = false;
		}
		setContentView(R.layout.grom_map_view);

		fragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapView);
		lManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// In report mode the search and save rows are removed from the layout, so none of the
		// picker listeners below are attached.
		if (mapReport != null) {
			reportActivity = true;
			setTitle(getString(R.string.map_report));
			LinearLayout ll = (LinearLayout) findViewById(R.id.map_address_view_layout);
			ll.removeView(findViewById(R.id.map_search_layout));
			ll.removeView(findViewById(R.id.map_save_layout));

		} else {
			setTitle(getString(R.string.acccurate_coordinates_selection));
			AutoCompleteTextView locationEditText = (AutoCompleteTextView) findViewById(R.id.location_on_map_selector);
			locationEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			// Returning true consumes every editor action, not only search.
			locationEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v,
								int actionId, KeyEvent keyEvent) {
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {
								searchLocationsByText();
							}
							return true;
						}
					});
			locationEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The prefill below sets this flag too and clears it again, so only the user's
					// edits make Back ask about saving.
					locationChanged = true;
				}
			});
			if (location != null && !location.equals(""))
				locationEditText.setText(location);
			locationChanged = false;

			((Button) findViewById(R.id.btn_map_search))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							searchLocationsByText();
						}
					});

			((Button) findViewById(R.id.btn_map_save))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							saveAndCloseActivity();
						}
					});
		}
	}

	/**
	 * Displays Map to user. If GPS is turned off in settings, offers the user
	 * to enable it.
	 */
	private void setUpMapIfNeeded() {
		// GPS being off only triggers a prompt; map setup continues either way.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!gpsEnabled) {
			showGPSDisabledAlertToUser();
		}

		mMap = fragment.getMap();
		mMap.setMyLocationEnabled(true);
		// Registering this activity as location source makes the map call activate, which starts
		// feeding fixes to the my-location layer.
		mMap.setLocationSource(this);

		mMap.getUiSettings().setAllGesturesEnabled(true);
		mMap.getUiSettings().setCompassEnabled(true);
		mMap.getUiSettings().setMyLocationButtonEnabled(true);
		mMap.getUiSettings().setRotateGesturesEnabled(true);
		mMap.getUiSettings().setScrollGesturesEnabled(true);
		mMap.getUiSettings().setTiltGesturesEnabled(true);
		mMap.getUiSettings().setZoomControlsEnabled(true);
		mMap.getUiSettings().setZoomGesturesEnabled(true);

	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// Uses the best enabled provider with fine accuracy; when none is enabled no updates are
		// requested until onProviderEnabled runs.
		mListener = listener;
		Criteria locationCriteria = new Criteria();
		locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
		String provider = lManager.getBestProvider(locationCriteria, true);
		if (provider != null) {
			lManager.requestLocationUpdates(provider, LOCATION_REFRESH_TIME,
					LOCATION_REFRESH_METRES, this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setUpMapIfNeeded();
		Criteria crit = new Criteria();
		crit.setAccuracy(Criteria.ACCURACY_FINE);
		if (lManager != null) {
			if (lManager.getBestProvider(crit, true) != null)
				lManager.requestLocationUpdates(
						lManager.getBestProvider(crit, true),
						LOCATION_REFRESH_TIME, LOCATION_REFRESH_METRES, this);
		}
		// Clears markers left from an earlier resume, so every resume redraws the map from the
		// current fields.
		mMap.clear();
		if (reportActivity) {
			// Counts report items that end without a position; the placed count is the list size
			// minus this.
			int notLocated = 0;
			LatLngBounds.Builder llB = LatLngBounds.builder();
			// Holds positions already used, so a later item at the same point can be shifted.
			List<LatLng> temp = new ArrayList<LatLng>(0);
			LatLng one = null;
			// offset that separates markers placed at identical coordinates
			double inc = 0.00002;
			for (EventLightObject eve : mapReport.getPoiList()) {
				LatLng latLng = null;
				// A latitude of 0 is taken as no coordinates; such items are geocoded from their
				// location text only when online, and stay unplaced when offline.
				if (eve.getLatitude() != 0) {
					latLng = new LatLng(eve.getLatitude(), eve.getLongitude());
					// The shift grows across the whole loop: three items at (50.0, 30.0) land at
					// (50.0, 30.0), then (50.00002, 30.00002), then (50.00004, 30.00004), since
					// inc rises by 0.00002 after each shift.
					if (temp.contains(latLng)) {
						latLng = new LatLng(latLng.latitude + inc,
								latLng.longitude + inc);
						inc += 0.00002;
					}
					temp.add(latLng);
					llB.include(latLng);
				} else if (isOnline()) {
					Geocoder geocoder = new Geocoder(this, Locale.getDefault());
					try {
						// GromMediator.findGeoPoint is tried first and only its first result is
						// used; the Android Geocoder is asked only when it returns nothing.
						List<LatLng> listLL = GromMediator
								.findGeoPoint(eve.getLocation());
						if (listLL != null && listLL.size() > 0) {
							latLng = listLL.get(0);
							if (temp.contains(latLng)) {
								latLng = new LatLng(latLng.latitude + inc,
										latLng.longitude + inc);
								inc += 0.00002;
							}
							temp.add(latLng);
							llB.include(latLng);
						} else {
							List<Address> addresses = geocoder
									.getFromLocationName(eve.getLocation(), 1);
							if (addresses != null && addresses.size() > 0) {
								latLng = new LatLng(addresses.get(0)
										.getLatitude(), addresses.get(0)
										.getLongitude());
								if (temp.contains(latLng)) {
									latLng = new LatLng(latLng.latitude + inc,
											latLng.longitude + inc);
									inc += 0.00002;
								}
								temp.add(latLng);
								llB.include(latLng);
							}
						}
					} catch (IOException e) {
						// A geocoder IOException leaves latLng null, so the item is counted as not
						// located.
						e.printStackTrace();
					}
				}
				if (latLng != null) {
					one = latLng;
					int pictureID;
					// Icon choice: start time before now and failed gives (true, true); before now
					// only gives (false, true); a start still in the future gives (false, false).
					if (Long.valueOf(eve.getStartDT()) < new Date().getTime()
							&& eve.isFailed()) {
						pictureID = GromMediator.getTypeImageId(
								eve.getEventType(), true, true);
					} else if (Long.valueOf(eve.getStartDT()) < new Date()
							.getTime()) {
						pictureID = GromMediator.getTypeImageId(
								eve.getEventType(), false, true);
					} else {
						pictureID = GromMediator.getTypeImageId(
								eve.getEventType(), false, false);
					}
					mMap.addMarker(
							new MarkerOptions().position(latLng)
									.title(eve.getName())
									.snippet(eve.getAdditional())
									.icon(BitmapDescriptorFactory
											.fromResource(pictureID)))
							.showInfoWindow();
				} else
					notLocated++;
			}
			
			// Example: 5 items with 2 unplaced leaves 3 placed, so the camera fits all of them;
			// exactly 1 zooms to it; 0 falls back to the last known location.
			if (mapReport.getPoiList().size() - notLocated == 1)
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(one,
						ZOOM_NORMAL));
			else if (mapReport.getPoiList().size() - notLocated > 1) {
				try{
					// The bounds move runs 3000 ms later on this thread's looper, using the
					// builder that collected every placed position.
					final Handler handler = new Handler();
					Runnable r = new Runnable() {
						@Override
						public void run() {
							mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(llB.build(), 8));
						}
					};
					handler.postDelayed(r, 3000);
				}catch (Exception e) {
					// nothing
				}
			} else {
				drawLastLocation(crit);
			}
			// Reports how many items were placed out of the total, for example 3 of 5.
			Toast toast = Toast.makeText(this, getString(R.string.dispalayd)
					+ " "
					+ (mapReport.getPoiList().size() - notLocated)
					+ " "
					+ getString(R.string.locations_of) + " "
					+ mapReport.getPoiList().size(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// Picker priority: the stored lat and lng first, then geocoded matches for the
			// location text, then the device's last known location.
			List<LatLng> listLL = null;
			if (location != null && !location.equals("")) {
				listLL = GromMediator.findGeoPoint(location);
			}
			if (lat != 0 && lng != 0) {
				((TextView) findViewById(R.id.location_on_map_accuracy))
						.setText(GromMediator.roundAnyDouble(lat) + ", "
								+ GromMediator.roundAnyDouble(lng));
				LatLng ll = new LatLng(lat, lng);
				mMap.addMarker(new MarkerOptions()
						.position(ll)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.poi)));
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll,
						ZOOM_NORMAL));
			} else if (listLL != null && listLL.size() > 0) {
				// Each match gets a marker and a camera move; later moves replace earlier ones, so
				// the camera ends on the last match.
				for (LatLng ll : listLL) {
					mMap.addMarker(new MarkerOptions()
							.position(ll)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.poi)));
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll,
							ZOOM_NORMAL));
				}

			} else {
				drawLastLocation(crit);
			}
		}

		if (!reportActivity) {
			// A tap replaces all markers with one at the tapped point, records its coordinates
			// and, when online, fills the location field by reverse geocoding; that setText also
			// sets locationChanged.
			mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng point) {
					mMap.clear();
					mMap.addMarker(new MarkerOptions().position(point).icon(
							BitmapDescriptorFactory.fromResource(R.drawable.poi)));
					TextView accuracy = (TextView) findViewById(R.id.location_on_map_accuracy);
					accuracy.setText(GromMediator.roundAnyDouble(point.latitude)
							+ ", "
							+ GromMediator.roundAnyDouble(point.longitude));

					lat = point.latitude;
					lng = point.longitude;

					coordinatesChanged = true;

					mMap.animateCamera(CameraUpdateFactory.newLatLng(point));
					boolean online = isOnline();
					try {
						if (online) {
							Geocoder geocoder = new Geocoder(
									GromMapActivity.this, Locale.getDefault());
							List<Address> adr = geocoder.getFromLocation(
									point.latitude, point.longitude, 1);
							if (adr != null && !adr.isEmpty()) {
								AutoCompleteTextView loca = (AutoCompleteTextView) findViewById(R.id.location_on_map_selector);
								Address address = adr.get(0);
								StringBuilder result = new StringBuilder("");
								// Each address line is appended with a trailing newline; when
								// getMaxAddressLineIndex is -1 the loop adds nothing and the field
								// is left unchanged.
								for (int i = 0; i <= (address
										.getMaxAddressLineIndex()); i++) {
									result.append(address.getAddressLine(i))
											.append("\n");
								}
								if (result.length() > 0)
									loca.setText(result);
							}
						}
					} catch (Exception e) {
						// nothing
					}
				}
			});
			// Tapping a marker takes its position as a change and leaves through onBackPressed.
			// Returning true suppresses the default marker handling.
			mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker mark) {
					LatLng lalo = mark.getPosition();
					lat = lalo.latitude;
					lng = lalo.longitude;
					coordinatesChanged = true;
					// coordinatesChanged is true here, so the save prompt in onBackPressed is
					// shown.
					onBackPressed();
					return true;
				}
			});
		}
		// GromMediator.splashOff is called at the end of every resume, in both modes.
		GromMediator.splashOff();
	}

	/**
	 * Moves the camera to the last known location if it is outside the
	 * visible region of the map
	 * 
	 * @param crit criteria for choosing the location provider
	 */
	protected void drawLastLocation(Criteria crit) {
		// Does nothing when no provider is enabled or when it has no last fix.
		if (lManager.getBestProvider(crit, true) != null) {
			Location loc = lManager.getLastKnownLocation(lManager
					.getBestProvider(crit, true));
			// The camera moves only when the last fix lies outside the part of the map on screen.
			LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
			if (bounds != null
					&& loc != null
					&& !bounds.contains(new LatLng(loc.getLatitude(), loc
							.getLongitude()))) {
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						loc.getLatitude(), loc.getLongitude()), ZOOM_NORMAL));
			}
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
	}

	@Override
	public void onLocationChanged(Location lLocation) {
		// After deactivate, fixes still arrive from LocationManager but are dropped here.
		if (mListener != null) {
			mListener.onLocationChanged(lLocation);
			// Recentres only when the new fix leaves the visible region; fixes inside it leave the
			// camera alone.
			LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
			if (!bounds.contains(new LatLng(lLocation.getLatitude(), lLocation
					.getLongitude()))) {
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(lLocation.getLatitude(), lLocation
								.getLongitude()), ZOOM_NORMAL));
			}
		}
	}

	@Override
	protected void onPause() {
		if (lManager != null) {
			// Removes every update request for this listener, both those from activate and those
			// from onResume.
			lManager.removeUpdates(this);
		}

		// Writes the instance and event back into this activity's intent so a later getIntent sees
		// them.
		Bundle bundle = new Bundle();
		bundle.putSerializable(GROMConst.KEY_INSTANCE, instance);
		bundle.putSerializable(GROMConst.KEY_STORE, event);
		getIntent().putExtras(bundle);
		super.onPause();
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (lManager != null) {
			// Removes all updates for this listener, including any from providers still enabled.
			lManager.removeUpdates(this);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Re-requests updates from the provider that was just enabled, with the same time and
		// distance limits.
		if (lManager != null) {
			lManager.requestLocationUpdates(provider, LOCATION_REFRESH_TIME,
					LOCATION_REFRESH_METRES, this);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Message and goto setting dialog for GPS enable
	 */
	private void showGPSDisabledAlertToUser() {
		// The dialog cannot be cancelled by Back or an outside touch; the positive button opens
		// the system location settings.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder
				.setMessage(getString(R.string.gps_is_disabled))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.goto_gps_setup),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent callGPSSettingIntent = new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(callGPSSettingIntent);
							}
						});
		alertDialogBuilder.setNegativeButton(getString(R.string.сancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	/**
	 * Helper method for getting Internet Connection status
	 * 
	 * @return    If Internet is connected then true, else false
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connection that is still being set up counts as online, so geocoder calls can still
		// throw IOException.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	private void saveAndCloseActivity() {
		// Returns the current lat, lng and field text as they stand, including 0 coordinates when
		// no point was chosen.
		Bundle bundle = new Bundle();
		bundle.putDouble(GROMConst.MAP_KEY_LAT, lat);
		bundle.putDouble(GROMConst.MAP_KEY_LNG, lng);
		bundle.putString(
				GROMConst.MAP_KEY_LOCATION,
				((AutoCompleteTextView) findViewById(R.id.location_on_map_selector))
						.getText().toString());
		customBack(bundle);
	}

	@Override
	public void onBackPressed() {
		if (!reportActivity) {
			// Only the picker asks about saving, and only after a change; No leaves without the
			// coordinates, Yes saves them.
			if (coordinatesChanged || locationChanged) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						this);
				alertDialogBuilder.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								customBack(null);
							}
						});
				alertDialogBuilder.setMessage(
						getString(R.string.do_want_save_changes))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										saveAndCloseActivity();
									}
								});
				AlertDialog alert = alertDialogBuilder.create();
				alert.show();
			}else {
				customBack(null);
			}
		}else {
			customBack(null);
		}
	}

	/**
	 * Hides the keyboard, geocodes the text into up to 5 matches, marks them, and offers them in
	 * the field's drop-down. lat and lng end at the last match until an entry is chosen.
	 */
	private void searchLocationsByText() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard before searching.
		imm.hideSoftInputFromWindow(((AutoCompleteTextView) findViewById(R.id.location_on_map_selector)).getWindowToken(), 0);
		if (isOnline()) {
			Geocoder geocoder = new Geocoder(this,
					Locale.getDefault());
			List<Address> addresses;
			try {
				AutoCompleteTextView search_data_view = (AutoCompleteTextView) findViewById(R.id.location_on_map_selector);
				String request = search_data_view.getText()
						.toString();
				// An empty field shows a nothing-to-search toast and does not reach the geocoder.
				if (request != null && !request.equals("")) {
					addresses = geocoder
							.getFromLocationName(request, 5);
					if (addresses != null && addresses.size() > 0) {

						mMap.clear();
						final List<GPSAddress> gpsList = new ArrayList<GPSAddress>(0);
						LatLngBounds.Builder llB = LatLngBounds.builder();
						for (Address adr : addresses) {
							LatLng latLng = new LatLng(
									adr.getLatitude(),
									adr.getLongitude());
							llB.include(latLng);
							lat = latLng.latitude;
							lng = latLng.longitude;

							StringBuilder result = new StringBuilder("");
							for (int i = 0; i <= (adr
									.getMaxAddressLineIndex()); i++) {
								result.append(
										adr.getAddressLine(i))
										.append("\n");
							}
							Marker marker = mMap.addMarker(new MarkerOptions()
									.position(latLng)
									.title(result.toString())
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.poi)));
							gpsList.add(new GPSAddress(result.toString(),
									latLng, marker));
							marker.showInfoWindow();
						}
						if (gpsList.size() > 0) {
							search_data_view
									.setAdapter(new GPSAddressListAdapter(
											this, gpsList));
							search_data_view.showDropDown();
							// Each search installs a new adapter and item listener, replacing
							// those from the previous search.
							search_data_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> parent,
										View view,
										int position,
										long id) {
									GPSAddress gps = (GPSAddress) parent
											.getItemAtPosition(position);
									// Choosing an entry focuses its marker and takes its point
									// into lat, lng and the coordinate label.
									gps.getMarker()
											.showInfoWindow();
									lat = gps.getLatLng().latitude;
									lng = gps.getLatLng().longitude;
									mMap.animateCamera(CameraUpdateFactory
											.newLatLngZoom(
													gps.getLatLng(),
													ZOOM_NORMAL));

									TextView accuracy = (TextView) findViewById(R.id.location_on_map_accuracy);
									accuracy.setText(GromMediator
											.roundAnyDouble(gps
													.getLatLng().latitude)
											+ ", "
											+ GromMediator
													.roundAnyDouble(gps
															.getLatLng().longitude));
								}
							});
							// One match zooms straight to it; several are framed by bounds 1500 ms
							// later.
							if (gpsList.size() == 1)
								mMap.animateCamera(CameraUpdateFactory
										.newLatLngZoom(
												gpsList.get(0)
														.getLatLng(),
												ZOOM_NORMAL));
							else {
								final Handler handler = new Handler();
								Runnable r = new Runnable() {
									@Override
									public void run() {
										mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(llB.build(), 8));
									}
								};
								handler.postDelayed(r, 1500);
							}
						}
					} else {
						Toast toast = Toast
								.makeText(
										this,
										getString(R.string.nothing_found_your_request),
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					Toast toast = Toast.makeText(this,
							getString(R.string.nothing_to_search),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} catch (IOException e) {
				// An IOException from the geocoder is only printed; no toast is shown.
				e.printStackTrace();
			}
		} else {
			Toast toast = Toast.makeText(this,
					getString(R.string.no_internet_connection_found),
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	protected void onUserLeaveHint() {
		// Leaving with Home finishes the activity without customBack, so unsaved picks are
		// dropped.
		finish();
		super.onUserLeaveHint();
	}

	protected void customBack(Bundle bundle) {
		// A null bundle is allowed and is replaced by an empty one.
		if (bundle == null)
			bundle = new Bundle();
		bundle.putSerializable(GROMConst.KEY_INSTANCE, instance);
		Intent i = new Intent(getApplicationContext(), GromMainActivity.class);
		// Report mode returns to GromMainActivity; the picker returns to ShowDetailsActivity and
		// also carries the event.
		if (!reportActivity) {
			i = new Intent(getApplicationContext(), ShowDetailsActivity.class);
			bundle.putSerializable(GROMConst.KEY_STORE, event);
		}
		i.putExtras(bundle);
		// The target screen starts with FLAG_ACTIVITY_NEW_TASK, and this activity finishes
		// straight after.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}

}
