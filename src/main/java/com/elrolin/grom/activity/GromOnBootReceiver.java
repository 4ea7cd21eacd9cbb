/*
 * Broadcast receiver whose onReceive is empty, so each delivered broadcast is ignored.
 */
package com.elrolin.grom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GromOnBootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
