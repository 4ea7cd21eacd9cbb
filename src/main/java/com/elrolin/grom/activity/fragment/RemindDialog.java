/*
 * Shows a dialog for an event starting now, with close, navigate, open, decline and snooze
 * buttons. setArguments caches the light event and onAttach keeps the host activity. onCreateView
 * loads the full event by uid through GromMediator and fills in the name, a fixed "now" start and
 * the location. Decline passes the uid to GromMediator.doFailEvent. Snooze works out a new
 * reminder time from the current time and the reminder spinner, then saves it through
 * GromMediator.saveCustomReminder. Every button dismisses the dialog and finishes the host
 * activity.
 */
package com.elrolin.grom.activity.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrolin.grom.activity.R;
import com.elrolin.grom.activity.ShowDetailsActivity;
import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.core.GromMediator;
import com.elrolin.grom.domain.EventLightObject;
import com.elrolin.grom.domain.GROMEventBean;
import com.elrolin.grom.domain.InstanceState;
import com.elrolin.grom.view.ReminderSpinnerUtil;

import java.util.Date;

public class RemindDialog extends DialogFragment implements OnClickListener{

    /**
     * The event of this dialog, from its setArguments call.
     */
    private EventLightObject eventLightObject;
    /**
     * The host from onAttach. It is set before onCreateView runs and is used for lookups, launches
     * and finishing.
     */
    private Activity activity;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Caches the event when arguments arrive. A null args bundle throws here.
        eventLightObject = (EventLightObject) args.getSerializable(GROMConst.KEY_EVENT);
    }

    @Override
    public void onAttach(Activity hostActivity) {
        this.activity = hostActivity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.app_name) + getString(R.string.event_starting_title));
        // The full bean holds the name, location and coordinates used below. The snooze button
        // also edits and saves it.
        final GROMEventBean detailEvent = GromMediator.getDetailEvent(activity.getContentResolver(), eventLightObject.getUid(), activity.getApplicationContext());
        // Declared final so the snooze listener can read the spinner from this view at click time.
        final View view = inflater.inflate(R.layout.remind_dialog_fragment_layout, null);
        TextView eventName = (TextView) view.findViewById(R.id.reminder_textView);
        eventName.setText(detailEvent.getName());
        TextView eventStartTime = (TextView) view.findViewById(R.id.event_time);
        // The start label is always "now" and is not worked out from the event's time.
        eventStartTime.setText(getString(R.string.start_time) + " " + getString(R.string.now));
        TextView eventLocation = (TextView) view.findViewById(R.id.event_location);
        eventLocation.setText(getString(R.string.location) + detailEvent.getEventLocation());
        // CLOSE BUTTON
        view.findViewById(R.id.alert_button_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
            }});
        // NAVIGATE BUTTON
        view.findViewById(R.id.alert_button_navigate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both coordinates must be nonzero for the directions URL; otherwise a geo search
                // on the encoded location text is started.
                if ((detailEvent.getLatitude() != 0) && (detailEvent.getLongitude() != 0)) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr="
                                    + detailEvent.getLatitude()
                                    + "," + detailEvent.getLongitude()));
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("geo:0,0?q=" + Uri.encode(detailEvent.getEventLocation())));
                    activity.startActivity(intent);
                }
                dismiss();
                activity.finish();
            }
        });
        // OPEN BUTTON
        view.findViewById(R.id.alert_button_open_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like PreRemindDialog's open button, this builds an instance state from the
                // event's numeric start string. It launches from the application context, hence
                // the new-task flag.
                Intent intent = new Intent(activity.getApplicationContext(),ShowDetailsActivity.class);
                InstanceState ins = new InstanceState();
                eventLightObject.setInstanceState(ins);
                ins.setTime(Long.valueOf(eventLightObject.getStartDT()));
                Bundle bundle = new Bundle();
                bundle.putSerializable(GROMConst.KEY_INSTANCE, ins);
                bundle.putSerializable(GROMConst.KEY_EVENT, eventLightObject);

                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplicationContext().startActivity(intent);
                dismiss();
                activity.finish();
            }
        });
        // DECLINE BUTTON
        view.findViewById(R.id.alert_button_decline).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the uid and the application context to GromMediator.doFailEvent,
                // then closes the dialog and the host.
                GromMediator.doFailEvent(eventLightObject.getUid(),activity.getApplicationContext());
                dismiss();
                activity.finish();
            }});
        // SNOOZE BUTTON
        view.findViewById(R.id.alert_button_snooze).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner position is read when the button is pressed, and the time base is
                // the click time. The resulting millis replace the event's reminder before it is
                // saved.
                long reminderMillis = ReminderSpinnerUtil.getSnoozeReminderMillis(new Date().getTime(),
                        ((Spinner)view.findViewById(R.id.alert_reminder_dt)).getSelectedItemPosition());
                detailEvent.setReminder(reminderMillis);
                GromMediator.saveCustomReminder(detailEvent,activity);
                dismiss();
                activity.finish();
            }});
        // Filled from R.array.event_reminder_array. The selected position is what
        // getSnoozeReminderMillis receives, so the array order must match that method's mapping.
        Spinner sp_event_reminder = (Spinner) view.findViewById(R.id.alert_reminder_dt);
        ArrayAdapter<CharSequence> adapterEventReminder = ArrayAdapter.createFromResource(
                this.activity, R.array.event_reminder_array,
                android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapterEventReminder
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_event_reminder.setAdapter(adapterEventReminder);
        // Starts on the first choice, so pressing snooze without changing it uses position 0.
        sp_event_reminder.setSelection(0);
        return view;}

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }}
