package com.elrolin.grom.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A time dialog whose OK button runs the listener given for it with setButton and then reports
 * the time, as TimePickerFragment expects: its OK listener sets the flag that makes the reported
 * time count.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    private DialogInterface.OnClickListener okListener;

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay,
            int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        super.setButton(whichButton, text, listener);
        // the dialog's constructor gives itself as the OK listener
        if (whichButton == BUTTON_POSITIVE && listener != this) {
            okListener = listener;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && okListener != null) {
            okListener.onClick(dialog, which);
        }
        super.onClick(dialog, which);
    }
}
