/*
 * Stand-in for the phone around the app (Robolectric is the Android host): registers the calendar
 * provider stand-in and fills it as the phone's accounts and calendar apps would. Used by the
 * start and the tests.
 */
package com.elrolin.grom.host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import com.android.providers.calendar.CalendarProvider;
import com.elrolin.grom.core.GROMConst;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Phone {

    private Phone() {
    }

    public static void registerCalendarProvider() {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** A calendar of an account, as the account's sync would add it; returns its id. */
    public static long addCalendar(String name, int accessLevel, int color) {
        ContentValues values = new ContentValues();
        values.put("account_name", name);
        values.put("account_type", "com.example");
        values.put("calendar_displayName", name);
        values.put("calendar_access_level", accessLevel);
        values.put("calendar_color", color);
        return ContentUris.parseId(resolver().insert(GROMConst.ANDROID_CALENDARS_URI, values));
    }

    /** An event as another calendar app would write it; returns its id. */
    public static long addEvent(long calendarId, String title, long start, long end, String place) {
        ContentValues values = new ContentValues();
        values.put("calendar_id", calendarId);
        values.put("title", title);
        values.put("dtstart", start);
        values.put("dtend", end);
        values.put("eventLocation", place);
        values.put("eventTimezone", java.util.TimeZone.getDefault().getID());
        Uri uri = resolver().insert(GROMConst.ANDROID_CALENDAR_EVENTS_URI, values);
        return ContentUris.parseId(uri);
    }
}
