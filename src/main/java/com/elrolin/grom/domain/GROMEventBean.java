/*
 * Holds one editable event as plain fields with getters and setters; the only logic is in the
 * constructors' defaults. Because it is Serializable, it can travel between screens as an Intent
 * extra. The map tests read one back from the details screen through collectEventObject. They also
 * fill one with an id, a type and coordinates for the local database helper's updateEvent.
 */
package com.elrolin.grom.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * One event as the details screen edits it: the calendar provider's columns with the start and
 * end as epoch milliseconds, plus the app's own extras (type, priority, reminder, coordinates,
 * failed flag) kept in the local table.
 */
public class GROMEventBean implements Serializable {

	/**
	 * A fixed value lets Java serialization read back instances written with this class shape; it
	 * must change if the fields change incompatibly.
	 */
	private static final long serialVersionUID = 4102866190473822187L;
	/**
	 * A new event lasts one hour until the user moves its end.
	 */
	private static final long NEW_EVENT_LENGTH = 60 * 60 * 1000;

	/**
	 * The constructors leave this at 0, and setEventID ties the bean to a provider event, as the
	 * map test does before it stores extras.
	 */
	private long eventID;
	private long calendarId;
	private String name;
	private String description;
	private String eventLocation;
	private String eventTimeZone;
	/**
	 * Epoch milliseconds. The Date constructor sets dtend to dtstart plus one hour, so a start at
	 * 10:00 ends at 11:00. The setters accept any pair of values.
	 */
	private long dtstart;
	private long dtend;
	private String duration;
	private String rule;
	private boolean allday;
	private int eventType;
	private int priority;
	private long reminder;
	/**
	 * The coordinates stay 0.0 until they are set.
	 */
	private double latitude;
	private double longitude;
	private boolean failed;

	/**
	 * Only name gets a non-null default, the empty string; description, location, time zone,
	 * duration and rule stay null until they are set.
	 */
	public GROMEventBean() {
		super();
		this.name = "";
	}

	/**
	 * A new event, not yet saved (id 0), that starts at the given time.
	 */
	public GROMEventBean(Date start) {
		// Calling this() first applies the empty-name default to dated events too.
		this();
		// start must not be null, because getTime is called on it directly.
		this.dtstart = start.getTime();
		this.dtend = dtstart + NEW_EVENT_LENGTH;
	}

	public long getEventID() {
		return eventID;
	}

	public void setEventID(long eventID) {
		this.eventID = eventID;
	}

	public long getCalendarId() {
		return calendarId;
	}

	public void setCalendarId(long calendarId) {
		this.calendarId = calendarId;
	}

	public String getName() {
		return name;
	}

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

	public String getEventTimeZone() {
		return eventTimeZone;
	}

	public void setEventTimeZone(String eventTimeZone) {
		this.eventTimeZone = eventTimeZone;
	}

	public long getDtstart() {
		return dtstart;
	}

	public void setDtstart(long dtstart) {
		this.dtstart = dtstart;
	}

	public long getDtend() {
		return dtend;
	}

	public void setDtend(long dtend) {
		this.dtend = dtend;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public boolean isAllday() {
		return allday;
	}

	public void setAllday(boolean allday) {
		this.allday = allday;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public long getReminder() {
		return reminder;
	}

	public void setReminder(long reminder) {
		this.reminder = reminder;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}
}
