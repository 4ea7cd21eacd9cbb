/*
 * Pairs a millisecond timestamp with a tab id, both plain values with setters. The no-argument
 * constructor stamps the present moment and picks the today tab from GROMConst, while the
 * two-argument one takes both as given. Equality and hashing use both fields.
 */
package com.elrolin.grom.domain;

import com.elrolin.grom.core.GROMConst;

import java.io.Serializable;
import java.util.Date;

public class InstanceState implements Serializable {

	private static final long serialVersionUID = -7908980070514858364L;
	private long time;
	private int tab;
	
	/**
	 * Stamps the current wall-clock time and uses the today tab.
	 */
	public InstanceState() {
		super();
		time = new Date().getTime();
		tab = GROMConst.FRAGMENT_TODAY_ID;
	}

	/**
	 * Stores both values unchecked; any long time and any int tab are accepted.
	 */
	public InstanceState(long time, int tab) {
		super();
		this.time = time;
		this.tab = tab;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getTab() {
		return tab;
	}

	public void setTab(int tab) {
		this.tab = tab;
	}

	@Override
	public String toString() {
		return "InstanceState [time=" + time + ", tab=" + tab + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + tab;
		// Folds the high 32 bits of time onto the low 32 so the whole timestamp affects the hash.
		result = prime * result + (int) (time ^ (time >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof InstanceState))
			return false;
		InstanceState other = (InstanceState) obj;
		if (tab != other.tab)
			return false;
		if (time != other.time)
			return false;
		return true;
	}
	
	

	
}
