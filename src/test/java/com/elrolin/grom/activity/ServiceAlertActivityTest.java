/*
 * Runs the alert flow end to end. Events go into the phone's calendar, the main activity is
 * launched so that it schedules a repeating one-minute alarm, and the alarm is fired by hand so
 * the alert activity it starts can be opened. The tests then press dialog buttons and check four
 * things: the intents that get started, the failed flag in the local events table, a snoozed
 * reminder returned by a later mediator query, and vibration switched by a preference. setUp gives
 * the notification sound a media entry so the alert can play it.
 */
package com.elrolin.grom.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.core.GromMediator;
import com.elrolin.grom.domain.EventLightObject;
import com.elrolin.grom.domain.GROMEventBean;
import com.elrolin.grom.host.Phone;
import com.elrolin.grom.persictence.CustomEventsDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Date;
import java.util.List;

import static com.elrolin.grom.activity.GromMainActivityTest.HOUR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceAlertActivityTest {

    Application app = RuntimeEnvironment.getApplication();
    long calendar;
    /**
     * JUnit creates a new instance for each test, so now is taken once per test, and every event
     * offset in that test is measured from it.
     */
    long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        Phone.registerCalendarProvider();
        calendar = Phone.addCalendar("Personal", 700, 0xFF0000FF);
        // the phone's notification sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Starts the app, lets its minute check fire once and returns the alert it opens. */
    Intent minuteCheck() {
        // Launching the main screen is what schedules the check. peekNextScheduledAlarm returns
        // that alarm without removing it, and the interval assertion confirms it repeats every
        // 60000 ms.
        Robolectric.buildActivity(GromMainActivity.class, new Intent()).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm check = alarms.peekNextScheduledAlarm();
        assertEquals(60 * 1000, check.interval);
        alarms.fireAlarm(check);
        // Firing the alarm delivers its pending intent. Idling the main looper lets the work it
        // posts finish before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each getNextStartedActivity call removes and returns the most recently started intent.
        // When two alerts start in the same minute, the one started later comes back first.
        return shadowOf(app).getNextStartedActivity();
    }

    static ServiceAlertActivity open(Intent alert) {
        // Rejects any intent not aimed at the alert activity before building it.
        assertEquals(ServiceAlertActivity.class.getName(), alert.getComponent().getClassName());
        ServiceAlertActivity activity = Robolectric.buildActivity(ServiceAlertActivity.class, alert).setup().get();
        // Idling lets the dialog fragment commit, so that dialog can find it by the tag
        // "eventDialog".
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View dialog(ServiceAlertActivity activity) {
        // The cast is to the framework DialogFragment, because the lookup goes through
        // getFragmentManager rather than the support manager.
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag("eventDialog")).getView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Adds a phone event for later today at "Main St 5". It also writes a local row whose reminder
     * is 30 s after now, so the next minute check finds it due. The id is returned for later
     * lookups.
     */
    long remindedEvent(String title) {
        long start = GromMainActivityTest.laterToday();
        long id = Phone.addEvent(calendar, title, start, start + HOUR, "Main St 5");
        GROMEventBean extras = new GROMEventBean();
        extras.setEventID(id);
        extras.setDtstart(start);
        extras.setReminder(now + 30 * 1000);
        new CustomEventsDatabaseHelper(app, 1).updateEvent(extras);
        return id;
    }

    @Test
    public void aDueReminderOpensThePreReminderWithItsButtons() {
        remindedEvent("Delta call");
        long id = remindedEvent("Dentist");
        // KEY_GET_REMINDER true marks a reminder alert. The start alerts in the next test carry
        // false.
        Intent alert = minuteCheck();
        assertTrue(alert.getBooleanExtra(GROMConst.KEY_GET_REMINDER, false));

        // This is Dentist's alert. It was created after Delta's, so it is popped first.
        ServiceAlertActivity activity = open(alert);
        // the other reminder due in the same minute, started first and read second
        open(shadowOf(app).getNextStartedActivity());
        View view = dialog(activity);
        assertEquals("Dentist", text(view, R.id.event_textView));
        // The location is shown with the "Place: " prefix, and the time text contains the string
        // for today because the start is later today.
        assertEquals("Place: Main St 5", text(view, R.id.event_location));
        assertTrue(text(view, R.id.event_time).contains(activity.getString(R.string.today)));
        // Open view starts the details screen, passing the event as a serialized EventLightObject
        // whose uid is the phone event id, and finishes the alert.
        view.findViewById(R.id.alert_button_open_view).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(id, ((EventLightObject) details.getSerializableExtra(GROMConst.KEY_EVENT)).getUid());
        assertTrue(activity.isFinishing());

        // The previous activity has finished, so each button is tried on a fresh activity built
        // from the same intent.
        activity = open(alert);
        dialog(activity).findViewById(R.id.alert_button_navigate).performClick();
        // With only place text and no coordinates, navigate sends a geo query with the place
        // URL-encoded: the space becomes %20.
        assertEquals("geo:0,0?q=Main%20St%205", shadowOf(activity).getNextStartedActivity().getData().toString());

        activity = open(alert);
        dialog(activity).findViewById(R.id.alert_button_close).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds an empty object that carries only the id. getEvent fills it from the local table, and
     * then the failed flag is read.
     */
    static boolean failed(long id) {
        EventLightObject event = new EventLightObject(id, "", "", "", "");
        new CustomEventsDatabaseHelper(RuntimeEnvironment.getApplication(), 1).getEvent(event);
        return event.isFailed();
    }

    @Test
    public void anEventStartingOpensTheReminderWhereDeclineFailsIt() {
        // local rows: Breakfast's only, so the next free local id is Coffee's, not Standup's
        GROMEventBean breakfast = new GROMEventBean();
        breakfast.setEventID(Phone.addEvent(calendar, "Breakfast", now + 2 * HOUR, now + 3 * HOUR, ""));
        new CustomEventsDatabaseHelper(app, 1).updateEvent(breakfast);
        long coffee = Phone.addEvent(calendar, "Coffee with Ann", now + 2 * HOUR, now + 3 * HOUR, "");
        // Standup starts in 40 s and Beta in 30 s. Both fall within the minute after the check
        // fires, so both get start alerts.
        long id = Phone.addEvent(calendar, "Standup", now + 40 * 1000, now + HOUR, "");
        long beta = Phone.addEvent(calendar, "Beta", now + 30 * 1000, now + HOUR, "");
        Intent alert = minuteCheck();
        assertFalse(alert.getBooleanExtra(GROMConst.KEY_GET_REMINDER, false));

        ServiceAlertActivity activity = open(alert);
        // Beta starts in the same minute; its alert is started first, so read second
        open(shadowOf(app).getNextStartedActivity());
        View view = dialog(activity);
        // A start alert shows the name in reminder_textView, not in the event_textView used by the
        // reminder dialog above.
        assertEquals("Standup", text(view, R.id.reminder_textView));
        view.findViewById(R.id.alert_button_decline).performClick();
        assertTrue(activity.isFinishing());

        // Decline marks only Standup as failed. Beta's alert was opened but never answered, and
        // Coffee holds the next free local id, so neither is marked.
        assertTrue(failed(id));
        assertFalse(failed(beta));
        assertFalse(failed(coffee));
    }

    @Test
    public void snoozeStoresAReminderThatALaterCheckFinds() {
        // The event starts 30 s from now, so the check opens its start alert with a snooze choice.
        long id = Phone.addEvent(calendar, "Standup", now + 30 * 1000, now + HOUR, "");
        ServiceAlertActivity activity = open(minuteCheck());
        View view = dialog(activity);
        ((Spinner) view.findViewById(R.id.alert_reminder_dt)).setSelection(1);
        view.findViewById(R.id.alert_button_snooze).performClick();

        // The lower bound uses the test's start time, and the upper bound is read after the click,
        // plus 15 minutes and 1 ms. A reminder that spinner position 1 set about 15 minutes after
        // the click therefore falls inside the window even though time has passed.
        List<EventLightObject> later = GromMediator.getGromRemindersList(app, app.getContentResolver(),
                new Date(now + 14 * 60000), new Date(System.currentTimeMillis() + 15 * 60000 + 1));
        // Exactly one reminder is found, and it belongs to the snoozed event under its phone id.
        assertEquals(1, later.size());
        assertEquals(id, later.get(0).getUid());
        assertEquals("Standup", later.get(0).getName());
    }

    @Test
    public void vibratesUnlessThePreferenceIsOff() {
        Phone.addEvent(calendar, "Standup", now + 30 * 1000, now + HOUR, "");
        Intent alert = minuteCheck();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // commit writes the preference at once, before open builds the activity that reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkboxVibrate", false).commit();
        open(alert);
        assertFalse(shadowOf(vibrator).isVibrating());

        // The key is removed rather than set to true, which shows that vibration is the default
        // when the preference is absent.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("checkboxVibrate").commit();
        open(alert);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The alert asks for a 500 ms vibration.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }
}
