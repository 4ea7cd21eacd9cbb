/*
 * Stand-in for the phone's calendar provider (content://com.android.calendar), which Robolectric
 * does not have. A small working SQLite-backed provider: calendars, events (query, insert, update
 * of events/<id>) and instances/when/<begin>/<end>, one instance per event that overlaps the
 * range. No recurrence expansion, sync columns or permissions. Registered by the host (the start
 * and the tests) with Robolectric.setupContentProvider, never by the app's manifest.
 */
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the calendar provider's URIs from two in-memory SQLite tables. The matcher turns a URI
 * into one of four codes, and the query, insert or update then goes to the table for that code.
 * Instance rows are derived from the events table by a subquery.
 */
public class CalendarProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.calendar";

    private static final int CALENDARS = 1;
    private static final int EVENTS = 2;
    private static final int EVENT_ID = 3;
    private static final int INSTANCES = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(AUTHORITY, "calendars", CALENDARS);
        MATCHER.addURI(AUTHORITY, "events", EVENTS);
        MATCHER.addURI(AUTHORITY, "events/#", EVENT_ID);
        MATCHER.addURI(AUTHORITY, "instances/when/#/#", INSTANCES);
    }

    /** One row per event; an event without an end ends at its start. */
    private static final String INSTANCES_TABLE = "(SELECT _id, _id AS event_id, dtstart AS begin,"
            + " COALESCE(dtend, dtstart) AS end FROM events)";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // in memory: each registration starts empty
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " account_name TEXT, account_type TEXT, calendar_displayName TEXT,"
                        + " calendar_access_level INTEGER NOT NULL DEFAULT 0,"
                        + " calendar_color INTEGER NOT NULL DEFAULT 0, visible INTEGER NOT NULL DEFAULT 1)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " calendar_id INTEGER NOT NULL, title TEXT, description TEXT, eventLocation TEXT,"
                        + " eventColor INTEGER, eventStatus INTEGER, dtstart INTEGER, dtend INTEGER,"
                        + " duration TEXT, eventTimezone TEXT, eventEndTimezone TEXT,"
                        + " allDay INTEGER NOT NULL DEFAULT 0, accessLevel INTEGER NOT NULL DEFAULT 0,"
                        + " availability INTEGER NOT NULL DEFAULT 0, hasAlarm INTEGER NOT NULL DEFAULT 0,"
                        + " rrule TEXT, rdate TEXT, exrule TEXT, exdate TEXT, lastDate INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        switch (MATCHER.match(uri)) {
        case CALENDARS:
            return db.query("calendars", projection, selection, selectionArgs, null, null, sortOrder);
        case EVENTS:
            return db.query("events", projection, selection, selectionArgs, null, null, sortOrder);
        // Instance rows carry only _id, event_id, begin and end. The platform's Instances also
        // carry the event's columns, such as title, so a projection that names those fails here.
        case INSTANCES:
            String end = uri.getPathSegments().get(3);
            String begin = uri.getPathSegments().get(2);
            return db.query(INSTANCES_TABLE, projection, "begin <= CAST(? AS INTEGER) AND end >= CAST(? AS INTEGER)",
                    new String[] { end, begin }, null, null, sortOrder);
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match != CALENDARS && match != EVENTS) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        // Only the tables' NOT NULL columns are checked here. The platform provider also rejects
        // an event inserted without an eventTimezone.
        long id = helper.getWritableDatabase().insertOrThrow(uri.getLastPathSegment(), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != EVENT_ID) {
            throw new IllegalArgumentException("Cannot update " + uri);
        }
        return helper.getWritableDatabase().update("events", values, "_id = ?",
                new String[] { uri.getLastPathSegment() });
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletion is refused for every URI here, while the platform provider deletes calendars
        // and events.
        throw new UnsupportedOperationException("delete " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
