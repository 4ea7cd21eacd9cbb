/*
 * Builds a platform-specific DAO factory from an integer code. Only ANDROID_2_2_OR_OLDER (2) maps
 * to Android22DAOFactory, and any other code returns null, so callers must check the result. Each
 * concrete factory then supplies an EventDAO.
 */
package com.elrolin.grom.persictence;

import android.content.ContentResolver;

import com.elrolin.grom.persictence.android22.Android22DAOFactory;

/**
 * 
 * Абстрактная фабрика ДАО.
 */

public abstract class DAOFactory {

    public static final int ANDROID_2_2_OR_OLDER = 2;              

    /**
     * Возвращает фабрику ДАО в зависимости от версии платформы 
     */
    public static DAOFactory getDAOFactory(int whichFactory, ContentResolver contentResolver) {

    	DAOFactory result = null;
        switch (whichFactory) {
        case ANDROID_2_2_OR_OLDER : 
        	result = new Android22DAOFactory(contentResolver); 
        	break;
        default: 
        	result = null;break;
        }
        
        return result;
    }

    public abstract EventDAO getEventDAO();                  
                                                                    
}
