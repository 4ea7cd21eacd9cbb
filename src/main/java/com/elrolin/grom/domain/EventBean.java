/*
 * Carries one calendar event together with its calendar's settings as a plain serializable value,
 * next to the ordered column list used to fetch them and the position of each name in that list. A
 * reader fills a bean by taking the value at each PROJECTION_*_INDEX and handing it to the
 * matching setter, then sets eventID on its own since it has no column. The bean never queries,
 * parses or validates, and getters return exactly what was set, null included. The column array
 * and the index constants must move together, because reads go by position rather than by name.
 */
package com.elrolin.grom.domain;

import java.io.Serializable;

/**
 * Holds one event row together with its calendar's columns. Every field except eventID has a
 * column in EVENT_PROJECTION at the matching PROJECTION_*_INDEX. Most values are kept as strings,
 * even flags and counts; only the calendar id and original_id are longs.
 */
public class EventBean implements Serializable {

	
	/**
	 * Fixed so serialized beans stay readable after the class changes; altering it makes Java
	 * reject older serialized copies with an InvalidClassException.
	 */
	private static final long serialVersionUID = -732563169361342975L;
	
	/**
	 * Filled from "calendar_id" at index 0; a primitive, so it reads 0 until set.
	 */
	private long calendarId;
	/**
	 * Not in EVENT_PROJECTION, so a reader filling the bean by index never touches it, and it
	 * stays 0 unless setEventID is called.
	 */
	private long eventID;
	/**
	 * Holds the "title" column at index 1; the field and accessor names differ from the column
	 * name.
	 */
	private String name;
	private String description;
	private String eventLocation;
	private String eventColor;
	/**
	 * Paired with the "eventColor_index" column at index 5, not with a column named after the
	 * field.
	 */
	private String eventColorKey;
	/**
	 * Paired with the "eventStatus" column at index 6.
	 */
	private String status;
	private String selfAttendeeStatus;
	private String lastSynced;
	/**
	 * dtstart, dtend and duration are kept as the raw text handed in; nothing here converts them
	 * to numbers or dates, so callers doing arithmetic must parse them.
	 */
	private String dtstart;
	private String dtend;
	private String duration;
	private String eventTimezone;
	private String eventEndTimezone;
	/**
	 * Kept as text like every other yes/no value here; no boolean conversion happens in this
	 * class, so a test must compare strings.
	 */
	private String allDay;
	private String accessLevel;
	private String availability;
	private String hasAlarm;
	private String hasExtendedProperties;
	/**
	 * rrule, rdate, exrule and exdate are stored verbatim; no recurrence is expanded or checked in
	 * this class.
	 */
	private String rrule;
	private String rdate;
	private String exrule;
	private String exdate;
	/**
	 * Read from "original_id" at index 23 and kept as a long like calendarId; 0 when unset.
	 */
	private long originalId;
	private String originalSyncId;
	private String originalInstanceTime;
	private String originalAllDay;
	private String lastDate;
	private String hasAttendeeData;
	private String guestsCanModify;
	private String guestsCanInviteOthers;
	private String guestsCanSeeGuests;
	private String organizer;
	private String canInviteOthers;
	/**
	 * calendarColor and calendarColorKey come from "calendar_color" (34) and
	 * "calendar_color_index" (35); the event-level pair sits at 4 and 5.
	 */
	private String calendarColor;
	private String calendarColorKey;
	/**
	 * Filled from "calendar_displayName" at index 36.
	 */
	private String calendarDisplayName;
	private String calendarAccessLevel;
	private String visible;
	private String calendarTimeZone;
	private String syncEvents;
	private String ownerAccount;
	private String canOrganizerRespond;
	private String canModifyTimeZone;
	/**
	 * A count held as a string; any comparison with a number needs parsing first.
	 */
	private String maxReminders;
	private String allowedReminders;
	private String allowedAvailability;
	/**
	 * The last field, matching index 47, the final entry of EVENT_PROJECTION.
	 */
	private String allowedAttendeeTypes;

	
	
