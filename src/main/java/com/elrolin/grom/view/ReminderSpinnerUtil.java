/*
 * Maps reminder spinner positions 0 to 12 to delays in milliseconds, where position 12 means zero
 * delay. It converts between a delay and a position and turns a position into reminder or snooze
 * times.
 */
package com.elrolin.grom.view;

import android.util.SparseArray;

public class ReminderSpinnerUtil {


    /**
     * Keys equal spinner positions and run from 0 to 12 with no gaps, which lets getSpinnerItemId
     * treat the loop index as a key.
     */
    private static SparseArray<Long> reminderDelays = new SparseArray<Long>();
    static {
        reminderDelays.put(0, Long.valueOf(1000 * 60 * 10)); //10min
        reminderDelays.put(1, Long.valueOf(1000 * 60 * 15)); //15min
        reminderDelays.put(2, Long.valueOf(1000 * 60 * 20)); //20min
        reminderDelays.put(3, Long.valueOf(1000 * 60 * 25)); //25min
        reminderDelays.put(4, Long.valueOf(1000 * 60 * 30)); //30min
        reminderDelays.put(5, Long.valueOf(1000 * 60 * 45)); //45min
        reminderDelays.put(6, Long.valueOf(1000 * 60 * 60)); //1h
        reminderDelays.put(7, Long.valueOf(1000 * 60 * 60 * 2)); //2h
        reminderDelays.put(8, Long.valueOf(1000 * 60 * 60 * 3)); //3h
        reminderDelays.put(9, Long.valueOf(1000 * 60 * 60 * 12)); //12h
        reminderDelays.put(10, Long.valueOf(1000 * 60 * 60 * 24)); //1d
        reminderDelays.put(11, Long.valueOf(1000 * 60 * 60 * 24 * 2)); //2d
        reminderDelays.put(12, Long.valueOf(0));
    }

    /**
     * Linear search by value, e.g. 1,800,000 ms returns 4. A delay not in the table returns 0, the
     * 10-minute position.
     */
    public static int getSpinnerItemId(long delay) {
        for(int i = 0; i < reminderDelays.size(); i++) {
            Long aLong = reminderDelays.get(i);
            if(aLong.equals(delay)) {
                return i;
            }
        }
        return 0;
    }

    public static long getCurrentReminderMillis(long startTimeEvent, int spinnerItemId) {
        long millisReminderDelay = getMillisFromSpinnerID(spinnerItemId);
        // Zero delay (position 12) yields 0 instead of the start time; e.g. start at 10:00 with
        // position 1 gives 09:45.
        return millisReminderDelay == 0 ? 0 : startTimeEvent - millisReminderDelay;
    }

    public static long getSnoozeReminderMillis(long startTimeEvent, int spinnerItemId) {
        long millisReminderDelay = getMillisFromSpinnerID(spinnerItemId);
        return millisReminderDelay == 0 ? 0 : startTimeEvent + millisReminderDelay;
    }

    private static long getMillisFromSpinnerID(int spinnerItemId) {
        long millisReminderDelay;
        // An id that is not in the table falls back to position 0, so it yields 10 minutes.
        if(reminderDelays.indexOfKey(Integer.valueOf(spinnerItemId)) >= 0) {
            millisReminderDelay = reminderDelays.get(Integer.valueOf(spinnerItemId));
        } else {
            millisReminderDelay = reminderDelays.get(Integer.valueOf(0));
        }
        return millisReminderDelay;
    }
}
