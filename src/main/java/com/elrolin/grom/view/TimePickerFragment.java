/*
 * Shows a time picker dialog on top of ShowDetailsActivity. The picker is preset from the "HH:mm"
 * text of the button that currentDTview selects, or from the current time when that text is empty.
 * The OK button only sets isDone, and onTimeSet acts only while isDone is true. onTimeSet reads
 * the event's old duration through collectEventObject, then writes the new time. Unless the
 * end-time button was changed, it rewrites the end time and end date so the event keeps its
 * length.
 */
package com.elrolin.grom.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.TimePicker;

import com.elrolin.grom.activity.R;
import com.elrolin.grom.activity.ShowDetailsActivity;
import com.elrolin.grom.core.tools.DateTimeTools;
import com.elrolin.grom.domain.GROMEventBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private ShowDetailsActivity showDetailsActivity;
    private Button textViewContainer;
    /**
     * Per instance here, and overwritten by each formatTime call.
     */
    private Calendar sDate;
    protected boolean isDone;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        showDetailsActivity = (ShowDetailsActivity) activity;
        textViewContainer = (Button) activity.findViewById(ShowDetailsActivity.currentDTview);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Looked up again so the preset reads the button that currentDTview selects now, not the
        // one found in onAttach.
        textViewContainer = (Button) showDetailsActivity.findViewById(ShowDetailsActivity.currentDTview);
        String buffer =  textViewContainer.getText().toString();
        if(buffer != null && !buffer.equals("")) {
            // Splits the text at the first colon and removes spaces; e.g. " 09:45" gives hour 9
            // and minute 45. This strips the leading space that onTimeSet writes.
            hour = Integer.valueOf(buffer.substring(0,buffer.indexOf(":")).replaceAll(" ", ""));
            minute = Integer.valueOf(buffer.substring(buffer.indexOf(":") + 1, buffer.length()).replaceAll(" ",""));
        }

        // Create a new instance of TimePickerDialog and return it
        CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
        timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(android.R.string.ok),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only sets the flag; the picked time reaches the fields only through onTimeSet.
                if(which == DialogInterface.BUTTON_POSITIVE) {
                isDone = true;
                } else {
                    isDone = false;
                }
            }
        });
        return timePickerDialog;
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if(isDone) {
            long startTimeOld = 0;
            long endTimeOld = 0;
            // Computed before the button text changes, because collectEventObject is called again
            // below to read the new start.
            long difference = 0;
            GROMEventBean eventOld = null;
            if (showDetailsActivity != null) {
                eventOld = showDetailsActivity.collectEventObject();
                startTimeOld = eventOld.getDtstart();
                endTimeOld = eventOld.getDtend();
                difference = endTimeOld - startTimeOld;
            }
            StringBuilder nowHHmm = formatTime(hourOfDay, minute);

            // The leading space is part of the stored text and is removed again when the dialog is
            // next preset.
            textViewContainer.setText(" " + nowHHmm);
            long startTimeNew = 0;

            // Picking the end time changes only that button; otherwise both end buttons move to
            // the new start plus the old duration, e.g. new start 14:00 plus 3,600,000 ms gives
            // 15:00.
            if (textViewContainer.getId() != R.id.event_end_time) {
                startTimeNew = showDetailsActivity.collectEventObject().getDtstart();
                startTimeNew += difference;
                ((Button) showDetailsActivity.findViewById(R.id.event_end_time))
                        .setText(DateTimeTools.getDateField(String.valueOf(startTimeNew), false, Locale.getDefault()));
                ((Button) showDetailsActivity.findViewById(R.id.event_end_date_control))
                        .setText(DateTimeTools.getDateField(String.valueOf(startTimeNew), true, Locale.getDefault()));
            }
        }
    }

    private StringBuilder formatTime(int hourOfDay, int minute) {
        StringBuilder nowHHmm;
        sDate = Calendar.getInstance();
        // The date part is set to arbitrary values because only HH:mm is formatted, e.g. 7 and 5
        // give "07:05".
        sDate.set(0,0,0,hourOfDay, minute);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        nowHHmm = new StringBuilder(simpleDateFormat.format(sDate.getTime()));

        return nowHHmm;
    }
}