	/**
	 * Ordered column names to request in a query; a value's position in a returned row equals its
	 * position here, which is what the PROJECTION_*_INDEX constants record. The 48 names run from
	 * index 0 to 47, and the trailing number comments mark a few positions. Inserting or removing
	 * a name shifts every later position, so each constant from that point on must be renumbered
	 * too.
	 */
	public final static String[] EVENT_PROJECTION = new String[] {
		"calendar_id",          				// 0
		"title",                             		// 1
		"description",
		"eventLocation",
        "eventColor", 
        "eventColor_index",
        "eventStatus",   
        "selfAttendeeStatus",
        "lastSynced",                      	// 8
        "dtstart",  								// 9
        "dtend",
        "duration", //11
        "eventTimezone",
        "eventEndTimezone", //13
        "allDay",
        "accessLevel",
        "availability", 
        "hasAlarm", 
        "hasExtendedProperties",
        "rrule",
        "rdate",
        "exrule",
        "exdate",
        "original_id",
        "original_sync_id",
        "originalInstanceTime",
        "originalAllDay",
        "lastDate",
        "hasAttendeeData",
        "guestsCanModify",
        "guestsCanInviteOthers",
        "guestsCanSeeGuests",
        "organizer",
        "canInviteOthers",
        "calendar_color",
        "calendar_color_index",
        "calendar_displayName",
        "calendar_access_level",
        "visible",
        "calendar_timezone",
        "sync_events",
        "ownerAccount",
        "canOrganizerRespond",
        "canModifyTimeZone",
        "maxReminders",
        "allowedReminders",
        "allowedAvailability",
        "allowedAttendeeTypes"
	};
	
	/**
	 * Each constant is the position of its column in EVENT_PROJECTION, counting up by one from 0
	 * to 47 with no gaps. Example: PROJECTION_DTSTART_INDEX is 9 and EVENT_PROJECTION[9] is
	 * "dtstart", so the value at position 9 of a row belongs in setDtstart.
	 */
	public static final int PROJECTION_CALENDAR_ID_INDEX = 0;
	public static final int PROJECTION_TITLE_INDEX = 1;
	public static final int PROJECTION_DESCRIPTION_INDEX = 2;
	public static final int PROJECTION_EVENT_LOCATION_INDEX = 3;
	public static final int PROJECTION_EVENT_COLOR_INDEX = 4;
	/**
	 * Points at "eventColor_index", the key that pairs with eventColor at 4.
	 */
	public static final int PROJECTION_EVENT_COLOR_KEY_INDEX = 5;
	/**
	 * Points at "eventStatus", which fills the status field.
	 */
	public static final int PROJECTION_STATUS_INDEX = 6;
	public static final int PROJECTION_SELF_ATTENDEE_STATUS_INDEX = 7;
	public static final int PROJECTION_LAST_SYNCED_INDEX = 8;
	public static final int PROJECTION_DTSTART_INDEX = 9;
	public static final int PROJECTION_DTEND_INDEX = 10;
	public static final int PROJECTION_DURATION_INDEX = 11;
	public static final int PROJECTION_EVENT_TIMEZONE_INDEX = 12;
	public static final int PROJECTION_EVENT_END_TIMEZONE_INDEX = 13;
	public static final int PROJECTION_ALL_DAY_INDEX = 14;
	public static final int PROJECTION_ACCESS_LEVEL_INDEX = 15;
	public static final int PROJECTION_AVAILABILITY_INDEX = 16;
	public static final int PROJECTION_HAS_ALARM_INDEX = 17;
	public static final int PROJECTION_HAS_EXTENDED_PROPERTIES_INDEX = 18;
	public static final int PROJECTION_RRULE_INDEX = 19;
	public static final int PROJECTION_RDATE_INDEX = 20;
	public static final int PROJECTION_EXRULE_INDEX = 21;
	public static final int PROJECTION_EXDATE_INDEX = 22;
	/**
	 * Points at "original_id", the column for the long originalId.
	 */
	public static final int PROJECTION_ORIGINAL_ID_INDEX = 23;
	public static final int PROJECTION_ORIGINAL_SYNC_ID_INDEX = 24;
	public static final int PROJECTION_ORIGINAL_INSTANCE_TIME_INDEX = 25;
	public static final int PROJECTION_ORIGINAL_ALL_DAY_INDEX = 26;
	public static final int PROJECTION_LAST_DATE_INDEX = 27;
	public static final int PROJECTION_HAS_ATTENDEE_DATA_INDEX = 28;
	public static final int PROJECTION_GUESTS_CAN_MODIFY_INDEX = 29;
	public static final int PROJECTION_GUESTS_CAN_INVITE_OTHERS_INDEX = 30;
	public static final int PROJECTION_GUESTS_CAN_SEE_GUESTS_INDEX = 31;
	public static final int PROJECTION_ORGANIZER_INDEX = 32;
	public static final int PROJECTION_CAN_INVITE_OTHERS_INDEX = 33;
	public static final int PROJECTION_CALENDAR_COLOR_INDEX = 34;
	/**
	 * Points at "calendar_color_index", feeding calendarColorKey.
	 */
	public static final int PROJECTION_CALENDAR_COLOR_KEY_INDEX = 35;
	public static final int PROJECTION_CALENDAR_DISPLAY_NAME_INDEX = 36;
	public static final int PROJECTION_CALENDAR_ACCESS_LEVEL_INDEX = 37;
	public static final int PROJECTION_VISIBLE_INDEX = 38;
	public static final int PROJECTION_CALENDAR_TIME_ZONE_INDEX = 39;
	public static final int PROJECTION_SYNC_EVENTS_INDEX = 40;
	public static final int PROJECTION_OWNER_ACCOUNT_INDEX = 41;
	public static final int PROJECTION_CAN_ORGANIZER_RESPOND_INDEX = 42;
	public static final int PROJECTION_CAN_MODIFY_TIME_ZONE_INDEX = 43;
	public static final int PROJECTION_MAX_REMINDERS_INDEX = 44;
	public static final int PROJECTION_ALLOWED_REMINDERS_INDEX = 45;
	public static final int PROJECTION_ALLOWED_AVAILABILITY_INDEX = 46;
	/**
	 * Last index, 47, one less than the array's length of 48.
	 */
	public static final int PROJECTION_ALLOWED_ATTENDEE_TYPES_INDEX = 47;

