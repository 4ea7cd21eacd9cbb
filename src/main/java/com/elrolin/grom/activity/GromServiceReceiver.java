/*
 * On each broadcast, looks for reminders and events in a window from now to 59 seconds later and
 * opens one alert screen for each. checkGromEvents asks GromMediator for reminders first and then
 * for events in that same window. It starts ServiceAlertActivity once per item. Reminder launches
 * carry KEY_GET_REMINDER set to true, so the alert shows the pre-reminder dialog.
 */
package com.elrolin.grom.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.core.GromMediator;
import com.elrolin.grom.domain.EventLightObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GromServiceReceiver extends BroadcastReceiver {
    static Context contextS;

    @Override
    public void onReceive(Context context, Intent intent) {
        contextS = context;
        checkGromEvents(context);
    }

    public void checkGromEvents(Context context) {
        ContentResolver cr = context.getContentResolver();
        Calendar startCD = Calendar.getInstance();
        Calendar endCD = Calendar.getInstance();
        startCD.setTime(new Date());
        endCD.setTime(new Date());
        // The window runs from now to now plus 59 seconds. For example, a broadcast at 10:00:00
        // covers events starting up to 10:00:59, with both ends inclusive in the filter below.
        endCD.add(Calendar.SECOND, 59);
        List<EventLightObject> reminders = GromMediator.getGromRemindersList(context, cr, startCD.getTime(), endCD.getTime());
        for(EventLightObject reminder :reminders){
              Intent intent = new Intent("android.app.category.LAUNCHER");
              intent.setClass(context,ServiceAlertActivity.class);
              intent.putExtra(GROMConst.KEY_EVENT, reminder);
              // Without this flag, ServiceAlertActivity reads false and shows RemindDialog instead
              // of PreRemindDialog.
              intent.putExtra(GROMConst.KEY_GET_REMINDER,true);
              // The context here is the receiver's, not an activity's, so startActivity needs
              // FLAG_ACTIVITY_NEW_TASK.
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(intent);
        }
        ArrayList<EventLightObject> events = GromMediator.getLightEventsList(context, cr, startCD.getTime(), endCD.getTime(), true, true);
        for (EventLightObject eve : events) {
            // getStartDT is a string of epoch milliseconds, and Long.valueOf throws on a
            // non-numeric value. Only events whose start falls inside the window get an alert.
            if (Long.valueOf(eve.getStartDT()) >= startCD.getTimeInMillis() && Long.valueOf(eve.getStartDT()) <= endCD.getTimeInMillis()) {
                Intent intent = new Intent("android.app.category.LAUNCHER");
                intent.setClass(context,ServiceAlertActivity.class);
                intent.putExtra(GROMConst.KEY_EVENT, eve);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

}
