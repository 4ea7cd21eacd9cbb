/*
 * Concrete factory that keeps the ContentResolver it receives and passes it into a new
 * Android22EventDAO on every getEventDAO call.
 */
package com.elrolin.grom.persictence.android22;

import android.content.ContentResolver;

import com.elrolin.grom.persictence.DAOFactory;
import com.elrolin.grom.persictence.EventDAO;

public class Android22DAOFactory extends DAOFactory {

	ContentResolver contentResolver;
	
	public Android22DAOFactory(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}
	
	@Override
	public EventDAO getEventDAO() {
		return new Android22EventDAO(contentResolver);
	}

}
