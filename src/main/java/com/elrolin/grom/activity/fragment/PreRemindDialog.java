/*
 * Shows a dialog before an event starts, with close, navigate and open buttons. setArguments
 * caches the light event, onAttach keeps the host activity, and onCreateView loads the full event
 * by uid through GromMediator. onCreateView then fills in the name, start and location and wires
 * the buttons. Every button dismisses the dialog and finishes the host activity, so the alert
 * screen ends with it.
 */
package com.elrolin.grom.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrolin.grom.activity.R;
import com.elrolin.grom.activity.ShowDetailsActivity;
import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.core.GromMediator;
import com.elrolin.grom.core.tools.DateTimeTools;
import com.elrolin.grom.domain.EventLightObject;
import com.elrolin.grom.domain.GROMEventBean;
import com.elrolin.grom.domain.InstanceState;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PreRemindDialog extends DialogFragment implements OnClickListener {


    /**
     * The event of this dialog, from its setArguments call.
     */
    private EventLightObject eventLightObject;
    /**
     * The host from onAttach. onCreateView and the button listeners use it for the content
     * resolver, for launching activities and for finishing.
     */
    private Activity activity;


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Caches the event as soon as arguments arrive. A null args bundle throws here.
        eventLightObject = (EventLightObject) args.getSerializable(GROMConst.KEY_EVENT);
    }

    @Override
    public void onAttach(Activity hostActivity) {
        this.activity = hostActivity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The full bean supplies name, start, location and coordinates. The light object is still
        // used by the open button for its uid and start string.
        final GROMEventBean detailEvent = GromMediator.getDetailEvent(activity.getContentResolver(), eventLightObject.getUid(), activity.getApplicationContext());
        Dialog dialog = getDialog();
        dialog.setTitle(getString(R.string.app_name) + getString(R.string.reminding_you));
        View view = inflater.inflate(R.layout.event_dialog_fragment_layout, null);
        TextView eventName = (TextView) view.findViewById(R.id.event_textView);
        eventName.setText(detailEvent.getName());
        TextView eventStartTime = (TextView) view.findViewById(R.id.event_time);
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        Calendar start = Calendar.getInstance();
        start.setTime(new Date(detailEvent.getDtstart()));
        String time = DateTimeTools.getDateField(String.valueOf(detailEvent.getDtstart()));
        // Only the day of year is compared. When it matches the current day, "today" is put before
        // the formatted date field; otherwise only the date field follows the label.
        if (cal.get(Calendar.DAY_OF_YEAR) == start.get(Calendar.DAY_OF_YEAR)) {
            eventStartTime.setText(getString(R.string.start_date) + " " + getString(R.string.today) +time);
        }else {
            eventStartTime.setText(getString(R.string.start_date) + " " + time);
        }
        TextView eventLocation = (TextView) view.findViewById(R.id.event_location);
        eventLocation.setText(getString(R.string.location) + detailEvent.getEventLocation());
        // CLOSE BUTTON
        view.findViewById(R.id.alert_button_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PreRemindDialog.this.activity.finish();
            }}
        );
        // NAVIGATE BUTTON
        view.findViewById(R.id.alert_button_navigate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both coordinates must be nonzero to use the directions URL. For example, a
                // latitude of 0 with a longitude of 30 falls through to a geo search on the
                // encoded location text.
                if ((detailEvent.getLatitude() != 0) && (detailEvent.getLongitude() != 0)) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr="
                                    + detailEvent.getLatitude()
                                    + "," + detailEvent.getLongitude()));
                    PreRemindDialog.this.activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("geo:0,0?q=" + Uri.encode(detailEvent.getEventLocation())));
                    PreRemindDialog.this.activity.startActivity(intent);
                }
                dismiss();
                PreRemindDialog.this.activity.finish();
            }
        });
        // OPEN BUTTON
        view.findViewById(R.id.alert_button_open_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is set. The
                // instance state is linked to the event and gets its time from the event's start
                // string, which must be numeric.
                Intent intent = new Intent(PreRemindDialog.this.activity.getApplicationContext(),ShowDetailsActivity.class);
                Bundle bundle = new Bundle();
                InstanceState ins = new InstanceState();
                eventLightObject.setInstanceState(ins);
                ins.setTime(Long.valueOf(eventLightObject.getStartDT()));
                bundle.putSerializable(GROMConst.KEY_INSTANCE, ins);
                bundle.putSerializable(GROMConst.KEY_EVENT, eventLightObject);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PreRemindDialog.this.activity.getApplicationContext().startActivity(intent);
                dismiss();
                PreRemindDialog.this.activity.finish();
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
        this.activity.finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

}
