/*
 * Static entry points that join the Android calendar provider with the app's own event store.
 * Reads take occurrences from instance queries, look up each occurrence's event row by id for
 * title, location and all-day flag, then hand the object to CustomEventsDatabaseHelper. Writes go
 * to the provider through an EventDAO, then to the helper, in that order. Every helper is built
 * with the application version cached in a static field, and one static field tracks the progress
 * dialog currently shown. Coordinate extraction, rounding and drawable choice by event type round
 * out the file.
 */
package com.elrolin.grom.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;

import com.google.android.gms.maps.model.LatLng;
import com.elrolin.grom.activity.R;
import com.elrolin.grom.activity.ShowDetailsActivity;
import com.elrolin.grom.core.tools.CalendarUtilities;
import com.elrolin.grom.domain.EventLightObject;
import com.elrolin.grom.domain.GROMEventBean;
import com.elrolin.grom.persictence.CustomEventsDatabaseHelper;
import com.elrolin.grom.persictence.DAOFactory;
import com.elrolin.grom.persictence.EventDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GromMediator {

	/**
	 * Holds at most one dialog; splashOn dismisses the old one before storing the new one.
	 */
	private static ProgressDialog splash = null;
	/**
	 * 0 means not loaded yet; getApplicationVersion fills it on first use.
	 */
	private static Integer applicationVersion = 0;
        
    /**
     * Returns at most one entry per occurrence in [start, end], ordered by begin time ascending or
     * descending as asc says. Occurrences whose event belongs to a calendar disabled in
     * preferences are left out.
     */
    public static ArrayList<EventLightObject> getLightEventsList(Context applicationContext, ContentResolver contentResolver, Date start, Date end, boolean today, boolean asc){
    	ArrayList<EventLightObject> result = new ArrayList<EventLightObject>();
    	SharedPreferences dSP = PreferenceManager.getDefaultSharedPreferences(applicationContext);
    	SparseIntArray colors = CalendarUtilities.getCalendarsColorsMap(contentResolver); 

    		// Taken once, so every entry's past flag compares against the same instant.
    		Long time = new Date().getTime();
    		Cursor curRec = CalendarUtilities.queryCalendarInstancesWHEN(contentResolver, start.getTime(), end.getTime(), asc);
        	CustomEventsDatabaseHelper customEventsDatabaseHelper = new CustomEventsDatabaseHelper(applicationContext, getApplicationVersion(applicationContext));

    		while (curRec.moveToNext()){
    			long event_id = curRec.getLong(GROMConst.ANDROID_CALENDAR_INSTANCES_EVENT_ID);			
                // Begin and end are epoch milliseconds read as text; the Long.valueOf calls below
                // parse them.
                String eStartDate = curRec.getString(GROMConst.ANDROID_CALENDAR_INSTANCES_BEGIN);
    	        String eEndDate = curRec.getString(GROMConst.ANDROID_CALENDAR_INSTANCES_END);
    			
    			Cursor cur = CalendarUtilities.queryCalendarEventsByID(contentResolver, event_id);
    			
    			while(cur.moveToNext()){
    	            String calendarID = cur.getString(GROMConst.ANDROID_CALENDAR_EVENT_CALENDAR_ID);
    	            // only calendars enabled in the preferences are shown
    	            if (dSP.getBoolean(new StringBuilder(GROMConst.KEY_CALENDAR).append(calendarID).toString(), true)){
        	            String cLocation = cur.getString(GROMConst.ANDROID_CALENDAR_EVENT_LOCATION);
        	            String eventName = cur.getString(GROMConst.ANDROID_CALENDAR_EVENT_NAME);
        	            String allday = cur.getString(GROMConst.ANDROID_CALENDAR_EVENT_ALL_DAY);

        	            EventLightObject eventLight = new EventLightObject(event_id, eventName, cLocation, eStartDate, eEndDate, (Long.valueOf(eStartDate) < time), today);
        	            // 86400000 ms is 24 hours. For example, begin 0 and end 86400000 is marked
        	            // all-day even when the provider flag is "0".
        	            if (allday.equals("1") || (Long.valueOf(eEndDate) - Long.valueOf(eStartDate) >= (86400000))){
        	            	eventLight.setAllday(true);
        	            }
            	        // Falls back to 1 when the calendar id is missing from the colour map.
            	        int i_color = colors.get(Integer.valueOf(calendarID), 1); //default calendar color
            	        eventLight.setCalendarColor(i_color);
            	        // The return value is not used; the helper is passed the object itself.
            	        customEventsDatabaseHelper.getEvent(eventLight);
        	            result.add(eventLight);
        	            
            	        // Stops after the first row from an enabled calendar, which keeps the
            	        // result at one entry per occurrence.
            	        break;
    	            }
            	}
    			cur.close();
    	    }
    		curRec.close();
    	return result;
    }

    /**
     * True if any occurrence from any calendar falls in the local day of dateEvent, ignoring
     * calendar preferences. Hours, minutes and seconds are set, but milliseconds are kept from
     * dateEvent.
     */
    public static boolean isEventsPresent(Context applicationContext, ContentResolver contentResolver, Date dateEvent){
   	 Calendar rangeFrom = Calendar.getInstance();
   	 Calendar rangeTo = Calendar.getInstance();
   	 rangeFrom.setTime(dateEvent);
   	 rangeFrom.set(Calendar.HOUR_OF_DAY, 0);
   	 rangeFrom.set(Calendar.MINUTE, 0);
   	 rangeFrom.set(Calendar.SECOND, 0);
   	 
   	 rangeTo.setTime(dateEvent);
   	 rangeTo.set(Calendar.HOUR_OF_DAY, 23);
   	 rangeTo.set(Calendar.MINUTE, 59);
   	 rangeTo.set(Calendar.SECOND, 59);
   	 
    		Cursor curRec = CalendarUtilities.queryCalendarInstancesWHEN(contentResolver, rangeFrom.getTime().getTime(), rangeTo.getTime().getTime(), true);
    		// Only the row count matters here; no columns are read.
    		boolean result = curRec.getCount() > 0;
    		
    		curRec.close();

    		return result;
    }

    /**
     * Loads reminders whose stored range lies between the two epoch-millisecond strings. Each one
     * is refreshed with the provider occurrence's begin and end, then with the event's name,
     * location and all-day flag.
     */
    public static List<EventLightObject> getGromRemindersList(Context applicationContext, ContentResolver contentResolver, Date rangeFrom, Date rangeTo){
    	List<EventLightObject> result = new ArrayList<EventLightObject>();

    		Cursor instances = null;
        	CustomEventsDatabaseHelper dh = new CustomEventsDatabaseHelper(applicationContext, getApplicationVersion(applicationContext));
    		result = dh.getReminders(new StringBuilder().append(rangeFrom.getTime()).toString(), new StringBuilder().append(rangeTo.getTime()).toString());
    		long event_id = 0;

    		for (EventLightObject event : result){
    			event_id = event.getUid();
    			// Searches a one-minute window from the stored start; a start of 1000 gives 1000
    			// to 61000.
    			instances = CalendarUtilities.queryCalendarInstancesWHEN(contentResolver, Long.valueOf(event.getStartDT()), (Long.valueOf(event.getStartDT()) + 1 * 60000 ), true);
    			while (instances.moveToNext()){
        			// Occurrences of other events in the window are skipped. If none match, the
        			// stored start and end are kept.
        			if (event_id != instances.getLong(GROMConst.ANDROID_CALENDAR_INSTANCES_EVENT_ID)) continue;
                    String eStartDate = instances.getString(GROMConst.ANDROID_CALENDAR_INSTANCES_BEGIN);
        	        String eEndDate = instances.getString(GROMConst.ANDROID_CALENDAR_INSTANCES_END);
        	        event.setStartDT(eStartDate);
        	        event.setEndDT(eEndDate);
        	        break;
    			}
        		
        	    instances.close();
    			Cursor cur = CalendarUtilities.queryCalendarEventsByID(contentResolver, event_id);
    			// Only the first event row is used. With no row, name and location stay as the
    			// helper loaded them.
    			if (cur.moveToNext()){
    	            event.setName(cur.getString(GROMConst.ANDROID_CALENDAR_EVENT_NAME));
    	            event.setLocation(cur.getString(GROMConst.ANDROID_CALENDAR_EVENT_LOCATION));
        	        String allday = cur.getString(GROMConst.ANDROID_CALENDAR_EVENT_ALL_DAY);
        	        if (allday.equals("1") || (Long.valueOf(event.getEndDT()) - Long.valueOf(event.getStartDT()) >= (86400000))){
        	            event.setAllday(true);
        	        }
    			}
    			cur.close();
    		}
        	return result;
    }

    /**
     * If the event id has no provider row, the bean keeps its defaults. The helper is still called
     * on it either way.
     */
    public static GROMEventBean getDetailEvent(ContentResolver contentResolver, long eid, Context applicationContext){
    	GROMEventBean result = new GROMEventBean();

		Cursor cur = CalendarUtilities.queryCalendarEventsByID(contentResolver, eid);
		if (cur.moveToNext()){
			result.setEventID(eid);
			result.setName(cur.getString(GROMConst.ANDROID_CALENDAR_EVENT_NAME));
			result.setEventLocation(cur.getString(GROMConst.ANDROID_CALENDAR_EVENT_LOCATION));
			result.setDescription(cur.getString(GROMConst.ANDROID_CALENDAR_EVENT_DESCRIPTION));
			result.setCalendarId(Long.valueOf(cur.getString(GROMConst.ANDROID_CALENDAR_EVENT_CALENDAR_ID)));
			result.setDtstart(cur.getLong(GROMConst.ANDROID_CALENDAR_EVENT_START));
			result.setDtend(cur.getLong(GROMConst.ANDROID_CALENDAR_EVENT_DTEND));
			result.setDuration(cur.getString(GROMConst.ANDROID_CALENDAR_EVENT_DURATION));
			result.setRule(cur.getString(GROMConst.ANDROID_CALENDAR_EVENT_RRULE));
			result.setAllday(cur.getString(GROMConst.ANDROID_CALENDAR_EVENT_ALL_DAY).equals("1"));
		}

		cur.close();

		CustomEventsDatabaseHelper customEventsDatabaseHelper = new CustomEventsDatabaseHelper(applicationContext, getApplicationVersion(applicationContext));
		customEventsDatabaseHelper.getEvent(result);

		return result;
    }

    /**
     * Returns what findEvent reads before updateEvent writes, so the caller gets the values from
     * before this save. The provider is updated before the app's own store.
     */
    public static GROMEventBean saveEvent(GROMEventBean dataBean, Activity context){

    	GROMEventBean result;

    	CustomEventsDatabaseHelper customEventsDatabaseHelper = new CustomEventsDatabaseHelper(context.getApplicationContext(), getApplicationVersion(context.getApplicationContext()));
    		DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.ANDROID_2_2_OR_OLDER, context.getContentResolver());
        	EventDAO eDao = factory.getEventDAO();
        	result = eDao.findEvent(dataBean);
        	eDao.updateEvent(dataBean);

        	customEventsDatabaseHelper.updateEvent(dataBean);

        return result;
    }

    /**
     * Writes only the app's own store; the provider row is untouched.
     */
    public static void saveCustomReminder(GROMEventBean dataBean, Activity context){
    	CustomEventsDatabaseHelper customEventsDatabaseHelper = new CustomEventsDatabaseHelper(context.getApplicationContext(), getApplicationVersion(context.getApplicationContext()));
    	customEventsDatabaseHelper.updateEvent(dataBean);
    }

    /**
     * The provider insert runs first, and its returned id is set on the bean before the helper
     * insert, so both stores share that id.
     */
    public static GROMEventBean saveEventNew(GROMEventBean dataBean, ShowDetailsActivity context){

    	DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.ANDROID_2_2_OR_OLDER, context.getContentResolver());
    	EventDAO eDao = factory.getEventDAO();
    	// A null or empty zone becomes the default zone's display name in the default locale.
    	if ((dataBean.getEventTimeZone() == null) || (dataBean.getEventTimeZone().equals(""))) dataBean.setEventTimeZone(TimeZone.getDefault().getDisplayName());
		int uid = eDao.insertEvent(dataBean);
		dataBean.setEventID(uid);

		CustomEventsDatabaseHelper customEventsDatabaseHelper = new CustomEventsDatabaseHelper(context.getApplicationContext(), getApplicationVersion(context.getApplicationContext()));
		customEventsDatabaseHelper.insertEvent(dataBean);

		return dataBean;
    }

    /**
     * Dismissing first ensures that replacing a dialog never leaves the old one on screen.
     */
    public static void splashOn(ProgressDialog pd){
    	splashOff();
    	splash = pd;
    }

    public static void splashOff(){
    	if (splash != null){
    		splash.dismiss();
    		splash = null;
    	}
    }

    public static void doFailEvent(long uid, Context activity){
    	CustomEventsDatabaseHelper dh = new CustomEventsDatabaseHelper(activity, getApplicationVersion(activity));
    	dh.doFailEvent(uid);
    }

    /**
     * Pairs long decimal numbers found in the text into latitude, longitude points. "55.751244,
     * 37.618423" yields one point. Any exception, including a null source, ends parsing with
     * whatever points were collected.
     */
    public static List<LatLng> findGeoPoint(String source){
    	List<LatLng> result = new ArrayList<LatLng>(0);

    	try{
    		Pattern p = Pattern.compile("-?\\d+(\\.\\d+)?");
    		Matcher m = p.matcher(source);
    		LatLng ll;
    		List<Double> listD = new ArrayList<Double>(0);
    		while(m.find()){
    			Double d = Double.parseDouble(m.group());
    			// short numbers are not treated as coordinates
    			if (d.toString().length() > 6){
    				listD.add(d);
    			}
    		}
    		if (listD.size() >= 2){
    			// Steps in pairs; with an odd count, the last number is dropped.
    			for (int i = 0; i < listD.size(); i = i + 2){
    				if (i + 1 < listD.size()) {
    					ll = new LatLng(listD.get(i), listD.get(i+1));
    					result.add(ll);
    				}
    			}
    		}
    	}catch (Exception e){
    	}
    	return result;
    }


    /**
     * Rounds half-up to 7 decimal places: 1.23456785 becomes 1.2345679. Going through
     * Double.toString uses the shortest decimal form rather than the exact binary value.
     */
    public static double roundAnyDouble(double in){
        BigDecimal b = new BigDecimal(Double.toString(in));
        b = b.setScale(7, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    /**
     * Types 0 to 6 each map to a drawable; any other value gets the same drawable as type 0.
     */
    public static int getTypeImageId(int eventtype){
    	int result = R.drawable.android2;
    	switch (eventtype) {
		case 0:
			result = R.drawable.android2;
			break;
		case 1:
			result = R.drawable.ic_portal_house_family;
			break;
		case 2:
			result = R.drawable.ic_portal_bar_chart_work;
			break;
		case 3:
			result = R.drawable.ic_portal_user_meet;
			break;
		case 4:
			result = R.drawable.ic_portal_group_meeting;
			break;
		case 5:
			result = R.drawable.ic_portal_controlpad_friends;
			break;
		case 6:
			result = R.drawable.ic_portal_sun_relax;
			break;
		default:
			break;
		}
		return result;
    }
    
    /**
     * The failed flag takes precedence over morning; otherwise morning picks the orange variant
     * and anything else the blue one. Unknown types get the plain default regardless of the flags.
     */
    public static int getTypeImageId(int eventtype, boolean failed, boolean morning){
    	int result = R.drawable.android2;
    	switch (eventtype) {
		case 0:
			if (failed){
				result = R.drawable.ic_portal_android_red_90;
			}else{
				if (morning){
					result = R.drawable.ic_portal_android_orange_90;
				}else{
			    	result = R.drawable.ic_portal_android_blue_90;
				}
			}
			break;
		case 1:
			if (failed){
				result = R.drawable.ic_portal_house_family_90_red;
			}else{
				if (morning){
					result = R.drawable.ic_portal_house_family_90_orange;
				}else{
					result = R.drawable.ic_portal_house_family_90_blue;
				}
			}
			break;
		case 2:
			if (failed){
				result = R.drawable.ic_portal_bar_chart_work_90_red;
			}else{
				if (morning){
					result = R.drawable.ic_portal_bar_chart_work_90_orange;
				}else{
					result = R.drawable.ic_portal_bar_chart_work_90_blue;
				}
			}
			break;
		case 3:
			if (failed){
				result = R.drawable.ic_portal_user_meet_90_red;
			}else{
				if (morning){
					result = R.drawable.ic_portal_user_meet_90_orange;
				}else{
					result = R.drawable.ic_portal_user_meet_90_blue;
				}
			}
			break;
		case 4:
			if (failed){
				result = R.drawable.ic_portal_group_meeting_90_red;
			}else{
				if (morning){
					result = R.drawable.ic_portal_group_meeting_90_orange;
				}else{
					result = R.drawable.ic_portal_group_meeting_90_blue;
				}
			}
			break;
		case 5:
			if (failed){
				result = R.drawable.ic_portal_controlpad_friends_90_red;
			}else{
				if (morning){
					result = R.drawable.ic_portal_controlpad_friends_90_orange;
				}else{
					result = R.drawable.ic_portal_controlpad_friends_90_blue;
				}
			}
			break;
		case 6:
			if (failed){
				result = R.drawable.ic_portal_sun_relax_90_red;
			}else{
				if (morning){
					result = R.drawable.ic_portal_sun_relax_90_orange;
				}else{
					result = R.drawable.ic_portal_sun_relax_90_blue;
				}
			}
			break;
		default:
			break;
		}
		return result;
    }

    /**
     * Caches versionCode in a static field shared by all callers. Because 0 means not loaded, a
     * failed lookup, or a versionCode of 0, is retried on every call and returns 0.
     */
    public static Integer getApplicationVersion(Context context){
    	if ((applicationVersion == null) || (applicationVersion.equals(0))){
			PackageInfo pInfo;
			try {
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				applicationVersion = pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
    	}
    	return applicationVersion;
    }
    
}
