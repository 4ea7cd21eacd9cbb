package com.elrolin.grom.domain;

/**
 * One calendar of the calendar provider: its shown name, id, access level and colour. A spinner
 * shows it by its name.
 */
public class CalendarUnit {

	private String name;
	private String id;
	private String access;
	private Long color;

	public CalendarUnit(String name, String id, String access, Long color) {
		super();
		this.name = name;
		this.id = id;
		this.access = access;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getAccess() {
		return access;
	}

	public Long getColor() {
		return color;
	}

	@Override
	public String toString() {
		return name;
	}
}
