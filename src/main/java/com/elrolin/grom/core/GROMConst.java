/*
 * Shared constants: hex logo colours, extra and preference keys, date patterns, calendar provider
 * URIs with their projections and column positions, and fragment ids. The column-position
 * constants are only correct while each projection array keeps its order. GromMediator reads
 * instance and event cursors by these positions, so reordering an array silently changes which
 * column each read returns.
 */
package com.elrolin.grom.core;

import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;

public class GROMConst {

    /**
     * Colour strings in "#RRGGBB" form, one for each logo element.
     */
    public static final String LOGO_LEFT_ARROW = "#577A9E";
    public static final String LOGO_CENTRAL_LINE = "#C3C3C3";
    public static final String LOGO_RIGHT_ARROW = "#CC3366";
    public static final String LOGO_AIRPLANE = "#99CCCC";

    /**
     * Keys for extras that carry a location text and its latitude and longitude, prefixed with the
     * activity package name.
     */
    public static final String MAP_KEY_LOCATION = "com.elrolin.grom.activity.Loc";
    public static final String MAP_KEY_LAT = "com.elrolin.grom.activity.Lat";
    public static final String MAP_KEY_LNG = "com.elrolin.grom.activity.Lng";

    /**
     * SimpleDateFormat patterns: abbreviated weekday, day, abbreviated month, four-digit year and
     * 24-hour time. The date-only pattern ends in a space, so a time can be appended directly.
     */
    public static final String LightEvent_DateTimeFormat = "EEE, d MMM yyyy HH:mm";
    public static final String LightEvent_DateFormat = "EEE, d MMM yyyy ";
    public static final String LightEvent_TimeFormat = "HH:mm";
    public static final String LightEvent_TimeFormat_SS = "HH:mm:ss";

    /**
     * Keys under which an event object and a store object travel as Serializable extras.
     */
    public static final String KEY_EVENT = "event_Serializable";
    public static final String KEY_STORE = "store_Serializable";

    public static final String KEY_INSTANCE = "com.elrolin.grom.instance";

    /**
     * This is a prefix, and the calendar id is appended to form one preference key per calendar,
     * e.g. "com.elrolin.grom.calendar" + "3".
     */
    public static final String KEY_CALENDAR = "com.elrolin.grom.calendar";
    /**
     * Preference keys of two checkbox settings. Like the calendar keys, they are read from the
     * default shared preferences.
     */
    public static final String KEY_WRITE_PAST = "checkboxGrantWritePast";
    public static final String KEY_WRITE_FAIL = "checkboxGrantWriteFail";

    /**
     * Keys for an event id and its start and end values.
     */
    public static final String KEY_EVENT_ID = "event_id";
    public static final String KEY_START_DT = "start_dt"; 
    public static final String KEY_END_DT = "end_dt"; 

    public static final String KEY_REPORT_ON_MAP = "com.elrolin.grom.activity.Report";
    public static final String KEY_GET_REMINDER = "com.elrolin.grom.activity.Reminder";

    /**
     * Content URI of the calendar provider's calendars table.
     */
    public static final Uri ANDROID_CALENDARS_URI = Uri.parse("content://com.android.calendar/calendars");

    public static final String ANDROID_CALENDARS_ID = Calendars._ID;
    public static final String ANDROID_CALENDARS_ACCOUNT_NAME = Calendars.ACCOUNT_NAME;
    public static final String ANDROID_CALENDARS_DISPLAY_NAME = Calendars.CALENDAR_DISPLAY_NAME;
    public static final String ANDROID_CALENDARS_ACCESS_LEVEL = Calendars.CALENDAR_ACCESS_LEVEL;
    public static final String ANDROID_CALENDARS_COLOR = Calendars.CALENDAR_COLOR;
    /**
     * Column order of the calendars query. Anything that reads these columns by index relies on
     * this order.
     */
    public static final String[] ANDROID_CALENDAR_PROJECTION_11 = {
    	ANDROID_CALENDARS_ID,
    	ANDROID_CALENDARS_ACCOUNT_NAME,
    	ANDROID_CALENDARS_DISPLAY_NAME,
        ANDROID_CALENDARS_ACCESS_LEVEL,
        ANDROID_CALENDARS_COLOR
    };

