/*
 * Edits one calendar event on a single form. onCreate builds a GROMEventBean from one of three
 * sources: a draft bean stored in the intent, an existing event loaded by uid through
 * GromMediator, or a new blank bean at a given start time. It then fills the widgets from that
 * bean. The widgets are the working copy: collectEventObject writes every field back into the same
 * bean, and onPause, the map button, copying and saving all go through it. Saving runs validate
 * first, then picks saveEventNew or saveEvent by whether the event id is 0, while the
 * InstanceState object travels with each outgoing intent and customBack returns it to the main
 * activity.
 */
package com.elrolin.grom.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.core.GromMediator;
import com.elrolin.grom.core.tools.CalendarUtilities;
import com.elrolin.grom.core.tools.DateTimeTools;
import com.elrolin.grom.domain.CalendarUnit;
import com.elrolin.grom.domain.EventLightObject;
import com.elrolin.grom.domain.GROMEventBean;
import com.elrolin.grom.domain.InstanceState;
import com.elrolin.grom.view.CustomSpinnerAdapter;
import com.elrolin.grom.view.DatePickerFragment;
import com.elrolin.grom.view.ReminderSpinnerUtil;
import com.elrolin.grom.view.TimePickerFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the bean being edited in event and the chosen calendar id in current_calendar. Widgets are
 * looked up by id each time they are needed rather than held in fields.
 */
public class ShowDetailsActivity extends FragmentActivity {

	/**
	 * Read from the intent and passed on unchanged to the map screen and the main activity. It is
	 * replaced by the light object's state when an existing event is opened, and created empty
	 * when absent.
	 */
	private InstanceState instance;

	/**
	 * collectEventObject writes form values into this same object, so after any call to it the
	 * bean reflects what is on screen.
	 */
	public GROMEventBean event;

	/**
	 * Loaded from the content resolver near the end of onCreate. The calendar spinner and validate
	 * both index into this array, so it must be loaded before either runs.
	 */
	private CalendarUnit[] calendars;

	/**
	 * String form of the selected calendar's id. collectEventObject parses it with Long.valueOf,
	 * so it must stay a numeric string.
	 */
	private String current_calendar = "0";

	/**
	 * The three preference strings are reloaded in every onCreate; being static, they hold the
	 * values read by the latest instance.
	 */
	private static String eventTypesPrefValue;

	/**
	 * Used directly as the reminder spinner position for a new event, so it must parse as an int.
	 */
	private static String eventRemindTimePrefValue;

	/**
	 * Compared as a string with calendar ids when preselecting the calendar for a new event.
	 */
	private static String eventDefCalendarPrefValue;

	/**
	 * Holds the id of the date or time button that opened the latest picker. It is public and
	 * static, so it is shared across instances and readable from other classes.
	 */
	public static int currentDTview;

	/**
	 * Default shared preferences, also read for the write-past and write-failed switches in
	 * validate and for the save button state.
	 */
	private static SharedPreferences dSP;
	
	/* event type icons */
	private static Integer[] spinnerIcons = { R.drawable.android2,
			R.drawable.ic_portal_house_family, R.drawable.ic_portal_bar_chart_work,
			R.drawable.ic_portal_user_meet, R.drawable.ic_portal_group_meeting,
			R.drawable.ic_portal_controlpad_friends, R.drawable.ic_portal_sun_relax, };

	/**
	 * Stores the instance state and a freshly collected bean in this activity's intent. A later
	 * onCreate that reads the same intent then takes the stored-bean branch and restores the
	 * edits.
	 */
	@Override
	protected void onPause() {
		Bundle bundle = new Bundle();
		bundle.putSerializable(GROMConst.KEY_INSTANCE, instance);
		bundle.putSerializable(GROMConst.KEY_STORE, collectEventObject());
		getIntent().putExtras(bundle);

		getIntent().getExtras().putSerializable(GROMConst.KEY_STORE, collectEventObject());
		getIntent().getExtras().putSerializable(GROMConst.KEY_INSTANCE, instance);
		super.onPause();
	}

