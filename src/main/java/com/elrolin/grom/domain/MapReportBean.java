/*
 * Wraps a list of EventLightObject items as one serializable value; it starts with an empty list,
 * and equals and hashCode delegate to that list.
 */
package com.elrolin.grom.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapReportBean implements Serializable {

	private static final long serialVersionUID = 830373521681514982L;
	private List<EventLightObject> poiList;
	
	public MapReportBean() {
		super();
		poiList = new ArrayList<EventLightObject>(0);
	}
	/**
	 * Returns the held list itself, so changes made through it change this bean.
	 */
	public List<EventLightObject> getPoiList() {
		return poiList;
	}
	/**
	 * Accepts null; hashCode then uses 0 and equals matches only another null list.
	 */
	public void setPoiList(List<EventLightObject> poiList) {
		this.poiList = poiList;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((poiList == null) ? 0 : poiList.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof MapReportBean))
			return false;
		MapReportBean other = (MapReportBean) obj;
		// Lists match when they hold equal items in the same order, each item compared by uid,
		// location and coordinates.
		if (poiList == null) {
			if (other.poiList != null)
				return false;
		} else if (!poiList.equals(other.poiList))
			return false;
		return true;
	}
	
	
	
	
}
