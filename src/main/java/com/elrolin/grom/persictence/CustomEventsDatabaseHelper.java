/*
 * Keeps the app's own per-event data (type, priority, reminder time, coordinates, failed flag,
 * start time) in a local SQLite table keyed by the same event ID as the bean, separate from the
 * calendar event itself. Write methods check for an existing row by ID and then update or insert,
 * so callers can use them without knowing whether a row exists yet. Read methods fill a
 * caller-supplied GROMEventBean or EventLightObject in place rather than returning a new object.
 * Each method opens the database itself and closes it before returning.
 */
package com.elrolin.grom.persictence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrolin.grom.domain.EventLightObject;
import com.elrolin.grom.domain.GROMEventBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The database version passed to the constructor comes from the caller, so SQLiteOpenHelper runs
 * onCreate on first open and onUpgrade when that number rises.
 */
public class CustomEventsDatabaseHelper extends SQLiteOpenHelper {

	static final String dbName = "customEventDB";
	static final String eventsTable = "Events";
	static final String colID = "ID";
	static final String colEventType = "EvType";
	static final String colEventPriority = "EvPriority";
	static final String colEventReminder = "EvReminder";
	static final String colEventLatitude = "EvLatitude";
	static final String colEventLongitude = "EvLongitude";
	static final String colEventFailed = "EvFailed";
	static final String colEventInstanceDT = "EvInstanceDT";
	/**
	 * Declared in the schema but not written or read by any method here.
	 */
	static final String colEventCustomize = "EvCustomize";


	public CustomEventsDatabaseHelper(Context context, Integer applicationVersion) {
		super(context, dbName, null, applicationVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ID is an INTEGER PRIMARY KEY, so it aliases the rowid and a second insert with the same
		// ID is rejected.
		String sql = "CREATE TABLE " + eventsTable + " (" +
				colID + " INTEGER PRIMARY KEY , " +
				colEventType + " INTEGER, " +
				colEventPriority + " INTEGER, " +
				colEventReminder + " INTEGER, " +
				colEventLatitude + " REAL, " +
				colEventLongitude + " REAL, " +
				colEventFailed + " INTEGER, " +
				colEventInstanceDT + " INTEGER, " +
				colEventCustomize + " TEXT " +
				")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Upsert: rewrites the row whose ID equals the bean's event ID, or delegates to insertEvent
	 * when no such row exists.
	 */
	public void updateEvent(GROMEventBean event) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();

		// The ID column is left out here because the WHERE clause already selects the row by ID.
		doPopulateContentValue(event, cv);

		// Only existence matters, so the query projects just the ID, aliased to _id.
		Cursor c = db.query(eventsTable,
				new String[]{colID + " as _id"},
				colID + "=?",
				new String[]{String.valueOf(event.getEventID())}, null, null, null);
		if (c.moveToFirst()){
			c.close();
			db.update(eventsTable, cv, colID + "=?", new String[]{String.valueOf(event.getEventID())});
			db.close();
		}else{
			c.close();
			insertEvent(event);
		}


	}

	/**
	 * Marks an event as failed; if no row exists yet, it inserts one holding only the ID and
	 * EvFailed = 1, with every other column NULL.
	 */
	public void doFailEvent(long event_id) {
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = getWritableDatabase();
		cv.put(colEventFailed, 1);

		Cursor c = db.query(eventsTable,
				new String[]{colID+" as _id"},
				colID + "=?",
				new String[]{String.valueOf(event_id)}, null, null, null);
		if (c.moveToFirst()){
			c.close();
			db.update(eventsTable, cv, colID + "=?", new String[]{String.valueOf(event_id)});
		}else{
			c.close();
			// The ID must be added only on the insert path, since the update path matches it in
			// the WHERE clause.
			cv.put(colID, event_id);
			db.insert(eventsTable, colID, cv);
		}
		db.close();
	}

	public void insertEvent(GROMEventBean event) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(colID, event.getEventID());
		doPopulateContentValue(event, cv);
		db.insert(eventsTable, colID, cv);

		db.close();
	}

	/**
	 * Shared by insert and update, and writes EvFailed = 0, so any save from a bean clears a
	 * failed mark set earlier by doFailEvent.
	 */
	private void doPopulateContentValue(GROMEventBean event, ContentValues cv) {

		cv.put(colEventType, event.getEventType());
		cv.put(colEventPriority, event.getPriority());
		cv.put(colEventReminder, event.getReminder());
		cv.put(colEventFailed, 0);
		cv.put(colEventLatitude, event.getLatitude());
		cv.put(colEventLongitude, event.getLongitude());
        cv.put(colEventInstanceDT, event.getDtstart());
	}