	/**
	 * The event source is chosen by precedence: a stored bean under KEY_STORE wins, then a light
	 * object under KEY_EVENT, else a new bean at KEY_START_DT. Each branch also sets startDT and
	 * endDT as millisecond strings and picks the reminder spinner position.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details);

		dSP = PreferenceManager
				.getDefaultSharedPreferences(ShowDetailsActivity.this);

		eventDefCalendarPrefValue = dSP.getString("eventDefCalendarKey", "1");
		eventTypesPrefValue = dSP.getString("eventTypesKey", "0");
		eventRemindTimePrefValue = dSP.getString("eventRemindTimeKey", "0");

		// The intent must carry extras; bund is dereferenced below without a check.
		Bundle bund = getIntent().getExtras();
		EventLightObject l_event = (EventLightObject) bund
				.getSerializable(GROMConst.KEY_EVENT);

		instance = (InstanceState) bund.getSerializable(GROMConst.KEY_INSTANCE);
		if (instance == null) {
			instance = new InstanceState();
		}

		String startDT = null;
		String endDT = null;
		int reminderId = 0;

		event = (GROMEventBean) bund.getSerializable(GROMConst.KEY_STORE);

		if (event == null) {

			if (l_event != null) {
				long eID = l_event.getUid();
				event = GromMediator.getDetailEvent(getContentResolver(), eID, getApplicationContext());
				startDT = l_event.getStartDT();
				endDT = l_event.getEndDT();
				// The light object's instance state replaces the one read from the bundle.
				instance = l_event.getInstanceState();
				
				// A stored reminder is turned into an offset before the start before the lookup. A
				// start of 1,000,000 ms with a reminder of 400,000 passes 600,000 to
				// getSpinnerItemId.
				if (event.getReminder() == 0) { // 0 means no reminder
					reminderId = ReminderSpinnerUtil.getSpinnerItemId(0L);
				} else {
					reminderId = ReminderSpinnerUtil
							.getSpinnerItemId(Long.valueOf(startDT)
									- event.getReminder());
				}
				// The keyboard is kept hidden on entry only when an existing event is opened.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			} else {
				// A new event starts at KEY_START_DT, and its type and reminder position come from
				// the preferences. Integer.valueOf throws if either string is not numeric.
				event = new GROMEventBean(new Date(bund.getLong(GROMConst.KEY_START_DT)));
				event.setEventType(Integer.valueOf(eventTypesPrefValue));
				reminderId = Integer.valueOf(eventRemindTimePrefValue);
				startDT = String.valueOf(event.getDtstart());
				endDT = String.valueOf(event.getDtend());
			}
		} else {
			// A resumed draft derives its times and reminder position from the bean itself. It
			// uses the same offset rule as above, with 0 meaning no reminder.
			startDT = String.valueOf(event.getDtstart());
			endDT = String.valueOf(event.getDtend());
			reminderId = ReminderSpinnerUtil.getSpinnerItemId(event.getReminder() == 0 ? 0L
					: event.getDtstart() - event.getReminder());
		}
		current_calendar = new StringBuilder().append(event.getCalendarId()).toString();

		// An empty name marks a new event and gets the generic creation title; getName must not
		// return null here.
		if (event.getName().equals("")) {
			setTitle(getString(R.string.new_event_creation_title));
		} else
			setTitle(event.getName());

		TextView name = (TextView) findViewById(R.id.event_name);
		name.setText(event.getName());

		// getDateField's flag is true for the date buttons and false for the time buttons below.
		Button sdate = (Button) findViewById(R.id.event_start_date_control);
		sdate.setText(DateTimeTools.getDateField(startDT, true, Locale
				.getDefault()));

		Button edate = (Button) findViewById(R.id.event_end_date_control);
		edate.setText(DateTimeTools.getDateField(endDT, true, Locale.getDefault()));

		{
			Button stime = (Button) findViewById(R.id.event_start_time);
			Button etime = (Button) findViewById(R.id.event_end_time);
			stime.setEnabled(true);
			etime.setEnabled(true);

			stime.setText(DateTimeTools.getDateField(startDT, false, Locale.getDefault()));
			etime.setText(DateTimeTools.getDateField(endDT, false, Locale.getDefault()));

			// All-day events show 00:00 with the time buttons disabled. collectEventObject later
			// sets the hour itself: 10 for the start, 11 for the end.
			if (event.isAllday() || (l_event != null && l_event.isAllday())) {
				stime.setEnabled(false);
				etime.setEnabled(false);
				stime.setText("00:00");
				etime.setText("00:00");
			}
		}
		{ // location
			
			// getDouble returns 0 for a missing key, and 0 counts as unset. Map results passed in
			// through the intent therefore override the bean only when present and non-zero.
			Double lat = bund.getDouble(GROMConst.MAP_KEY_LAT);
			Double lng = bund.getDouble(GROMConst.MAP_KEY_LNG);
			String loc = bund.getString(GROMConst.MAP_KEY_LOCATION);
			if (lat != null && lat!=0)event.setLatitude(lat);
			if (lng != null && lng!=0)event.setLongitude(lng);
			if (loc != null && loc.equals("")!=true)event.setEventLocation(loc);
		}
		final TextView dest = (TextView) findViewById(R.id.event_destination);
		dest.setText(event.getEventLocation());

		Button poi = (Button) findViewById(R.id.poi);
		// A zero latitude or longitude counts as no point, so the button keeps its layout text
		// unless both are set.
		if (event.getLatitude() != 0
				&& event.getLongitude() != 0) {
			poi.setText(GromMediator.roundAnyDouble(event.getLatitude()) + ", "
					+ GromMediator.roundAnyDouble(event.getLongitude()));
		}

		poi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Shows a non-cancelable progress dialog and hands it to GromMediator before the
				// map screen is opened.
				ProgressDialog pd = ProgressDialog.show(ShowDetailsActivity.this,
						getString(R.string.event_prepare_map),
						getString(R.string.event_loading_message), true, false);
				GromMediator.splashOn(pd);
				Intent intent = new Intent(ShowDetailsActivity.this,
						GromMapActivity.class);

				// The map screen gets the current draft and instance state along with the point.
				// It also gets the location text as typed, not as stored in the bean.
				Bundle bundle = new Bundle();
				bundle.putSerializable(GROMConst.KEY_INSTANCE, instance);
				bundle.putSerializable(GROMConst.KEY_STORE, collectEventObject());
				bundle.putDouble(GROMConst.MAP_KEY_LAT, event.getLatitude());
				bundle.putDouble(GROMConst.MAP_KEY_LNG, event.getLongitude());
				bundle.putString(GROMConst.MAP_KEY_LOCATION, dest.getText().toString());
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}
		});

		TextView desc = (TextView) findViewById(R.id.event_desc);
		desc.setText(event.getDescription()==null ? "" : event.getDescription());

		// Type labels from the string array are paired by index with spinnerIcons, so the array
		// needs at least as many entries as there are icons.
		ArrayAdapter<CharSequence> adapterET = ArrayAdapter
				.createFromResource(ShowDetailsActivity.this,
						R.array.event_types_array,
						android.R.layout.simple_spinner_item);

		ArrayList<HashMap<String, Object>> spinnerList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < spinnerIcons.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Name", adapterET.getItem(i));
			map.put("Icon", spinnerIcons[i]);
			spinnerList.add(map);
		}

		final Spinner sp_event_type = (Spinner) findViewById(R.id.event_type);

		CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(
				ShowDetailsActivity.this,
				spinnerList, R.layout.event_type_spinner_row, new String[] { "Name",
						"Icon" }, new int[] { R.id.imageNameSpinner,
						R.id.imageIconSpinner });

		sp_event_type.setAdapter(adapter);
		// The event type is stored as a spinner position, so it must be a valid index into
		// spinnerList.
		sp_event_type.setSelection(event.getEventType());
		findViewById(R.id.event_type_title).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						sp_event_type.performClick();
					}
				});

		final Spinner sp_event_reminder = (Spinner) findViewById(R.id.event_reminder_dt);
		ArrayAdapter<CharSequence> adapterEventReminder = ArrayAdapter
				.createFromResource(ShowDetailsActivity.this,
						R.array.event_reminder_array,
						android.R.layout.simple_spinner_item); // default spinner item
		adapterEventReminder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_event_reminder.setAdapter(adapterEventReminder);

		// The listener does nothing; the chosen position is read only in collectEventObject.
		sp_event_reminder
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
							long id) {
					}

					public void onNothingSelected(final AdapterView<?> arg0) {
					}
				});

		findViewById(R.id.event_reminder_dt_title).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						sp_event_reminder.performClick();
					}
				});
		// Set default time reminder
		sp_event_reminder.setSelection(reminderId);

		Button navi = (Button) findViewById(R.id.btn_navigate);
		navi.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Coordinates take priority over the location text, and a point with both values
				// zero counts as none.
				boolean location_marker = false, coords_marker = true;
				if (dest.getText() != null && !dest.getText().toString().equals("")) {
					location_marker = true;
				}

				if (event.getLongitude() == 0 && event.getLatitude() == 0) {
					coords_marker = false;
				}

				Intent intent;
				if (coords_marker) {
					intent = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse("http://maps.google.com/maps?daddr="
									+ event.getLatitude() + "," + event.getLongitude()));

					startActivity(intent);

				} else if (location_marker) {

					// Falls back to a geo query on the field text; if geocoding that text gives
					// any point, the first one replaces it.
					intent = new Intent(android.content.Intent.ACTION_VIEW,
							(android.net.Uri.parse("geo:0,0?q="
									+ Uri.encode(dest.getText().toString()))));
					List<LatLng> listLL = GromMediator.findGeoPoint(dest.getText().toString());

					if (listLL != null && listLL.size() > 0) {

						intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
								.parse("http://maps.google.com/maps?daddr="
										+ listLL.get(0).latitude + ","
										+ listLL.get(0).longitude));

					}

					startActivity(intent);

				} else if (!location_marker && !coords_marker) {

					Toast toast = Toast.makeText(ShowDetailsActivity.this,
							getString(R.string.event_location_input_message),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}

		});

		Button save = (Button) findViewById(R.id.btn_edit);
		save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Nothing is collected or saved unless validate passes; validate reports most
				// failures with its own alert.
				if (validate()) {
					GROMEventBean dataBean = collectEventObject();
					saveEvent(dataBean);
				}

			}
		});

		// Saving is disabled for past or failed events unless allowed in preferences
		if (l_event != null) {
			// Only an existing event opened from a light object reaches this check. New events and
			// resumed drafts keep the button's layout state.
			if ((l_event.isPast() && !dSP
					.getBoolean(GROMConst.KEY_WRITE_PAST, false)) || (l_event
					.isFailed() && !dSP.getBoolean(GROMConst.KEY_WRITE_FAIL,
					false))) {

				save.setEnabled(false);
				save.setTextColor(Color.LTGRAY);

			} else {
				save.setEnabled(true);
				save.setTextColor(Color.BLACK);
			}
		}

		findViewById(R.id.btn_new_copy).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// Copying collects the form into the current bean and turns it into an unsaved
				// copy. Save is then re-enabled, because the copy is a new event even when the
				// original could not be written.
				GROMEventBean dataBean = collectEventObject();

				showCopy(dataBean);
				Button save = (Button) findViewById(R.id.btn_edit);
				save.setEnabled(true);
				save.setTextColor(Color.BLACK);
			}
		});

		findViewById(R.id.event_start_time).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View arg0) {

						// Each of the four date and time buttons stores its own id in
						// currentDTview before its picker dialog is shown.
						currentDTview = R.id.event_start_time;
						DialogFragment newFragment = new TimePickerFragment();
						newFragment.show(getSupportFragmentManager(), "timePicker");
					}
				});
		findViewById(R.id.event_start_date_control).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View arg0) {

						currentDTview = R.id.event_start_date_control;
						DialogFragment newFragment = new DatePickerFragment();
						newFragment.show(getSupportFragmentManager(), "datePicker");
					}
				});
		findViewById(R.id.event_end_time).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View arg0) {

						currentDTview = R.id.event_end_time;
						DialogFragment newFragment = new TimePickerFragment();
						newFragment.show(getSupportFragmentManager(), "timePicker");
					}
				});

		findViewById(R.id.event_end_date_control).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View arg0) {

						currentDTview = R.id.event_end_date_control;
						DialogFragment newFragment = new DatePickerFragment();
						newFragment.show(getSupportFragmentManager(), "datePicker");

					}
				});

		// Events with a duration or a recurrence rule get copying and every date and time control
		// disabled, so their start and end cannot be changed here.
		if ((event.getDuration() != null && !event.getDuration().equals(""))
				|| ((event.getRule() != null && !event.getRule().equals("")))) {
			Button stD = (Button) findViewById(R.id.btn_new_copy);
			stD.setEnabled(false);
			stD.setTextColor(Color.LTGRAY);

			stD = (Button) findViewById(R.id.event_start_date_control);
			stD.setEnabled(false);
			stD.setTextColor(Color.LTGRAY);

			Button stT = (Button) findViewById(R.id.event_start_time);
			stT.setEnabled(false);
			stT.setTextColor(Color.LTGRAY);
			stD = (Button) findViewById(R.id.event_end_date_control);
			stD.setEnabled(false);
			stD.setTextColor(Color.LTGRAY);

			stT = (Button) findViewById(R.id.event_end_time);
			stT.setEnabled(false);
			stT.setTextColor(Color.LTGRAY);
		}

		// Loaded after all buttons are wired and before showCalendars, which builds its adapter
		// from this array.
		calendars = CalendarUtilities.getCalendars(getContentResolver());

		// An id of 0 marks an unsaved event: copying is disabled and the calendar chooser is shown
		// with the preferred default, or with the draft's calendar when a stored bean is resumed.
		if (event == null || event.getEventID() == 0) {
			save = (Button) findViewById(R.id.btn_new_copy);
			save.setEnabled(false);
			save.setTextColor(Color.LTGRAY);
			showCalendars(bund.getSerializable(GROMConst.KEY_STORE) == null);
		} else
			findViewById(R.id.spinner_calendar_Layer).setVisibility(View.GONE);
	}

	/**
	 * For a new event, preselects the calendar whose id equals the default preference; otherwise
	 * the one whose numeric id equals the bean's calendar id. The loops do not break, so the last
	 * match wins, and with no match the spinner stays on its first entry.
	 */
	private void showCalendars(boolean isNew) {
		Spinner m_spinner_calendar = (Spinner) findViewById(R.id.spinner_calendar);
		ArrayAdapter<CalendarUnit> l_arrayAdapter = new ArrayAdapter<CalendarUnit>(
				getApplicationContext(), R.layout.grom_spinner, calendars);
		l_arrayAdapter.setDropDownViewResource(R.layout.grom_spinner_item);
		m_spinner_calendar.setAdapter(l_arrayAdapter);

		m_spinner_calendar
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(final AdapterView<?> p_parent,
							final View p_view, final int p_pos, final long p_id) {
						// ArrayAdapter uses the position as the item id, so p_id indexes calendars
						// directly.
						current_calendar = calendars[(int) p_id].getId();
					}

					public void onNothingSelected(final AdapterView<?> p_view) {
					}
				});
		// With preference "1" and calendars whose ids are "3" then "1", the loop ends on index 1
		// and current_calendar becomes "1".
		if (isNew) {
			m_spinner_calendar.setSelection(0);
			// set default calendar
			for (int i = 0; i < calendars.length; i++) {
				CalendarUnit calendar = calendars[i];
				if (calendar.getId() != null
						&& calendar.getId().equals(eventDefCalendarPrefValue)) {
					current_calendar = calendar.getId();
					m_spinner_calendar.setSelection(i);
				}
			}
		} else {
			// select current calendar
			for (int i = 0; i < calendars.length; i++) {
				CalendarUnit calendar = calendars[i];
				if (calendar.getId() != null
						&& Long.valueOf(calendar.getId()).equals(event.getCalendarId())) {
					current_calendar = calendar.getId();
					m_spinner_calendar.setSelection(i);
				}
			}
		}
		// The calendar row becomes visible only through this method; onCreate hides it for saved
		// events.
		final View calendarSpinner = findViewById(R.id.spinner_calendar_Layer);
		calendarSpinner.setVisibility(View.VISIBLE);
		findViewById(R.id.spinner_calendar_title).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						m_spinner_calendar.performClick();
					}
				});
	}

	/**
	 * Id 0 routes the next save to saveEventNew, the name gets the copy suffix and the failed flag
	 * is cleared. The copy becomes the edited bean, and showCalendars(false) shows the chooser
	 * preselected by the copy's calendar id.
	 */
	protected void showCopy(GROMEventBean dataBean) {

		dataBean.setEventID(0);

		String name = dataBean.getName() + getString(R.string.new_copy_buffer_name);
		dataBean.setName(name);
		dataBean.setFailed(false);
		event = dataBean;

		showCalendars(false);

		setTitle(name);
		((TextView) findViewById(R.id.event_name)).setText(name);

	}

	/**
	 * Checks, in order, the selected calendar's access string, the name, the start date text, a
	 * start not in the past unless write-past is set, and an end not before the start. The first
	 * failure among the last four shows an alert and returns false.
	 */
	private final boolean validate() {
		try {
			boolean result = true;
			TextView name = (TextView) findViewById(R.id.event_name);
			TextView dateStart = (TextView) findViewById(R.id.event_start_date_control);
			// A selected calendar with access string "200" blocks creating a new event, but for an
			// existing event it only warns and leaves result true. Either way the later checks
			// still run and can add their own alert.
			for (int i = 0; i < calendars.length; i++) {
				CalendarUnit calendar = calendars[i];
				if (calendar.getId() != null
						&& calendar.getId().equals(current_calendar)
						&& calendar.getAccess().equals("200")) {
					if (event.getEventID() == 0) {

						showAlert(getString(R.string.event_creation_calendar_readonly));
						result = false;
						break; // alert - need to choose other calendar for
						// create event
					} else {
						showAlert(getString(R.string.event_not_all_data_saved_readonly_calendar));
						result = true;
						break;
					} // alert - read only
				}
			}
			// check title
			if (name.getText() == null || name.getText().toString().equals("")) {

				showAlert(getString(R.string.event_name_be_empty));
				return false;
			}

			// check start date
			else if (dateStart.getText() == null
					|| dateStart.getText().toString().equals("")) {

				showAlert(getString(R.string.event_start_time_be_empty));
				return false;
			}
			// check start time is not in the past
			else if (DateTimeTools.getDatefromString(
					((Button) findViewById(R.id.event_start_date_control)).getText()
							.toString(),
					((Button) findViewById(R.id.event_start_time)).getText()
							.toString(), getApplicationContext().getResources()
							.getConfiguration().locale) < (new Date()).getTime()
					&& !dSP.getBoolean(GROMConst.KEY_WRITE_PAST, false)) {

				// The start compared with the current time is parsed from the button texts. For an
				// all-day event those read 00:00, so it is midnight of the chosen day.
				showAlert(getString(R.string.event_start_time_must_future));
				return false;
			}

			// check end is not before start
			else if (DateTimeTools.getDatefromString(
					((Button) findViewById(R.id.event_end_date_control)).getText()
							.toString(),
					((Button) findViewById(R.id.event_end_time)).getText().toString(),
					getApplicationContext().getResources().getConfiguration().locale) < DateTimeTools
					.getDatefromString(
							((Button) findViewById(R.id.event_start_date_control))
									.getText().toString(),
							((Button) findViewById(R.id.event_start_time)).getText()
									.toString(), getApplicationContext().getResources()
									.getConfiguration().locale)) {

				// An end equal to the start passes; only an end strictly earlier than the start
				// fails.
				showAlert(getString(R.string.event_end_must_greater_start_time));
				return false;

			}
			else

			return result;
		}

		catch (ParseException e) {
			// Unparseable date or time text rejects the save with no alert.
			return false;
		}
	}

	/** get current data from view to event object */
	public final GROMEventBean collectEventObject() {

		// Writes into the edited bean itself and returns that same reference, so the result and
		// event are the same object.
		GROMEventBean result = event;
		String newName = ((TextView) findViewById(R.id.event_name)).getText().toString();

		result.setName(newName);
		// Long.valueOf throws unless current_calendar is a numeric string.
		result.setCalendarId(Long.valueOf(current_calendar));
		result.setDescription(((TextView) findViewById(R.id.event_desc)).getText()
				.toString());

		// Start date/time
		String event_start_date = ((Button) findViewById(R.id.event_start_date_control))
				.getText().toString();
		String event_start_time = ((Button) findViewById(R.id.event_start_time))
				.getText().toString();
		Locale locale = getApplicationContext().getResources().getConfiguration().locale;

		try {
			Calendar stTime = Calendar.getInstance();
			stTime.setTimeInMillis(DateTimeTools.getDatefromString(event_start_date,
					event_start_time, locale));
			// All-day events get fixed hours on the parsed day, 10 here and 11 for the end.
			// Minutes from the 00:00 text stay zero.
			if (event.isAllday())
				stTime.set(Calendar.HOUR_OF_DAY, 10);

			result.setDtstart(stTime.getTimeInMillis());

		} catch (ParseException e) {
			// On a parse error the bean keeps its previous start.
			e.printStackTrace();
		}

		// End date/time
		String event_end_date = ((Button) findViewById(R.id.event_end_date_control))
				.getText().toString();
		String event_end_time = ((Button) findViewById(R.id.event_end_time)).getText()
				.toString();

		try {
			Calendar endTime = Calendar.getInstance();
			endTime.setTimeInMillis(DateTimeTools.getDatefromString(event_end_date,
					event_end_time, locale));
			if (event.isAllday())
				endTime.set(Calendar.HOUR_OF_DAY, 11);

			result.setDtend(endTime.getTimeInMillis());

		} catch (ParseException e) {

			// On a parse error the bean keeps its previous end.
			e.printStackTrace();
		}

		result.setEventLocation(((TextView) findViewById(R.id.event_destination))
				.getText().toString());
		// The reminder is computed after dtstart is set, so it combines the new start with the
		// chosen spinner position.
		result.setReminder(ReminderSpinnerUtil.getCurrentReminderMillis(result.getDtstart(),
				((Spinner) findViewById(R.id.event_reminder_dt)).getSelectedItemPosition()));
		result.setEventType(((Spinner) findViewById(R.id.event_type))
				.getSelectedItemPosition());

		return result;
	}

	/**
	 * Events with id 0 go to GromMediator.saveEventNew and any other id to GromMediator.saveEvent.
	 * Each outcome is reported with a long toast centred on screen.
	 */
	private final void saveEvent(GROMEventBean dataBean) {

		// A new event closes the screen on success; an existing one stays open and keeps the saved
		// bean, extras included, as its state. A null result means the save failed.
		if (dataBean.getEventID() == 0) {
			GROMEventBean newBean = GromMediator.saveEventNew(dataBean, ShowDetailsActivity.this);
			if (newBean == null) {
				Toast toast = Toast.makeText(
						ShowDetailsActivity.this,
						getString(R.string.event_creation_error_message),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				Toast toast = Toast.makeText(ShowDetailsActivity.this,
						getString(R.string.event_creation_message_ok),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// customBack opens the main activity with the instance state and finishes this
				// screen.
				customBack();
			}
		} else {

			GROMEventBean newBean = GromMediator.saveEvent(dataBean, ShowDetailsActivity.this);
			if (newBean == null) {

				Toast toast = Toast.makeText(ShowDetailsActivity.this,
						getString(R.string.save_event_error_massege),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				event = dataBean;
				Toast toast = Toast.makeText(ShowDetailsActivity.this,
						getString(R.string.event_save_success_message),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

	}

	/** This method fill Option menu with MenuItems */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.show_details, menu);
		return true;
	}

	/**
	 * The dialog cannot be cancelled, and its only button just dismisses it. show returns at once,
	 * so validate keeps going and can leave more than one alert on screen.
	 */
	private final void showAlert(final String mess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ShowDetailsActivity.this);
		builder.setMessage(mess).setCancelable(false)
				.setPositiveButton(getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int id) {
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * customBack starts the main activity with the instance state and finishes before the default
	 * back handling runs.
	 */
	@Override
	public void onBackPressed() {

		customBack();

		super.onBackPressed();
	}

	/**
	 * Finishing when the user leaves by choice, such as pressing Home, means this screen is not
	 * kept to return to.
	 */
	@Override
	protected void onUserLeaveHint() {

		finish();

		super.onUserLeaveHint();
	}

	/**
	 * Starts GromMainActivity with FLAG_ACTIVITY_NEW_TASK, because the intent is built from the
	 * application context. It hands back the instance state and then closes this screen.
	 */
	protected void customBack() {

		Intent i = new Intent(getApplicationContext(), GromMainActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable(GROMConst.KEY_INSTANCE, instance);
		i.putExtras(bundle);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish(); // close current screen

	}

}
