package com.elrolin.grom.view;

import android.util.SparseArray;

public class ReminderSpinnerUtil {


    /**
     * Keys are spinner positions 0–12 and values are delays in ms. Position 12 means no reminder.
     * The largest value, 2 days = 172,800,000, fits in int.
     */
    private static SparseArray<Long> integerLongLinkedHashMap = new SparseArray<Long>();
    static {
        integerLongLinkedHashMap.put(0, Long.valueOf(1000 * 60 * 10)); //10min
        integerLongLinkedHashMap.put(1, Long.valueOf(1000 * 60 * 15)); //15min
        integerLongLinkedHashMap.put(2, Long.valueOf(1000 * 60 * 20)); //20min
        integerLongLinkedHashMap.put(3, Long.valueOf(1000 * 60 * 25)); //25min
        integerLongLinkedHashMap.put(4, Long.valueOf(1000 * 60 * 30)); //30min
        integerLongLinkedHashMap.put(5, Long.valueOf(1000 * 60 * 45)); //45min
        integerLongLinkedHashMap.put(6, Long.valueOf(1000 * 60 * 60)); //1h
        integerLongLinkedHashMap.put(7, Long.valueOf(1000 * 60 * 60 * 2)); //2h
        integerLongLinkedHashMap.put(8, Long.valueOf(1000 * 60 * 60 * 3)); //3h
        integerLongLinkedHashMap.put(9, Long.valueOf(1000 * 60 * 60 * 12)); //12h
        integerLongLinkedHashMap.put(10, Long.valueOf(1000 * 60 * 60 * 24)); //1d
        integerLongLinkedHashMap.put(11, Long.valueOf(1000 * 60 * 60 * 24 * 2)); //2d
        integerLongLinkedHashMap.put(12, Long.valueOf(0));
    }

    /**
     * Keys must stay contiguous from 0, because the loop looks up by key up to size(). An unknown
     * delay maps to position 0.
     */
    public static int getSpinnerItemId(long delay) {
        for(int i = 0; i < integerLongLinkedHashMap.size(); i++) {
            Long aLong = integerLongLinkedHashMap.get(i);
            if(aLong.equals(delay)) {
                return i;
            }
        }
        return 0;
    }

    public static long getCurrentReminderMillis(long starTimeEvent, int spinnerItemId) {
        long millisReminderDelay = getMillesFromSpinnerID(spinnerItemId);
        // A zero delay returns 0, meaning no reminder, not the start time. Example: start
        // 1,000,000,000 with item 0 gives 999,400,000.
        return millisReminderDelay == 0 ? 0 : starTimeEvent - millisReminderDelay;
    }

    public static long getSnoozeReminderMillis(long starTimeEvent, int spinnerItemId) {
        long millisReminderDelay = getMillesFromSpinnerID(spinnerItemId);
        return millisReminderDelay == 0 ? 0 : starTimeEvent + millisReminderDelay;
    }

    /**
     * Unknown ids fall back to the 10-minute delay.
     */
    private static long getMillesFromSpinnerID(int spinnerItemId) {
        long millisReminderDelay;
        if(integerLongLinkedHashMap.indexOfKey(Integer.valueOf(spinnerItemId)) >= 0) {
            millisReminderDelay = integerLongLinkedHashMap.get(Integer.valueOf(spinnerItemId));
        } else {
            millisReminderDelay = integerLongLinkedHashMap.get(Integer.valueOf(0));
        }
        return millisReminderDelay;
    }
}
