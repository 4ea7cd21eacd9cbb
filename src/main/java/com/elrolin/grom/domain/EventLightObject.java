/*
 * Holds a compact event item for display: id, name, place or coordinates, start and end text, a
 * date label and state flags. Every constructor fills the same defaults and creates a fresh
 * InstanceState; three of them derive the label in additional from start and end through
 * DateTimeTools.getDateField. Equality and hashing look only at uid, location, latitude and
 * longitude, so two items with those four equal count as the same whatever their name, times or
 * flags.
 */
package com.elrolin.grom.domain;

import com.elrolin.grom.core.tools.DateTimeTools;

import java.io.Serializable;

public class EventLightObject implements Serializable {
	

	private static final long serialVersionUID = -6803454638235462873L;
	private String name;
	private String location;
	private long uid;
	/**
	 * Set once in the constructors from startDT and endDT; setStartDT and setEndDT leave it as it
	 * was, so callers must call setAdditional themselves if the label should follow a changed
	 * time.
	 */
	private String additional;
	private String startDT;
	private String endDT;
	private boolean past;
	private boolean today;
	private double latitude;
	private double longitude;
	private long reminder;
	private boolean failed;
	private int eventType;
	private boolean allday;
	private int calendarColor;
	private InstanceState instanceState;
	

	/**
	 * Leaves latitude and longitude at 0.0, so equality among such items rests on uid and
	 * location.
	 */
	public EventLightObject(long uid,
			String name, String location,  String startDT, String endDT) {
		super();
		this.name = name;
		this.location = location;
		this.uid = uid;
		this.startDT = startDT;
		this.endDT = endDT;
		this.additional = DateTimeTools.getDateField(startDT, endDT);
		this.past = false;
		this.today = false;
		this.failed = false;
		reminder = 0;
		eventType = 0;
		this.allday = false;
		this.calendarColor = 0;
		this.instanceState = new InstanceState();
	}

	/**
	 * Builds an item that carries only a name line: text fields become empty strings rather than
	 * null, uid is 0, and getDateField is not called.
	 */
	public EventLightObject(String nameLine) {
		super();
		this.name = nameLine;
		this.location = "";
		this.uid = 0;
		this.startDT = "";
		this.endDT = "";
		this.additional = "";
		this.past = false;
		this.today = false;
		this.failed = false;
		reminder = 0;
		eventType = 0;
		this.allday = false;
		this.calendarColor = 0;
		this.instanceState = new InstanceState();
	}

	public EventLightObject(long uid,
			String name, String location, String startDT, String endDT, boolean past, boolean today) {
		super();
		this.name = name;
		this.location = location;
		this.uid = uid;
		this.startDT = startDT;
		this.endDT = endDT;
		this.additional = DateTimeTools.getDateField(startDT, endDT);
		this.past = past;
		this.today = today;	
		this.failed = false;	
		reminder = 0;
		eventType = 0;
		this.allday = false;
		this.calendarColor = 0;
		this.instanceState = new InstanceState();
	}

	/**
	 * Location is never assigned here and stays null, so equals compares these items by uid and
	 * coordinates through its null branch for location.
	 */
	public EventLightObject(long uid,
			String name, double latitude,  double longitude, String startDT, String endDT, boolean past, boolean today) {
		super();
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.uid = uid;
		this.startDT = startDT;
		this.endDT = endDT;
		this.additional = DateTimeTools.getDateField(startDT, endDT);
		this.past = past;
		this.today = today;
		this.failed = false;
		reminder = 0;
		eventType = 0;
		this.allday = false;
		this.calendarColor = 0;
		// Each item gets its own InstanceState stamped with the current time, so items built at
		// different moments hold different states even from equal arguments.
		this.instanceState = new InstanceState();
	}

	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getAdditional() {
		return additional;
	}

	public void setAdditional(String additional) {
		this.additional = additional;
	}

	public String getStartDT() {
		return startDT;
	}

	public String getEndDT() {
		return endDT;
	}

	public boolean isPast() {
		return past;
	}

	public boolean isToday() {
		return today;
	}

	/**
	 * Uses the same four fields as equals, so equal items hash alike; each double's bit pattern
	 * has its high and low 32 bits folded together, as the long uid does.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(latitude);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((location == null) ? 0 : location.hashCode());
		temp = Double.doubleToLongBits(longitude);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + (int) (uid ^ (uid >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof EventLightObject))
			return false;
		EventLightObject other = (EventLightObject) obj;
		// Compares bit patterns rather than using ==, so 0.0 and -0.0 differ and NaN equals NaN.
		if (Double.doubleToLongBits(latitude) != Double
				.doubleToLongBits(other.latitude))
			return false;
		if (location == null) {
			if (other.location != null)
				return false;
		} else if (!location.equals(other.location))
			return false;
		if (Double.doubleToLongBits(longitude) != Double
				.doubleToLongBits(other.longitude))
			return false;
		// Names, times, flags, reminder and instanceState are not compared; two items with uid 5,
		// the same location and coordinates 0.0, 0.0 are equal even if their names differ.
		if (uid != other.uid)
			return false;
		return true;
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

	public long getReminder() {
		return reminder;
	}

	public void setReminder(long reminder) {
		this.reminder = reminder;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public void setStartDT(String startDT) {
		this.startDT = startDT;
	}

	public void setEndDT(String endDT) {
		this.endDT = endDT;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	/**
	 * Leaves out allday, calendarColor and instanceState.
	 */
	@Override
	public String toString() {
		return "EventLightObject [uid=" + uid + ", name=" + name + ", location="
				+ location + ", additional=" + additional + ", startDT="
				+ startDT + ", endDT=" + endDT + ", past=" + past + ", today="
				+ today + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", reminder=" + reminder + ", failed=" + failed
				+ ", eventType=" + eventType + "]";
	}

	public InstanceState getInstanceState() {
		return instanceState;
	}

	public void setInstanceState(InstanceState instanceState) {
		this.instanceState = instanceState;
	}

	public boolean isAllday() {
		return allday;
	}

	public void setAllday(boolean allday) {
		this.allday = allday;
	}

	public int getCalendarColor() {
		return calendarColor;
	}

	public void setCalendarColor(int calendarColor) {
		this.calendarColor = calendarColor;
	}
	
	
	
}
