/*
 * Exercises the event details screen in two forms. A new event is opened through the main screen's
 * add button; an existing one is opened with the today page's first row as its KEY_EVENT extra.
 * Tests fill in views, press the save, copy, navigate and picker controls, and then check toasts,
 * alert dialog messages, started intents, and row counts in the phone's event table. They also
 * check the bean read back by GromMediator.getDetailEvent, which holds the phone event's fields
 * together with the values kept in the local table: type, reminder and coordinates. Preferences
 * for past events, failed events and the default calendar decide which rules apply and which
 * controls are enabled.
 */
package com.elrolin.grom.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.core.GromMediator;
import com.elrolin.grom.core.tools.DateTimeTools;
import com.elrolin.grom.domain.EventLightObject;
import com.elrolin.grom.domain.GROMEventBean;
import com.elrolin.grom.host.Phone;
import com.elrolin.grom.persictence.CustomEventsDatabaseHelper;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import static com.elrolin.grom.activity.GromMainActivityTest.DAY;
import static com.elrolin.grom.activity.GromMainActivityTest.HOUR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowDetailsActivityTest {

    long calendar;
    /**
     * Taken once per test, because JUnit makes a new instance for each test method.
     */
    long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        Phone.registerCalendarProvider();
        calendar = Phone.addCalendar("Personal", 700, 0xFF0000FF);
    }

    /** The details screen as the main screen's new event button opens it. */
    static ShowDetailsActivity newEventScreen() {
        GromMainActivity main = Robolectric.buildActivity(GromMainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.btn_add_event).performClick();
        // The click only records an intent. Building from it opens the screen exactly as the main
        // screen asks for it.
        return Robolectric.buildActivity(ShowDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The details screen as a tap on the today page's first row opens it. */
    static ShowDetailsActivity tapToday() {
        GromMainActivity main = Robolectric.buildActivity(GromMainActivity.class, new Intent()).setup().get();
        EventLightObject row = GromMainActivityTest.rows(main, GROMConst.FRAGMENT_TODAY_ID).get(0);
        // Builds by hand the intent that a row tap would send. Every test using this helper puts a
        // single event on today's page, so row 0 is that event.
        Intent intent = new Intent(main, ShowDetailsActivity.class).putExtra(GROMConst.KEY_EVENT, row);
        return Robolectric.buildActivity(ShowDetailsActivity.class, intent).setup().get();
    }

    static String text(ShowDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    static void click(ShowDetailsActivity details, int id) {
        details.findViewById(id).performClick();
        // Idling after each click lets posted work such as dialogs, toasts and started activities
        // finish before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert dialog has been shown, and otherwise the latest dialog's
        // message.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    static int count(String selection) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(GROMConst.ANDROID_CALENDAR_EVENTS_URI, null, selection, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    long eventToday(String title, String place) {
        long start = GromMainActivityTest.laterToday();
        // The event lasts one minute (60000 ms).
        return Phone.addEvent(calendar, title, start, start + 60000, place);
    }

    @Test
    public void newEventIsSavedToTheCalendarAndTheLocalTableAndListed() {
        // A second calendar, so spinner position 1 below picks Work. The assertion on
        // getCalendarId confirms this order.
        long work = Phone.addCalendar("Work", 700, 0xFF00FF00);
        ShowDetailsActivity details = newEventScreen();
        // The calendar chooser is shown for new events only. The existing-event test expects it to
        // be GONE.
        assertEquals(View.VISIBLE, details.findViewById(R.id.spinner_calendar_Layer).getVisibility());
        ((TextView) details.findViewById(R.id.event_name)).setText("Review");
        ((Spinner) details.findViewById(R.id.event_type)).setSelection(2);
        ((Spinner) details.findViewById(R.id.event_reminder_dt)).setSelection(7);
        ((Spinner) details.findViewById(R.id.spinner_calendar)).setSelection(1);
        // Idling lets the spinner selection listeners run before the map picker is opened.
        shadowOf(Looper.getMainLooper()).idle();

        // a place picked on the map: the details come back as a draft
        GromMapActivity picker = GromMapActivityTest.picker(details);
        // Tapping these coordinates and pressing save returns the details screen with the place
        // attached. The saved latitude is checked at the end.
        GromMapActivityTest.map(picker).tap(new LatLng(50.0614, 19.9366));
        picker.findViewById(R.id.btn_map_save).performClick();
        details = GromMapActivityTest.backToDetails(picker);
        click(details, R.id.btn_edit);

        assertEquals(details.getString(R.string.event_creation_message_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
        // After a successful save, the screen finishes and goes back to the main screen. The
        // returned intent is used to build the pages.
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(GromMainActivity.class.getName(), back.getComponent().getClassName());

        // the next full hour: today's page, or tomorrow's late in the evening
        EventLightObject listed = null;
        // Indexes 3 and 4 are the today page and the next day's page, since subList's end is
        // exclusive. A later page with a real first row overwrites an earlier one.
        for (List<EventLightObject> page : GromMainActivityTest.pages(back).subList(3, 5)) {
            if (!page.isEmpty() && page.get(0).getUid() != 0) listed = page.get(0);
        }
        assertEquals("Review", listed.getName());
        GROMEventBean saved = GromMediator.getDetailEvent(details.getContentResolver(), listed.getUid(), details);
        assertEquals(work, saved.getCalendarId());
        assertEquals(2, saved.getEventType());
        // Reminder spinner position 7 gives a reminder two hours before the start. For example, a
        // start at 15:00 gives a reminder at 13:00.
        assertEquals(Long.parseLong(listed.getStartDT()) - 2 * HOUR, saved.getReminder());
        assertEquals(50.0614, saved.getLatitude(), 0);
    }

    @Test
    public void invalidInputShowsItsAlertAndSavesNothing() {
        ShowDetailsActivity details = newEventScreen();
        // With an empty name, the name alert comes first, before any time check.
        click(details, R.id.btn_edit);
        assertEquals(details.getString(R.string.event_name_be_empty), alert());

        ((TextView) details.findViewById(R.id.event_name)).setText("x");
        ((Button) details.findViewById(R.id.event_end_date_control)).setText(
                DateTimeTools.getDateField(String.valueOf(now - DAY), true, Locale.getDefault()));
        click(details, R.id.btn_edit);
        assertEquals(details.getString(R.string.event_end_must_greater_start_time), alert());

        // The start time is given a day in the past through KEY_START_DT, so with a name present
        // the future-start rule is what rejects it.
        Intent past = new Intent().putExtra(GROMConst.KEY_START_DT, now - DAY);
        details = Robolectric.buildActivity(ShowDetailsActivity.class, past).setup().get();
        ((TextView) details.findViewById(R.id.event_name)).setText("x");
        click(details, R.id.btn_edit);
        assertEquals(details.getString(R.string.event_start_time_must_future), alert());

        Phone.addCalendar("Holidays", 200, 0);
        // The new calendar is the second one added, so its id string "2" as the default leads to
        // the read-only alert.
        PreferenceManager.getDefaultSharedPreferences(details).edit().putString("eventDefCalendarKey", "2").commit();
        details = newEventScreen();
        ((TextView) details.findViewById(R.id.event_name)).setText("x");
        click(details, R.id.btn_edit);
        assertEquals(details.getString(R.string.event_creation_calendar_readonly), alert());
        // None of the rejected attempts wrote an event row.
        assertEquals(0, count(null));

        PreferenceManager.getDefaultSharedPreferences(details).edit().putBoolean(GROMConst.KEY_WRITE_PAST, true)
                .putString("eventDefCalendarKey", "1").commit();
        details = Robolectric.buildActivity(ShowDetailsActivity.class, past).setup().get();
        ((TextView) details.findViewById(R.id.event_name)).setText("granted");
        click(details, R.id.btn_edit);
        assertEquals(1, count("title = 'granted'"));
    }

    @Test
    public void existingEventShowsItsValuesAndSavesChanges() {
        long id = eventToday("Dentist", "Main St 5");
        GROMEventBean extras = new GROMEventBean();
        extras.setEventID(id);
        extras.setLatitude(50.0614);
        extras.setLongitude(19.9366);
        // These coordinates exist only in the local table. The last assertions show that they
        // survive the edits.
        new CustomEventsDatabaseHelper(RuntimeEnvironment.getApplication(), 1).updateEvent(extras);
        ShowDetailsActivity details = tapToday();
        assertEquals("Dentist", text(details, R.id.event_name));
        assertEquals("Main St 5", text(details, R.id.event_destination));
        // For an existing event the calendar chooser is hidden, so its calendar cannot be changed
        // here.
        assertEquals(View.GONE, details.findViewById(R.id.spinner_calendar_Layer).getVisibility());

        ((TextView) details.findViewById(R.id.event_name)).setText("Dentist again");
        ((Spinner) details.findViewById(R.id.event_type)).setSelection(3);
        ((Spinner) details.findViewById(R.id.event_reminder_dt)).setSelection(4);
        // Reminder position 4 gives a reminder 30 minutes before the start, as checked below.
        click(details, R.id.btn_edit);
        // saved a second time, the extras stay
        click(details, R.id.btn_edit);

        assertEquals(details.getString(R.string.event_save_success_message), ShadowToast.getTextOfLatestToast());
        GROMEventBean saved = GromMediator.getDetailEvent(details.getContentResolver(), id, details);
        assertEquals("Dentist again", saved.getName());
        assertEquals(3, saved.getEventType());
        assertEquals(saved.getDtstart() - 30 * 60000, saved.getReminder());
        assertEquals(50.0614, saved.getLatitude(), 0);
        assertEquals(19.9366, saved.getLongitude(), 0);
    }

    @Test
    public void pastFailedAndRepeatingEventsAreLocked() {
        // The event starts earlier today and lasts 1 s, so it is already over when the screen
        // opens.
        long start = GromMainActivityTest.earlierToday();
        long id = Phone.addEvent(calendar, "over", start, start + 1000, "");
        ShowDetailsActivity details = tapToday();
        assertFalse(details.findViewById(R.id.btn_edit).isEnabled());
        PreferenceManager.getDefaultSharedPreferences(details).edit().putBoolean(GROMConst.KEY_WRITE_PAST, true).commit();
        // The preference is read when the screen is built, so a fresh tapToday is needed to see
        // the button enabled.
        assertTrue(tapToday().findViewById(R.id.btn_edit).isEnabled());

        GromMediator.doFailEvent(id, details);
        // Once the event is failed, save is locked again even though past events are allowed.
        assertFalse(tapToday().findViewById(R.id.btn_edit).isEnabled());

        ContentValues repeat = new ContentValues();
        repeat.put("rrule", "FREQ=WEEKLY");
        details.getContentResolver().update(android.content.ContentUris.withAppendedId(
                GROMConst.ANDROID_CALENDAR_EVENTS_URI, id), repeat, null, null);
        PreferenceManager.getDefaultSharedPreferences(details).edit().putBoolean(GROMConst.KEY_WRITE_FAIL, true).commit();
        details = tapToday();
        assertTrue(details.findViewById(R.id.btn_edit).isEnabled());
        assertFalse(details.findViewById(R.id.btn_new_copy).isEnabled());
        assertFalse(details.findViewById(R.id.event_start_date_control).isEnabled());
        assertFalse(details.findViewById(R.id.event_end_time).isEnabled());
    }

    @Test
    public void copyBecomesANewEvent() {
        eventToday("Yoga", "Gym");
        ShowDetailsActivity details = tapToday();
        // Copy appends the buffer name suffix, resets the event id to 0 and shows the calendar
        // chooser, so the next save inserts a new row.
        click(details, R.id.btn_new_copy);
        String copyName = "Yoga" + details.getString(R.string.new_copy_buffer_name);
        assertEquals(copyName, text(details, R.id.event_name));
        assertEquals(0, details.event.getEventID());
        assertEquals(View.VISIBLE, details.findViewById(R.id.spinner_calendar_Layer).getVisibility());

        click(details, R.id.btn_edit);
        // There are now two rows, the original and the copy, and only the copy has the new title.
        assertEquals(2, count(null));
        assertEquals(1, count("title = '" + copyName + "'"));
    }

    @Test
    public void pickersMoveTheStartAndKeepTheLength() {
        eventToday("Call", "");
        ShowDetailsActivity details = tapToday();
        // The length is taken from the fields currently shown: 60000 ms for this event.
        long length = details.collectEventObject().getDtend() - details.collectEventObject().getDtstart();

        click(details, R.id.event_start_time);
        // The time dialog sits under the tag "timePicker" in the support fragment manager.
        TimePickerDialog time = (TimePickerDialog) ((DialogFragment) details.getSupportFragmentManager()
                .findFragmentByTag("timePicker")).getDialog();
        time.updateTime(23, 10);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The field shows the chosen time with a leading space.
        assertEquals(" 23:10", text(details, R.id.event_start_time));
        GROMEventBean moved = details.collectEventObject();
        // Moving the start moves the end too, so the length stays the same.
        assertEquals(length, moved.getDtend() - moved.getDtstart());

        click(details, R.id.event_start_date_control);
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) details.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        // Month index 0 is January, because Calendar months count from zero.
        date.updateDate(2031, 0, 15);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        moved = details.collectEventObject();
        // The expected text "15 Jan 2031" uses the default locale's short month name.
        assertTrue(text(details, R.id.event_start_date_control).contains("15 Jan 2031"));
        assertEquals(length, moved.getDtend() - moved.getDtstart());
    }

    @Test
    public void navigateUsesCoordinatesThenPlaceTextElseToasts() {
        ShowDetailsActivity details = newEventScreen();
        ((TextView) details.findViewById(R.id.event_destination)).setText("Old Town");
        click(details, R.id.btn_navigate);
        // Place text alone gives a geo query with the text URL-encoded.
        assertEquals("geo:0,0?q=Old%20Town", shadowOf(details).getNextStartedActivity().getData().toString());

        details.event.setLatitude(52.25);
        details.event.setLongitude(21.0);
        click(details, R.id.btn_navigate);
        // Nonzero coordinates win over place text and give a maps address with latitude and
        // longitude in Java's double form, so 21 shows as 21.0.
        assertEquals("http://maps.google.com/maps?daddr=52.25,21.0",
                shadowOf(details).getNextStartedActivity().getData().toString());

        // Both coordinates at zero count as none, so with empty text there is nothing to navigate
        // to.
        details.event.setLatitude(0);
        details.event.setLongitude(0);
        ((TextView) details.findViewById(R.id.event_destination)).setText("");
        click(details, R.id.btn_navigate);
        // No intent is started; only a toast asks for a location.
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals(details.getString(R.string.event_location_input_message), ShadowToast.getTextOfLatestToast());
    }
}
