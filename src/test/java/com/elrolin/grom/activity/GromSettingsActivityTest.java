/*
 * Checks that the settings screen, opened from the main screen's settings menu item, offers the
 * phone's calendars in two places: as choices for the default calendar and as one show or hide
 * checkbox each. It also checks that unchecking a calendar keeps its events off the main screen's
 * pages. Data goes from calendars and events written through Phone, into the main activity, into
 * the settings activity started from it, and then into a fresh page build.
 */
package com.elrolin.grom.activity;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.domain.EventLightObject;
import com.elrolin.grom.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

import static com.elrolin.grom.activity.GromMainActivityTest.HOUR;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GromSettingsActivityTest {

    @SuppressWarnings("deprecation")
    @Test
    public void listsThePhoneCalendarsAndATurnedOffCalendarIsHidden() {
        Phone.registerCalendarProvider();
        long personal = Phone.addCalendar("Personal", 700, 0);
        long work = Phone.addCalendar("Work", 700, 0);
        long now = System.currentTimeMillis();
        // Both events start one hour from now, so they land on the same page. Only their calendar
        // differs, and that is what the hidden checkbox acts on.
        Phone.addEvent(personal, "gym", now + HOUR, now + 2 * HOUR, "");
        Phone.addEvent(work, "review", now + HOUR, now + 2 * HOUR, "");

        GromMainActivity main = Robolectric.buildActivity(GromMainActivity.class, new Intent()).setup().get();
        // Selecting the item only records a start intent. The next line builds the settings
        // activity from that recorded intent, so the screen is opened exactly as the main screen
        // asks for it.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.settings_menu_button_settings));
        GromSettingsActivity settings = Robolectric.buildActivity(GromSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        ListPreference defaultCalendar = (ListPreference) settings.findPreference("eventDefCalendarKey");
        assertEquals("[Personal, Work]", Arrays.toString(defaultCalendar.getEntries()));
        // Entry values are the ids that addCalendar returned, in the same order as the names, so
        // each index pairs a calendar name with its id.
        assertEquals("[" + personal + ", " + work + "]", Arrays.toString(defaultCalendar.getEntryValues()));
        // Each calendar's checkbox key is KEY_CALENDAR followed directly by that calendar's id.
        CheckBoxPreference workShown = (CheckBoxPreference) settings.findPreference(GROMConst.KEY_CALENDAR + work);
        assertEquals("Work", workShown.getTitle());
        workShown.setChecked(false);

        // in an hour: today, or tomorrow late in the evening
        List<List<EventLightObject>> pages = GromMainActivityTest.pages(new Intent());
        StringBuilder shown = new StringBuilder();
        // An event an hour ahead is on today's page or the next day's, depending on the clock. The
        // end index gets +1 because subList excludes its end. Rows with uid 0 add no name.
        for (List<EventLightObject> page : pages.subList(GROMConst.FRAGMENT_TODAY_ID, GROMConst.FRAGMENT_NEXT_DAY_ID + 1)) {
            for (EventLightObject row : page) {
                if (row.getUid() != 0) shown.append(row.getName());
            }
        }
        // Only "gym" is left, because "review" belongs to the Work calendar that was just
        // unchecked.
        assertEquals("gym", shown.toString());
    }
}