    /**
     * Kept as a String with a trailing slash, unlike the parsed Uri constants. The provider's
     * instances/when path expects the begin and end milliseconds appended as path segments.
     */
    public static final String ANDROID_CALENDAR_INSTANCES_URI = "content://com.android.calendar/instances/when/";
    /**
     * Indices into ANDROID_CALENDAR_INSTANCES_PROJECTION, 0 to 3 in array order.
     */
    public static final int ANDROID_CALENDAR_INSTANCES_RECORD_ID = 0;
    public static final int ANDROID_CALENDAR_INSTANCES_EVENT_ID = 1;
    public static final int ANDROID_CALENDAR_INSTANCES_BEGIN = 2;
    public static final int ANDROID_CALENDAR_INSTANCES_END = 3;
    public static final String[] ANDROID_CALENDAR_INSTANCES_PROJECTION = {
        Instances._ID,
        Instances.EVENT_ID,
        Instances.BEGIN,
        Instances.END,
    };

    /**
     * Content URI of the provider's events table, where each row describes an event rather than a
     * single occurrence.
     */
    public static final Uri ANDROID_CALENDAR_EVENTS_URI = Uri.parse("content://com.android.calendar/events");
    /**
     * These are cursor positions read from the rows returned for a single event: the positions of
     * their columns in ANDROID_CALENDAR_EVENT_PROJECTION_11_, which that query uses.
     */
    public static final int ANDROID_CALENDAR_EVENT_CALENDAR_ID = 0;
    public static final int ANDROID_CALENDAR_EVENT_NAME = 1;
    public static final int ANDROID_CALENDAR_EVENT_DESCRIPTION = 2;
    public static final int ANDROID_CALENDAR_EVENT_LOCATION = 3;
    /**
     * The positions jump from 3 to 6 because entries 4 and 5 of the projection are the colour and
     * status columns.
     */
    public static final int ANDROID_CALENDAR_EVENT_START = 6;
    public static final int ANDROID_CALENDAR_EVENT_DTEND = 7;
    public static final int ANDROID_CALENDAR_EVENT_DURATION = 8;
    public static final int ANDROID_CALENDAR_EVENT_TZ_START = 9;
    public static final int ANDROID_CALENDAR_EVENT_TZ_END = 10;
    public static final int ANDROID_CALENDAR_EVENT_ALL_DAY = 11;
    public static final int ANDROID_CALENDAR_EVENT_RRULE = 15;
    
    /**
     * The trailing numbers give each column's cursor position. Inserting or moving an entry shifts
     * every ANDROID_CALENDAR_EVENT_* index that follows it.
     */
    public static final String[] ANDROID_CALENDAR_EVENT_PROJECTION_11_ = {
        Events.CALENDAR_ID, //0
        Events.TITLE, //1
        Events.DESCRIPTION, //2
        Events.EVENT_LOCATION, //3
        Events.EVENT_COLOR,  //4
        Events.STATUS,	//5
        Events.DTSTART,	//6
        Events.DTEND,	//7
        Events.DURATION,//8
        Events.EVENT_TIMEZONE,//9
        Events.EVENT_END_TIMEZONE,//10
        Events.ALL_DAY,//11
        Events.ACCESS_LEVEL,//12
        Events.AVAILABILITY,//13
        Events.HAS_ALARM,//14
        Events.RRULE,//15
        Events.RDATE,//16
        Events.EXRULE,//17
        Events.EXDATE,//18
        Events.LAST_DATE,//19
    		};


    /**
     * Ids 0 to 6 run from the furthest past range to the furthest future one, with today at 3.
     */
    public static final int FRAGMENT_PREV_30_DAYS_ID = 0;
    public static final int FRAGMENT_PREV_5_DAYS_ID = 1;
    public static final int FRAGMENT_PREV_DAY_ID = 2;
    public static final int FRAGMENT_TODAY_ID = 3;
    public static final int FRAGMENT_NEXT_DAY_ID = 4;
    public static final int FRAGMENT_NEXT_5_DAYS_ID = 5;
    public static final int FRAGMENT_NEXT_30_DAYS_ID = 6;

}
