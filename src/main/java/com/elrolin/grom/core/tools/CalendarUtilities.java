package com.elrolin.grom.core.tools;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseIntArray;

import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.domain.CalendarUnit;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Static helpers for calendar durations and for queries against the Android calendar provider.
 */
public class CalendarUtilities {

	/**
	 * get the duration between two dates as a string starting with "P",
	 * followed by the non-zero parts as nY, nD, nH and nM (years, days, hours, minutes).
	 **/

	public static String duration(Timestamp startDate, Timestamp endDate) {
		Calendar startCalendar = Calendar.getInstance();
		Calendar endCalendar = Calendar.getInstance();
		startCalendar.setTime(startDate);
		endCalendar.setTime(endDate);
		return duration(startCalendar, endCalendar);
	}

	/**
	 * Subtracts field by field, borrowing from the next larger unit when a part goes negative.
	 * Parts of zero or less are left out, so equal times give just "P". Example: 10:50 on one day
	 * to 09:20 the next gives days 1, hours -1, mins -30, which borrows to "P22H30M".
	 */
	public static String duration(Calendar startCalendar, Calendar endCalendar) {
		// Fields are read in each Calendar's own time zone.
		int years = (endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR));
		int days = (endCalendar.get(Calendar.DAY_OF_YEAR) - startCalendar.get(Calendar.DAY_OF_YEAR));

		int hours = (endCalendar.get(Calendar.HOUR_OF_DAY) - startCalendar.get(Calendar.HOUR_OF_DAY));
		int mins = (endCalendar.get(Calendar.MINUTE) - startCalendar.get(Calendar.MINUTE));

		if (mins < 0) {
			hours--;
			mins += 60;
		}

		if (hours < 0) {
			days--;
			hours += 24;
		}

		int daysInYear = 365;

		// A year is leap when its 31 December is day 366 of the year.
		Calendar leapYear = Calendar.getInstance();
		leapYear.set(startCalendar.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59);
		if (leapYear.get(Calendar.DAY_OF_YEAR) == 366) {
			// Borrowing across a year uses the 366 days of a leap start year, wherever in that
			// year the start lies.
			daysInYear = 366;
		}
		leapYear.set(endCalendar.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59);
		if (leapYear.get(Calendar.DAY_OF_YEAR) == 366) {
			leapYear.set(endCalendar.get(Calendar.YEAR), Calendar.FEBRUARY, 29, 23, 59, 59);
			// An end after 29 February of a leap year also uses 366 days and takes one day off
			// when whole years have passed.
			if (endCalendar.after(leapYear)) {
				daysInYear = 366;
				if (years > 0) {
					days--;
				}
			}
		}

		// Example: 30 Dec 2021 to 2 Jan 2022 gives days 2 - 364 = -362, then years 0 and days -362
		// + 365 = 3.
		if (days < 0) {
			years--;
			days += daysInYear;
		}

		StringBuilder durationSB = new StringBuilder();

		durationSB.append("P"); //$NON-NLS-1$
		if (years > 0) {
			durationSB.append(years);
			addUnits(durationSB, "Y");
		}
		if (days > 0) {
			durationSB.append(days);
			addUnits(durationSB, "D");
		} // days

		if (hours > 0) {
			durationSB.append(hours);
			addUnits(durationSB, "H");
		} // hours -----------------------
		if (mins > 0) {
			durationSB.append(mins);
			addUnits(durationSB, "M");
		} // mins -----------------------

		return durationSB.toString();
	} // calculate duration.


	/**
	 * Utility function for the common part of the duration string, append the
	 * units
	 * 
	 * @param stringBuilder
	 * @param units
	 */
	private static void addUnits(StringBuilder stringBuilder, String units) {
		stringBuilder.append(units);

	}

	// WHEN and then columns as in ANDROID CALENDAR CONTRACT
	public static Cursor queryCalendarInstancesWHEN(ContentResolver cr, long startDT, long endDT, boolean asc) {
		// The caller must close the returned cursor.
		Cursor cursor;
		Uri uri;

		// instances URI followed by the time range: <start>/<end>
		uri = Uri.parse(GROMConst.ANDROID_CALENDAR_INSTANCES_URI + startDT + "/" + endDT); //$NON-NLS-1$

		// common query parameters
		String order = "begin ASC"; //$NON-NLS-1$
		if (!asc) {
			order = "begin DESC"; //$NON-NLS-1$
		}

		// Rows are sorted on "begin", ascending or descending as asc asks.
		cursor = cr.query(uri, GROMConst.ANDROID_CALENDAR_INSTANCES_PROJECTION, // inst
				null, // constraints
				null, // parameters
				order);

		return cursor;
	}

	public static Cursor queryCalendarEventsByID(ContentResolver cr, long event_id) {
		Cursor cursor;
		Uri uri = GROMConst.ANDROID_CALENDAR_EVENTS_URI;

		// The id is passed as a bound argument, not spliced into the selection.
		String constraints = "( _id = ? )"; //constraints

		String event_id_str = event_id + ""; //$NON-NLS-1$
		String[] parameters = { event_id_str };

		cursor = cr.query(uri, GROMConst.ANDROID_CALENDAR_EVENT_PROJECTION_11_, constraints, parameters, null);

		return cursor;
	}

	public static CalendarUnit[] getCalendars(ContentResolver cr) {
		List<CalendarUnit> result = getCalendarsList(cr);
		return result.toArray(new CalendarUnit[result.size()]);
	}

	public static SparseIntArray getCalendarsColorsMap(ContentResolver cr) {
		SparseIntArray result = new SparseIntArray(0);
		List<CalendarUnit> list = getCalendarsList(cr);
		for (CalendarUnit unit : list) {
			// A later calendar with the same id replaces the earlier colour.
			result.put(Integer.valueOf(unit.getId()), unit.getColor().intValue());
		}
		return result;
	}

	public static List<CalendarUnit> getCalendarsList(ContentResolver cr) {
		List<CalendarUnit> result = new ArrayList<CalendarUnit>(0);
		Cursor c = cr.query(GROMConst.ANDROID_CALENDARS_URI, GROMConst.ANDROID_CALENDAR_PROJECTION_11, null, null,
				null);

		// An empty cursor gives an empty list.
		if (c.moveToFirst()) {
			int l_idCol = c.getColumnIndex(GROMConst.ANDROID_CALENDARS_ID);
			int l_accCol = c.getColumnIndex(GROMConst.ANDROID_CALENDARS_ACCOUNT_NAME);
			int l_calName = c.getColumnIndex(GROMConst.ANDROID_CALENDARS_DISPLAY_NAME);
			int l_calAccess = c.getColumnIndex(GROMConst.ANDROID_CALENDARS_ACCESS_LEVEL);
			int l_calColor = c.getColumnIndex(GROMConst.ANDROID_CALENDARS_COLOR);
			do {
				String calId = c.getString(l_idCol);
				String accName = c.getString(l_accCol);
				String calName = c.getString(l_calName);
				String calAcc = c.getString(l_calAccess); // access level
				// The account name is appended only when it differs from the calendar name,
				// ignoring case.
				if (accName.equalsIgnoreCase(calName)) {
					// simple name
					result.add(new CalendarUnit(calName, calId, calAcc, c.getLong(l_calColor)));
				} else {
					// append the account name
					result.add(new CalendarUnit(calName + " [" + accName + "]", calId, calAcc, //$NON-NLS-1$ //$NON-NLS-2$
							c.getLong(l_calColor)));
				}
			} while (c.moveToNext());
		}
		c.close();
		return result;
	}
}
