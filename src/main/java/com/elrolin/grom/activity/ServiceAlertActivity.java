/*
 * Hosts the alert dialog for an event, then sounds and vibrates. On first creation, onCreate picks
 * PreRemindDialog when the intent's KEY_GET_REMINDER is true, and RemindDialog otherwise. It
 * passes the event in the dialog's arguments and shows the dialog as non-cancelable. The dialog
 * buttons finish this activity, so the screen lives only as long as its dialog.
 */
package com.elrolin.grom.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.elrolin.grom.activity.fragment.PreRemindDialog;
import com.elrolin.grom.activity.fragment.RemindDialog;
import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.domain.EventLightObject;

public class ServiceAlertActivity extends Activity {

    /**
     * Refreshed from the "checkboxVibrate" preference (default true) in both onCreate and onStart.
     * It controls both the notification sound and the vibration.
     */
    public static Boolean checkboxVibratePrefValue;

    @Override
    protected void onStart() {
        super.onStart();
        checkboxVibratePrefValue = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("checkboxVibrate",true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        checkboxVibratePrefValue = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("checkboxVibrate",true);
        super.onCreate(savedInstanceState);
        // A recreated activity gets its dialog back from the fragment manager, so it neither shows
        // a second one nor sounds again.
        if (savedInstanceState != null) return;
        Bundle bund = getIntent().getExtras();
        // getBoolean yields false when the key is absent, so an intent without it gets
        // RemindDialog.
        boolean reminder = bund.getBoolean(GROMConst.KEY_GET_REMINDER);
        EventLightObject l_event = (EventLightObject) bund.getSerializable(GROMConst.KEY_EVENT);
        DialogFragment eventDialog;
        if (reminder) {
            eventDialog = new PreRemindDialog();
            Bundle b = new Bundle();
            b.putSerializable(GROMConst.KEY_EVENT, l_event);
            // Both dialogs read their event inside their setArguments override, so the arguments
            // must be set before show.
            eventDialog.setArguments(b);
        }else{
          eventDialog = new RemindDialog();
          Bundle b = new Bundle();
          b.putSerializable(GROMConst.KEY_EVENT, l_event);
          eventDialog.setArguments(b);
          }
        // With cancel turned off, back and outside taps leave the dialog up, and only its buttons
        // close it and finish the activity.
        eventDialog.setCancelable(false); //do not let cancel dialog
        eventDialog.show(getFragmentManager(), "eventDialog");
        if(checkboxVibratePrefValue){
            //Play default notification unless disabled in application preferences
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
            //Vibrate device
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 500 milliseconds; this needs the VIBRATE permission.
            v.vibrate(500);
        }
    }

	/*
     * Closes this activity
     */
    protected void stopActivity() {
        finish();
    }


}
