/*
 * Turns epoch-millisecond timestamps into display text and parses date or time text back into
 * epoch milliseconds, using patterns from GROMConst. The display methods compare the start's day
 * of year with today's to decide whether to show a date before the time. They catch every
 * exception and return whatever text was built up to that point, which is empty if the start value
 * cannot be read. The parsing methods let ParseException reach the caller. Each call creates its
 * own formatter, so calls share no state.
 */
package com.elrolin.grom.core.tools;

import android.annotation.SuppressLint;

import com.elrolin.grom.core.GROMConst;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Several formatters below are built without a locale and use the device default.
 */
@SuppressLint("SimpleDateFormat")
public class DateTimeTools {

	/**
	 * Start and end are decimal strings of epoch milliseconds; a non-numeric start throws inside
	 * the try and yields "".
	 */
	public static String getDateField(String startDate, String endDate) {
		String result = ""; //$NON-NLS-1$
		try {
			Date current = new Date();
			Calendar currentCalendarDate = Calendar.getInstance();
			currentCalendarDate.setTime(current);
			Date eventStart = new Date(Long.valueOf(startDate));
			Calendar eventStartCalendarDate = Calendar.getInstance();
			eventStartCalendarDate.setTime(eventStart);

			// Example: a start earlier today gives only the time, while a start on another day
			// gives the date, a space and then the time.
			if (currentCalendarDate.get(Calendar.DAY_OF_YEAR) != eventStartCalendarDate.get(Calendar.DAY_OF_YEAR)) {
				SimpleDateFormat date = new SimpleDateFormat(GROMConst.LightEvent_DateFormat);
				result = date.format(eventStart);
				result = result + " ";
			}

			SimpleDateFormat time = new SimpleDateFormat(GROMConst.LightEvent_TimeFormat);
			result += time.format(eventStart);

			// A null or empty end leaves only the start part.
			if (endDate != null && !endDate.equals("")) {
				result = result + " - ";
				// end on the same day: time only,
				// end on another day: date + time
				Calendar endCalDate = Calendar.getInstance();
				// A non-numeric end fails here, after " - " has been appended, so the caught
				// result ends with " - ".
				endCalDate.setTimeInMillis(Long.valueOf(endDate));

				// The end is compared with the start's day, not today's, to choose between time
				// only and date plus time.
				if (eventStartCalendarDate.get(Calendar.DAY_OF_YEAR) != endCalDate.get(Calendar.DAY_OF_YEAR)) {

					SimpleDateFormat dateTime = new SimpleDateFormat(GROMConst.LightEvent_DateTimeFormat);
					result = result + dateTime.format(endCalDate.getTime());

				} else {
					// simple time
					result = result + time.format(endCalDate.getTime());
				}

			}

		} catch (Exception e) {}
		return result;
	}

	public static String getDateField(long startDate, long endDate) {
		// Both values are passed on as decimal strings, so the end string is never empty here.
		return getDateField(startDate + "", endDate + "");
	}

	/**
	 * The end is shown only when it is positive, and always as time only, whatever day it falls
	 * on.
	 */
	public static String getDateFieldWithSeconds(long startDate, long endDate) {
		String result = ""; //$NON-NLS-1$
		try {
			Date current = new Date();
			Calendar currentCalendarDate = Calendar.getInstance();
			currentCalendarDate.setTime(current);
			Date eventStart = new Date(startDate);
			Calendar eventStartCalendarDate = Calendar.getInstance();
			eventStartCalendarDate.setTime(eventStart);

			if (currentCalendarDate.get(Calendar.DAY_OF_YEAR) != eventStartCalendarDate.get(Calendar.DAY_OF_YEAR)) {
				SimpleDateFormat date = new SimpleDateFormat(GROMConst.LightEvent_DateFormat);
				result = date.format(eventStart);
			}

			SimpleDateFormat time = new SimpleDateFormat(GROMConst.LightEvent_TimeFormat_SS);
			// When the start is today, the date part is empty, so the result begins with a space.
			result = result + " " + time.format(eventStart);

			if (endDate > 0) {
				Date eventEnd = new Date(endDate);
				result = result + " - " + time.format(eventEnd);
			}

		} catch (Exception e) {}
		return result;
	}

