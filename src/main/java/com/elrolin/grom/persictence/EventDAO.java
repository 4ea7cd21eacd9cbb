/*
 * Contract for creating, finding and updating calendar events described by GROMEventBean.
 */
package com.elrolin.grom.persictence;

import com.elrolin.grom.domain.GROMEventBean;

public interface EventDAO {
	
	public int insertEvent(GROMEventBean eventBean);

	public GROMEventBean findEvent(GROMEventBean eventBean);

	public void updateEvent(GROMEventBean eventBean);

}
