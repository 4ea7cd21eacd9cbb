/*
 * Builds the settings screen from four preference XML resources, then fills two parts of it from
 * the calendar list that CalendarUtilities reads: one checkbox per calendar under the
 * calendars_to_display category, and the entries of the default calendar list. Both are filled
 * from the same names and ids arrays, so entry i of the list and checkbox i stand for the same
 * calendar.
 */
package com.elrolin.grom.activity;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.core.tools.CalendarUtilities;
import com.elrolin.grom.domain.CalendarUnit;

import java.util.List;

/**
 * Settings: the default preferences the other screens read. The default calendar list and the
 * calendars shown are the phone's calendars.
 */
public class GromSettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_settings);
		addPreferencesFromResource(R.xml.alert_preferences);
		addPreferencesFromResource(R.xml.event_preferences);
		addPreferencesFromResource(R.xml.grant_preferences);
		// The XML must be loaded before the lookups below, since findPreference only finds the
		// category and list that these resources declare.
		addPreferencesFromResource(R.xml.calendar_list_preferences);

		List<CalendarUnit> calendars = CalendarUtilities.getCalendarsList(getContentResolver());
		String[] names = new String[calendars.size()];
		String[] ids = new String[calendars.size()];
		PreferenceCategory shown = (PreferenceCategory) findPreference("calendars_to_display");
		for (int i = 0; i < calendars.size(); i++) {
			names[i] = calendars.get(i).getName();
			ids[i] = calendars.get(i).getId();
			// GromMediator shows a calendar unless its key holds false
			CheckBoxPreference calendar = new CheckBoxPreference(this);
			// The key is KEY_CALENDAR followed by the calendar id, so the main screen test hides a
			// calendar by writing false under KEY_CALENDAR plus that id.
			calendar.setKey(GROMConst.KEY_CALENDAR + ids[i]);
			calendar.setTitle(names[i]);
			// Checked by default, so a calendar shows until the user unchecks it.
			calendar.setDefaultValue(true);
			shown.addPreference(calendar);
		}
		ListPreference defaultCalendar = (ListPreference) findPreference("eventDefCalendarKey");
		// Names are shown and ids are stored, so the preference saves the chosen calendar's id;
		// with no calendars both arrays are empty.
		defaultCalendar.setEntries(names);
		defaultCalendar.setEntryValues(ids);
	}
}