	public void deleteEvent(GROMEventBean event) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(eventsTable, colID + "=?", new String[]{String.valueOf(event.getEventID())});
		db.close();
	}

	/**
	 * Leaves the bean untouched when no row matches its ID, so callers cannot tell a missing row
	 * from stored values by the result alone.
	 */
	public void getEvent(GROMEventBean event) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(eventsTable, new String[]{colID + " as _id", colEventType,
				colEventPriority, colEventReminder, colEventLatitude, colEventLongitude, colEventFailed, colEventInstanceDT},
				colID + "=?",
				new String[]{String.valueOf(event.getEventID())}, null, null, null);
		if (c.moveToFirst()) {
			event.setEventType(c.getInt(c.getColumnIndex(colEventType)));
			event.setPriority(c.getInt(c.getColumnIndex(colEventPriority)));
			event.setReminder(c.getLong(c.getColumnIndex(colEventReminder)));
            event.setDtstart(c.getLong(c.getColumnIndex(colEventInstanceDT)));
			event.setLatitude(c.getDouble(c.getColumnIndex(colEventLatitude)));
			event.setLongitude(c.getDouble(c.getColumnIndex(colEventLongitude)));
			// The failed flag is stored as an integer; any value above zero reads back as true.
			event.setFailed(c.getLong(c.getColumnIndex(colEventFailed)) > 0);
		}
		c.close();
		db.close();
	}

	/**
	 * Returns 0 when no row exists for the ID.
	 */
	public Integer getEventTypeByEventId(long eventId) {
		Integer eventTypeId = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(eventsTable, new String[]{colID + " as _id", colEventType},
				colID + "=?",
				new String[]{String.valueOf(eventId)}, null, null, null);
		if (c.moveToFirst()) {
			eventTypeId = c.getInt(c.getColumnIndex(colEventType));
		}
		c.close();
		db.close();
		return eventTypeId;
	}

	/**
	 * Reads the same columns as the bean version except the start time, matching by the object's
	 * UID.
	 */
	public void getEvent(EventLightObject event) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(eventsTable, new String[]{colID + " as _id", colEventType,
						colEventPriority, colEventReminder, colEventLatitude, colEventLongitude, colEventFailed},
				colID + " = ? ",
				new String[]{String.valueOf(event.getUid())}, null, null, null);
		if (c.moveToFirst()) {
			event.setLatitude(c.getDouble(c.getColumnIndex(colEventLatitude)));
			event.setLongitude(c.getDouble(c.getColumnIndex(colEventLongitude)));
			event.setReminder(c.getLong(c.getColumnIndex(colEventReminder)));
			event.setFailed(c.getLong(c.getColumnIndex(colEventFailed)) > 0);
			event.setEventType(c.getInt(c.getColumnIndex(colEventType)));
		}
		c.close();
		db.close();
	}

    /**
     * Returns rows whose reminder lies strictly between the two bounds; with bounds 100 and 200,
     * reminders 100 and 200 are excluded and 150 is included.
     */
    public List<EventLightObject> getReminders(String startDT, String endDT){
        List<EventLightObject> events = new ArrayList<EventLightObject>(0);
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(eventsTable, new String[]{colID, colEventType,
                colEventPriority, colEventReminder, colEventLatitude, colEventLongitude, colEventFailed, colEventInstanceDT},
                colEventReminder + " > ? and " + colEventReminder + " < ? ",
                new String[]{startDT, endDT}, null, null, null);
        while (c.moveToNext()) {
            EventLightObject event = new EventLightObject(0L, "", "", "", "");

            event.setReminder(c.getLong(c.getColumnIndex(colEventReminder)));
            // The ID is projected without the _id alias here, so it is read back by its plain
            // column name.
            event.setUid(c.getLong(c.getColumnIndex(colID)));
            event.setLatitude(c.getDouble(c.getColumnIndex(colEventLatitude)));
            event.setLongitude(c.getDouble(c.getColumnIndex(colEventLongitude)));
            event.setFailed(c.getLong(c.getColumnIndex(colEventFailed)) > 0);
            event.setEventType(c.getInt(c.getColumnIndex(colEventType)));
            // The start time is stored as an INTEGER but is read back as a string, because SQLite
            // converts the value when getString is used.
            event.setStartDT(c.getString(c.getColumnIndex(colEventInstanceDT)));

            events.add(event);
        }
        c.close();
        db.close();
        return events;
    }
}
