package com.elrolin.grom.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A time dialog that reports the chosen time to its listener whenever it closes, whichever button
 * closed it. The listener decides by its own flag whether the time counts (TimePickerFragment
 * sets that flag in its OK button).
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    private final OnTimeSetListener listener;
    private int hourOfDay;
    private int minute;

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay,
            int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
        this.listener = listener;
        this.hourOfDay = hourOfDay;
        this.minute = minute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        this.hourOfDay = hourOfDay;
        this.minute = minute;
    }

    @Override
    protected void onStop() {
        listener.onTimeSet(null, hourOfDay, minute);
        super.onStop();
    }
}