	public static String getDateField(String singleDate) {
		String result = ""; //$NON-NLS-1$
		try {
			Date current = new Date();
			Calendar currentCalendarDate = Calendar.getInstance();
			currentCalendarDate.setTime(current);
			Date eventStart = new Date(Long.valueOf(singleDate));
			Calendar eventStartCalendarDate = Calendar.getInstance();
			eventStartCalendarDate.setTime(eventStart);

			if (currentCalendarDate.get(Calendar.DAY_OF_YEAR) != eventStartCalendarDate.get(Calendar.DAY_OF_YEAR)) {
				SimpleDateFormat date = new SimpleDateFormat(GROMConst.LightEvent_DateFormat);
				result = date.format(eventStart);

			}

			SimpleDateFormat time = new SimpleDateFormat(GROMConst.LightEvent_TimeFormat);
			// As with the seconds variant, the result begins with a space when the start is today.
			result = result + " " + time.format(eventStart);


		} catch (Exception e) {}
		return result;
	}

	public static String getDateField(String singleDate, boolean isDate, Locale locale) {
		String result = ""; //$NON-NLS-1$
		try {
			Date current = new Date();
			Calendar currentCalendarDate = Calendar.getInstance();
			currentCalendarDate.setTime(current);
			Date eventStart = new Date(Long.valueOf(singleDate));
			Calendar eventStartCalendarDate = Calendar.getInstance();
			eventStartCalendarDate.setTime(eventStart);

			// isDate chooses between date only and time only, and ignores today's date; the time
			// branch begins with a space.
			if (isDate) {
				SimpleDateFormat date = new SimpleDateFormat(GROMConst.LightEvent_DateFormat, locale);
				result = date.format(eventStart);
			} else {
				SimpleDateFormat time = new SimpleDateFormat(GROMConst.LightEvent_TimeFormat, locale);
				result = result + " " + time.format(eventStart);
			}


		} catch (Exception e) {}
		return result;
	}

	public static long getDatefromString(String event_start_date, boolean isDate, Locale locale) throws ParseException {
		long result;

		Calendar currentCalendarDate = Calendar.getInstance();
		// Null or empty input returns 0 instead of parsing.
		if (event_start_date != null && !event_start_date.equals("")) {

			SimpleDateFormat simpleDateFormat;
			if (isDate) {
				simpleDateFormat = new SimpleDateFormat(GROMConst.LightEvent_DateFormat, locale);
			} else {
				simpleDateFormat = new SimpleDateFormat(GROMConst.LightEvent_TimeFormat, locale);
			}
			simpleDateFormat.setTimeZone(TimeZone.getDefault());
			// A time-only pattern leaves the date fields at the formatter's defaults of 1 January
			// 1970, while a date-only pattern gives midnight of that date.
			Date parsed_date = simpleDateFormat.parse(event_start_date);
			currentCalendarDate.setTime(parsed_date);
			result = currentCalendarDate.getTimeInMillis();
		} else
			result = 0;

		return result;
	}

	public static long getDateFromDuration(long dstart, String duration) {
		if (duration != null && !duration.equals("") && dstart == 0) {
			// TODO durations implementation
		}
		return 0;
	}

	public static long getDatefromString(String event_start_date, String event_start_time, Locale locale)
			throws ParseException {
		Calendar currentCalendarDate = Calendar.getInstance();

		// The patterns are joined with no separator, so the date and time inputs, joined the same
		// way, must match the combined pattern exactly.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(GROMConst.LightEvent_DateFormat
				+ GROMConst.LightEvent_TimeFormat, locale);
		simpleDateFormat.setTimeZone(TimeZone.getDefault());

		Date parsed_date = simpleDateFormat.parse(event_start_date + event_start_time);
		currentCalendarDate.setTime(parsed_date);
		return currentCalendarDate.getTimeInMillis();
	}

	public static String formatDateByPattern(Calendar dateTime, String pat) {
		String result = "";
		try {
			Date eventStart = dateTime.getTime();
			// An invalid pattern throws inside the try, and the method returns "".
			SimpleDateFormat date = new SimpleDateFormat(pat);
			result = date.format(eventStart);
		} catch (Exception e) {}

		return result;
	}
}
