/*
 * Shows a date picker dialog on top of ShowDetailsActivity and writes the chosen date into the
 * button that the activity's static currentDTview id selects. The OK listener set in
 * onCreateDialog sets isDone and calls onDateSet itself. onDateSet reads the event's old start and
 * end through collectEventObject, then writes the new date text. Unless the changed button is the
 * end-date control, it reads the new start again and moves the end fields so the event keeps its
 * length.
 */
package com.elrolin.grom.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.DatePicker;

import com.elrolin.grom.activity.R;
import com.elrolin.grom.activity.ShowDetailsActivity;
import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.core.tools.DateTimeTools;
import com.elrolin.grom.domain.GROMEventBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener
{
    private ShowDetailsActivity showDetailsActivity;
    private Button textViewContainer;
    /**
     * Static, so every instance of this fragment shares the last picked date; each accepted
     * onDateSet replaces it.
     */
    static Calendar sDate;
    static Context sContext;
    protected boolean isDone;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to ShowDetailsActivity: any other host activity throws
        // ClassCastException here.
        showDetailsActivity = (ShowDetailsActivity) activity;
        textViewContainer = (Button) activity.findViewById(ShowDetailsActivity.currentDTview);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // onDateSet acts only while isDone is true, and only this OK listener sets it, so a date
        // callback that comes without pressing OK leaves the fields unchanged. This listener
        // replaces the dialog's own OK handling, so it hands the picked date on itself.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(android.R.string.ok),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    isDone = true;
                    DatePicker picker = ((DatePickerDialog) dialog).getDatePicker();
                    onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                } else {
                    isDone = false;
                }
            }
        });
        return datePickerDialog;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        if(isDone) {
        // The old duration must be taken before the button text changes below, because
        // collectEventObject is called again afterward to read the new start; e.g. start 10:00 and
        // end 11:30 give difference 5,400,000 ms.
        long startTimeOld = 0;
        long endTimeOld = 0;
        long difference = 0;
        GROMEventBean eventOld = null;
        if(showDetailsActivity != null) {
            eventOld = showDetailsActivity.collectEventObject();
            startTimeOld = eventOld.getDtstart();
            endTimeOld = eventOld.getDtend();
            difference = endTimeOld - startTimeOld;
        }
        StringBuilder nowYYYYMMDD;
        sDate = Calendar.getInstance();
        // set(year, month, day) changes only the date fields, so the time of day from getInstance
        // stays; month is zero-based, as the picker reports it.
        sDate.set(year, month, day);
        SimpleDateFormat formatter = new SimpleDateFormat(GROMConst.LightEvent_DateFormat, Locale.getDefault());
        nowYYYYMMDD = new StringBuilder(formatter.format(sDate.getTime()));

        textViewContainer = (Button) showDetailsActivity.findViewById(ShowDetailsActivity.currentDTview); // should be reinitializated in each callback
        textViewContainer.setText(nowYYYYMMDD);
        long startTimeNew = 0;

        // Picking the end date changes only that button; picking any other date moves the end by
        // the kept duration, e.g. new start 09:00 plus 5,400,000 ms gives end 10:30.
        if (textViewContainer.getId() != R.id.event_end_date_control) {
            startTimeNew = showDetailsActivity.collectEventObject().getDtstart();
            startTimeNew += difference;
            // The end-time button is rewritten only when no event is loaded or the loaded event is
            // not all-day; the end-date button below is always rewritten.
            if(showDetailsActivity.event == null || (showDetailsActivity.event != null && !showDetailsActivity.event.isAllday())) {
                ((Button) showDetailsActivity.findViewById(R.id.event_end_time))
                    .setText(DateTimeTools.getDateField(String.valueOf(startTimeNew), false, Locale.getDefault()));
            }
            ((Button) showDetailsActivity.findViewById(R.id.event_end_date_control))
                    .setText(DateTimeTools.getDateField(String.valueOf(startTimeNew), true, Locale.getDefault()));

        }
    }    }
}
