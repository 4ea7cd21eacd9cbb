/*
 * Stores GROMEventBean data as rows of the Android calendar events content provider through a
 * ContentResolver. insertEvent writes a new row and returns its ID parsed from the returned Uri.
 * findEvent reads a row back by that ID, and updateEvent rewrites it through an ID-appended Uri.
 * Column names are given as literal strings, and findEvent reads cursor columns by position, so
 * the projection and the index constants must stay in step.
 */
package com.elrolin.grom.persictence.android22;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.domain.GROMEventBean;
import com.elrolin.grom.persictence.EventDAO;

public class Android22EventDAO implements EventDAO {

	private ContentResolver contentResolver;

    // Projection array. Creating indices for this array instead of doing
    // dynamic lookups improves performance.
    private static final String[] EVENT_PROJECTION = new String[] {
            "_id",                                   // 0
            "title",                                 // 1
            "description",							 // 2
            "calendar_id",                           // 3
            "dtstart", 								 // 4   
            "dtend",    							 // 5
            "eventLocation",			   			 // 6
            "duration",					   			 // 7
            "rrule",					   			 // 8
    };

    // The indices for the projection array above.
    private static final int PROJECTION_ID_INDEX = 0;
    /**
     * Each index must equal the position of its column in EVENT_PROJECTION, because findEvent
     * reads values by position, not by name.
     */
    private static final int PROJECTION_TITLE_INDEX = 1;
    private static final int PROJECTION_DESCRIPTION_INDEX = 2;
    private static final int PROJECTION_CALENDAR_ID_INDEX = 3;
    private static final int PROJECTION_DTSTART_INDEX = 4;
    private static final int PROJECTION_DTEND_INDEX = 5;
    private static final int PROJECTION_EVENT_LOCATION_INDEX = 6;
    private static final int PROJECTION_DURATION_INDEX = 7;
    private static final int PROJECTION_RRULE_INDEX = 8;
	
	public Android22EventDAO(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	/**
	 * Вставить событие в календарь.
	 */
	@Override
	public int insertEvent(GROMEventBean eventBean) {
		ContentValues values = new ContentValues();
        values.put("title", 			eventBean.getName());
        values.put("description", 		eventBean.getDescription());
        values.put("calendar_id", 		eventBean.getCalendarId());
        values.put("dtstart", 			eventBean.getDtstart());
        // A zero end time counts as unset, so dtend is omitted rather than stored as 0.
        if (eventBean.getDtend() != 0)
        	values.put("dtend",			eventBean.getDtend());
        values.put("eventLocation",	eventBean.getEventLocation());
        values.put("accessLevel", 		0);
        values.put("eventStatus", 	1);
        
        values.put("eventTimezone",	eventBean.getEventTimeZone());
        
        Uri uri = contentResolver.insert(GROMConst.ANDROID_CALENDAR_EVENTS_URI, values);
    	
        // get the event ID that is the last element in the Uri
        String idStr = uri.getPathSegments().get(1);
        // The ID is taken from the second path segment: a returned path such as events/42 splits
        // into ["events", "42"], giving 42. Parsing is done with Integer.parseInt, so an ID above
        // the int range throws NumberFormatException.
        return Integer.parseInt(idStr);
	}

	/**
	 * Найти событие по ID.
	 * 
	 */
	@Override
	public GROMEventBean findEvent(GROMEventBean eventBean) {
		
        // Run query
        Cursor cur = null;

        String selection;
        String[] selectionArgs;
        selection = "(" + "_id" + " = ?" + ")";
        selectionArgs = new String[] {String.valueOf(eventBean.getEventID())};

        cur = contentResolver.query(GROMConst.ANDROID_CALENDAR_EVENTS_URI, 
        			   EVENT_PROJECTION, 
        			   selection, 
        			   selectionArgs, 
        			   null);

        // A new bean is returned rather than the argument; when no row matches, it keeps its
        // default field values.
        GROMEventBean newEvent = new GROMEventBean();
        // The selection is by _id, so the loop body runs at most once per matching row; if several
        // rows came back, the last one would win.
        while (cur.moveToNext()) {
            
            newEvent.setEventID(cur.getLong(PROJECTION_ID_INDEX));
            newEvent.setName(cur.getString(PROJECTION_TITLE_INDEX));
            newEvent.setDescription(cur.getString(PROJECTION_DESCRIPTION_INDEX));
            newEvent.setCalendarId(cur.getLong(PROJECTION_CALENDAR_ID_INDEX));
            newEvent.setDtstart(cur.getLong(PROJECTION_DTSTART_INDEX));
            newEvent.setDtend(cur.getLong(PROJECTION_DTEND_INDEX));
            newEvent.setEventLocation(cur.getString(PROJECTION_EVENT_LOCATION_INDEX));
            newEvent.setDuration(cur.getString(PROJECTION_DURATION_INDEX));
            newEvent.setRule(cur.getString(PROJECTION_RRULE_INDEX));
                        
        }
        cur.close();
        
        return newEvent;
	}

	/**
	 * Обновить событие. Извлекается по ID и меняется хотабы один из параметров.
	 * 
	 * 
	 */
	@Override
	public void updateEvent(GROMEventBean eventBean) {

		ContentValues values = new ContentValues();
        values.put("title", 			eventBean.getName());
        values.put("description", 		eventBean.getDescription());
        values.put("calendar_id", 		eventBean.getCalendarId());
        /*
         * Если событие с повтором, то или длительность или дата повтора. Дату повтора не меняем.
         * Если время не с повтором, то все меняем. 
         */
        if (eventBean.getRule() == null && eventBean.getDuration() == null) {
            values.put("dtstart", 			eventBean.getDtstart());
        	if (eventBean.getDtend() != 0)
        		values.put("dtend", 		eventBean.getDtend());
        }
        values.put("eventLocation",	eventBean.getEventLocation());
        
        Uri updateUri = null;
        // The target row is chosen by the ID appended to the Uri, so update is given no selection
        // or selection arguments.
        updateUri = ContentUris.withAppendedId(GROMConst.ANDROID_CALENDAR_EVENTS_URI, eventBean.getEventID());
        contentResolver.update(updateUri, values, null, null);
        
	}

}