	/**
	 * Returns the primitive, so an unset bean gives 0 rather than null.
	 */
	public long getCalendarId() {
		return calendarId;
	}
	public void setCalendarId(long calendarId) {
		this.calendarId = calendarId;
	}
	/**
	 * Returns the value that came from the "title" column.
	 */
	public String getName() {
		return name;
	}
	/**
	 * Stores any string, null included; no length or content check.
	 */
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getEventLocation() {
		return eventLocation;
	}
	public void setEventLocation(String eventLocation) {
		this.eventLocation = eventLocation;
	}
	public String getEventColor() {
		return eventColor;
	}
	public void setEventColor(String eventColor) {
		this.eventColor = eventColor;
	}
	public String getEventColorKey() {
		return eventColorKey;
	}
	public void setEventColorKey(String eventColorKey) {
		this.eventColorKey = eventColorKey;
	}
	/**
	 * Returns what came from "eventStatus".
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSelfAttendeeStatus() {
		return selfAttendeeStatus;
	}
	public void setSelfAttendeeStatus(String selfAttendeeStatus) {
		this.selfAttendeeStatus = selfAttendeeStatus;
	}
	public String getLastSynced() {
		return lastSynced;
	}
	public void setLastSynced(String lastSynced) {
		this.lastSynced = lastSynced;
	}
	/**
	 * Returns the start exactly as stored, with no parsing or time zone applied.
	 */
	public String getDtstart() {
		return dtstart;
	}
	public void setDtstart(String dtstart) {
		this.dtstart = dtstart;
	}
	public String getDtend() {
		return dtend;
	}
	public void setDtend(String dtend) {
		this.dtend = dtend;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getEventTimezone() {
		return eventTimezone;
	}
	public void setEventTimezone(String eventTimezone) {
		this.eventTimezone = eventTimezone;
	}
	public String getEventEndTimezone() {
		return eventEndTimezone;
	}
	public void setEventEndTimezone(String eventEndTimezone) {
		this.eventEndTimezone = eventEndTimezone;
	}
	public String getAllDay() {
		return allDay;
	}
	public void setAllDay(String allDay) {
		this.allDay = allDay;
	}
	public String getAccessLevel() {
		return accessLevel;
	}
	public void setAccessLevel(String accessLevel) {
		this.accessLevel = accessLevel;
	}
	public String getAvailability() {
		return availability;
	}
	public void setAvailability(String availability) {
		this.availability = availability;
	}
	public String getHasAlarm() {
		return hasAlarm;
	}
	public void setHasAlarm(String hasAlarm) {
		this.hasAlarm = hasAlarm;
	}
	public String getHasExtendedProperties() {
		return hasExtendedProperties;
	}
	public void setHasExtendedProperties(String hasExtendedProperties) {
		this.hasExtendedProperties = hasExtendedProperties;
	}
	public String getRrule() {
		return rrule;
	}
	public void setRrule(String rrule) {
		this.rrule = rrule;
	}
	public String getRdate() {
		return rdate;
	}
	public void setRdate(String rdate) {
		this.rdate = rdate;
	}
	public String getExrule() {
		return exrule;
	}
	public void setExrule(String exrule) {
		this.exrule = exrule;
	}
	public String getExdate() {
		return exdate;
	}
	public void setExdate(String exdate) {
		this.exdate = exdate;
	}
	/**
	 * Returns 0 when nothing was set, as the field is a primitive long.
	 */
	public long getOriginalId() {
		return originalId;
	}
	public void setOriginalId(long originalId) {
		this.originalId = originalId;
	}
	public String getOriginalSyncId() {
		return originalSyncId;
	}
	public void setOriginalSyncId(String originalSyncId) {
		this.originalSyncId = originalSyncId;
	}
	public String getOriginalInstanceTime() {
		return originalInstanceTime;
	}
	public void setOriginalInstanceTime(String originalInstanceTime) {
		this.originalInstanceTime = originalInstanceTime;
	}
	public String getOriginalAllDay() {
		return originalAllDay;
	}
	public void setOriginalAllDay(String originalAllDay) {
		this.originalAllDay = originalAllDay;
	}
	public String getLastDate() {
		return lastDate;
	}
	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}
	public String getHasAttendeeData() {
		return hasAttendeeData;
	}
	public void setHasAttendeeData(String hasAttendeeData) {
		this.hasAttendeeData = hasAttendeeData;
	}
	public String getGuestsCanModify() {
		return guestsCanModify;
	}
	public void setGuestsCanModify(String guestsCanModify) {
		this.guestsCanModify = guestsCanModify;
	}
	public String getGuestsCanInviteOthers() {
		return guestsCanInviteOthers;
	}
	public void setGuestsCanInviteOthers(String guestsCanInviteOthers) {
		this.guestsCanInviteOthers = guestsCanInviteOthers;
	}
	public String getGuestsCanSeeGuests() {
		return guestsCanSeeGuests;
	}
	public void setGuestsCanSeeGuests(String guestsCanSeeGuests) {
		this.guestsCanSeeGuests = guestsCanSeeGuests;
	}
	public String getOrganizer() {
		return organizer;
	}
	public void setOrganizer(String organizer) {
		this.organizer = organizer;
	}
	public String getCanInviteOthers() {
		return canInviteOthers;
	}
	public void setCanInviteOthers(String canInviteOthers) {
		this.canInviteOthers = canInviteOthers;
	}
	public String getCalendarColor() {
		return calendarColor;
	}
	public void setCalendarColor(String calendarColor) {
		this.calendarColor = calendarColor;
	}
	public String getCalendarColorKey() {
		return calendarColorKey;
	}
	public void setCalendarColorKey(String calendarColorKey) {
		this.calendarColorKey = calendarColorKey;
	}
	public String getCalendarDisplayName() {
		return calendarDisplayName;
	}
	public void setCalendarDisplayName(String calendarDisplayName) {
		this.calendarDisplayName = calendarDisplayName;
	}
	public String getCalendarAccessLevel() {
		return calendarAccessLevel;
	}
	public void setCalendarAccessLevel(String calendarAccessLevel) {
		this.calendarAccessLevel = calendarAccessLevel;
	}
	public String getVisible() {
		return visible;
	}
	public void setVisible(String visible) {
		this.visible = visible;
	}
	public String getCalendarTimeZone() {
		return calendarTimeZone;
	}
	public void setCalendarTimeZone(String calendarTimeZone) {
		this.calendarTimeZone = calendarTimeZone;
	}
	public String getSyncEvents() {
		return syncEvents;
	}
	public void setSyncEvents(String syncEvents) {
		this.syncEvents = syncEvents;
	}
	public String getOwnerAccount() {
		return ownerAccount;
	}
	public void setOwnerAccount(String ownerAccount) {
		this.ownerAccount = ownerAccount;
	}
	public String getCanOrganizerRespond() {
		return canOrganizerRespond;
	}
	public void setCanOrganizerRespond(String canOrganizerRespond) {
		this.canOrganizerRespond = canOrganizerRespond;
	}
	public String getCanModifyTimeZone() {
		return canModifyTimeZone;
	}
	public void setCanModifyTimeZone(String canModifyTimeZone) {
		this.canModifyTimeZone = canModifyTimeZone;
	}
	/**
	 * Returns the count as text, as stored.
	 */
	public String getMaxReminders() {
		return maxReminders;
	}
	public void setMaxReminders(String maxReminders) {
		this.maxReminders = maxReminders;
	}
	public String getAllowedReminders() {
		return allowedReminders;
	}
	public void setAllowedReminders(String allowedReminders) {
		this.allowedReminders = allowedReminders;
	}
	public String getAllowedAvailability() {
		return allowedAvailability;
	}
	public void setAllowedAvailability(String allowedAvailability) {
		this.allowedAvailability = allowedAvailability;
	}
	public String getAllowedAttendeeTypes() {
		return allowedAttendeeTypes;
	}
	public void setAllowedAttendeeTypes(String allowedAttendeeTypes) {
		this.allowedAttendeeTypes = allowedAttendeeTypes;
	}
	/**
	 * The id is kept apart from the projection, so this returns 0 until setEventID runs.
	 */
	public long getEventID() {
		return eventID;
	}
	/**
	 * The only setter whose value has no column in EVENT_PROJECTION; callers must supply the id
	 * from another source.
	 */
	public void setEventID(long eventID) {
		this.eventID = eventID;
	}
	
	
	
}
