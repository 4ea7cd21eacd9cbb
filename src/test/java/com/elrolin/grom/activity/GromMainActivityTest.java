/*
 * Robolectric tests of the main screen. Each test registers a calendar provider with one calendar,
 * adds events through Phone, starts GromMainActivity and reads the rows that each pager page
 * shows. The helpers pages and rows select a page and idle the main looper so the page's fragment
 * resumes and loads. They then copy the rows out of its list adapter. Event times are startOfToday
 * plus whole hours and days, so the assertions follow getPageRange's bounds rather than the clock.
 * earlierToday and laterToday are also used by the map tests.
 */
package com.elrolin.grom.activity;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.domain.EventLightObject;
import com.elrolin.grom.domain.InstanceState;
import com.elrolin.grom.host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GromMainActivityTest {

    /**
     * One hour in milliseconds; DAY is 24 of them, 86,400,000.
     */
    static final long HOUR = 3600000L;
    static final long DAY = 24 * HOUR;
    long calendar;
    long today;

    @Before
    public void setUp() {
        Phone.registerCalendarProvider();
        calendar = Phone.addCalendar("Personal", 700, 0xFF0000FF);
        // Read once per test, so every event time in a test counts from the same midnight.
        today = startOfToday();
    }

    /** Moments of today's page: between midnight and now, and between now and midnight. */
    static long earlierToday() {
        long now = System.currentTimeMillis();
        // Halfway from midnight to now: with now at 10:00 this gives 05:00, which is still today
        // and already past.
        return now - (now - startOfToday()) / 2;
    }

    static long laterToday() {
        long now = System.currentTimeMillis();
        // Halfway from now to the next midnight: with now at 10:00 this gives 17:00, which is
        // still on today's page.
        return now + (startOfToday() + DAY - now) / 2;
    }

    static long startOfToday() {
        // Applies the same truncation that getPageRange applies to its anchor, so the test times
        // line up with the page bounds.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Starts the main screen as the launcher does and returns the rows of each page. */
    public static List<List<EventLightObject>> pages(Intent intent) {
        // setup drives the activity through create, start and resume, so the pager and its adapter
        // exist before any page is read.
        GromMainActivity main = Robolectric.buildActivity(GromMainActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        List<List<EventLightObject>> pages = new ArrayList<List<EventLightObject>>();
        // Seven pages, one for each page title, and the index is the page id that the
        // GROMConst.FRAGMENT_* constants name.
        for (int page = 0; page < 7; page++) {
            pages.add(rows(main, page));
        }
        return pages;
    }

    static List<EventLightObject> rows(GromMainActivity main, int page) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page, false);
        // setCurrentItem without smooth scrolling jumps straight to the page; idling the main
        // looper then lets the pager attach the page's fragment and run its onResume, which sets
        // the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each fragment as android:switcher:<pager id>:<position>, so
        // the page's fragment is found by that tag.
        ListAdapter adapter = ((ListFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page)).getListAdapter();
        List<EventLightObject> rows = new ArrayList<EventLightObject>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((EventLightObject) adapter.getItem(i));
        }
        return rows;
    }

    static String names(List<EventLightObject> rows) {
        StringBuilder names = new StringBuilder();
        for (EventLightObject row : rows) {
            // Joins the names with commas and no spaces, for example "yesterday,long ago".
            names.append(names.length() == 0 ? "" : ",").append(row.getName());
        }
        return names.toString();
    }

    @Test
    public void eventsLandOnTheirPagesAndAnEmptyPageShowsTheMessage() {
        // Placement: 20 days ago falls only on the 30-day page. Yesterday falls on all three past
        // pages. 22:00 today falls only on today's page. Day 3 ahead falls inside the next-5 range
        // {1,6} and the next-30 range {1,31}, but outside tomorrow {1,2}.
        Phone.addEvent(calendar, "long ago", today - 20 * DAY + 10 * HOUR, today - 20 * DAY + 11 * HOUR, "");
        Phone.addEvent(calendar, "yesterday", today - DAY + 10 * HOUR, today - DAY + 11 * HOUR, "");
        Phone.addEvent(calendar, "today", today + 22 * HOUR, today + 23 * HOUR, "Office");
        Phone.addEvent(calendar, "in 3 days", today + 3 * DAY + 9 * HOUR, today + 3 * DAY + 10 * HOUR, "");
        long hidden = Phone.addCalendar("Work", 700, 0xFF00FF00);
        Phone.addEvent(hidden, "hidden", today + 20 * HOUR, today + 21 * HOUR, "");
        // Writing false under the second calendar's key hides it, so its event at 20:00 today must
        // not reach today's page.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(GROMConst.KEY_CALENDAR + hidden, false).commit();

        List<List<EventLightObject>> pages = pages(new Intent());

        // Past pages list the nearest event first, so yesterday comes before long ago.
        assertEquals("yesterday,long ago", names(pages.get(GROMConst.FRAGMENT_PREV_30_DAYS_ID)));
        assertEquals("yesterday", names(pages.get(GROMConst.FRAGMENT_PREV_5_DAYS_ID)));
        assertEquals("yesterday", names(pages.get(GROMConst.FRAGMENT_PREV_DAY_ID)));
        assertEquals("today", names(pages.get(GROMConst.FRAGMENT_TODAY_ID)));
        assertEquals("in 3 days", names(pages.get(GROMConst.FRAGMENT_NEXT_5_DAYS_ID)));
        assertEquals("in 3 days", names(pages.get(GROMConst.FRAGMENT_NEXT_30_DAYS_ID)));
        List<EventLightObject> tomorrow = pages.get(GROMConst.FRAGMENT_NEXT_DAY_ID);
        // Tomorrow has no events, so its only row is the message row, whose uid is 0.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.light_list_no_events_message),
                names(tomorrow));
        assertEquals(0, tomorrow.get(0).getUid());
        // each row carries the screen's state on its own page
        assertEquals(GROMConst.FRAGMENT_TODAY_ID, pages.get(GROMConst.FRAGMENT_TODAY_ID).get(0).getInstanceState().getTab());
    }

    @Test
    public void opensOnTheInstanceStateDayAndTab() {
        Phone.addEvent(calendar, "next week", today + 7 * DAY + 9 * HOUR, today + 7 * DAY + 10 * HOUR, "");
        Intent intent = new Intent();
        // The anchor is noon a week ahead, on the today tab. The today page then covers that whole
        // day and shows its 09:00 event.
        intent.putExtra(GROMConst.KEY_INSTANCE, new InstanceState(today + 7 * DAY + 12 * HOUR, GROMConst.FRAGMENT_TODAY_ID));
        GromMainActivity main = Robolectric.buildActivity(GromMainActivity.class, intent).setup().get();

        assertEquals(GROMConst.FRAGMENT_TODAY_ID, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("next week", names(rows(main, GROMConst.FRAGMENT_TODAY_ID)));
    }

    @Test
    public void pageRangesStartAtMidnightAndEndBeforeTheirLastDay() {
        long noon = today + 12 * HOUR;
        // With the anchor at noon today, the 30-day page runs from midnight 30 days back to 1 ms
        // before today. The today page runs from today to today+DAY-1. The next-5 page runs from
        // tomorrow to 1 ms before today+6 days.
        Date[] prev30 = GromMainActivity.getPageRange(noon, GROMConst.FRAGMENT_PREV_30_DAYS_ID);
        assertEquals(new Date(today - 30 * DAY), prev30[0]);
        assertEquals(new Date(today - 1), prev30[1]);
        Date[] todayRange = GromMainActivity.getPageRange(noon, GROMConst.FRAGMENT_TODAY_ID);
        assertEquals(new Date(today), todayRange[0]);
        assertEquals(new Date(today + DAY - 1), todayRange[1]);
        Date[] next5 = GromMainActivity.getPageRange(noon, GROMConst.FRAGMENT_NEXT_5_DAYS_ID);
        assertEquals(new Date(today + DAY), next5[0]);
        assertEquals(new Date(today + 6 * DAY - 1), next5[1]);
    }

    @Test
    public void aRowIsAllDayByItsFlagOrByLastingADay() {
        Phone.addEvent(calendar, "short", today + 9 * HOUR, today + 10 * HOUR, "");
        // 09:00 today to 09:00 tomorrow is 24 hours, so this event counts as all-day without the
        // flag.
        Phone.addEvent(calendar, "whole day", today + 9 * HOUR, today + 33 * HOUR, "");
        long flagged = Phone.addEvent(calendar, "flagged", today + 11 * HOUR, today + 12 * HOUR, "");
        android.content.ContentValues allDay = new android.content.ContentValues();
        allDay.put("allDay", 1);
        // "free" availability must not read as all-day
        allDay.put("availability", 1);
        // Updates the provider row in place to set allDay 1 on the flagged event, alongside
        // availability.
        RuntimeEnvironment.getApplication().getContentResolver().update(
                android.content.ContentUris.withAppendedId(GROMConst.ANDROID_CALENDAR_EVENTS_URI, flagged), allDay, null, null);
        long free = Phone.addEvent(calendar, "free", today + 13 * HOUR, today + 14 * HOUR, "");
        android.content.ContentValues availability = new android.content.ContentValues();
        availability.put("availability", 1);
        // The free event gets only availability 1 and keeps allDay unset, so it checks the
        // availability rule without the flag.
        RuntimeEnvironment.getApplication().getContentResolver().update(
                android.content.ContentUris.withAppendedId(GROMConst.ANDROID_CALENDAR_EVENTS_URI, free), availability, null, null);

        List<EventLightObject> rows = pages(new Intent()).get(GROMConst.FRAGMENT_TODAY_ID);

        // Rows follow their start times, 09:00, 09:00, 11:00 and 13:00, and the two 09:00 events
        // are expected in the order they were added.
        assertEquals("short,whole day,flagged,free", names(rows));
        assertFalse(rows.get(0).isAllday());
        assertTrue(rows.get(1).isAllday());
        assertTrue(rows.get(2).isAllday());
        assertFalse(rows.get(3).isAllday());
    }

    @Test
    public void tapOpensDetailsAndLongPressNavigatesOrToasts() {
        Phone.addEvent(calendar, "placed", today + 22 * HOUR, today + 23 * HOUR, "Main St 5");
        Phone.addEvent(calendar, "nowhere", today + 23 * HOUR, today + 23 * HOUR + 1800000, "");
        GromMainActivity main = Robolectric.buildActivity(GromMainActivity.class, new Intent()).setup().get();
        rows(main, GROMConst.FRAGMENT_TODAY_ID);
        ListFragment page = (ListFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + GROMConst.FRAGMENT_TODAY_ID);
        ListView list = page.getListView();
        list.measure(0, 0);
        // Measuring and laying out the list at 480x800 makes it create child views for the rows,
        // which getChildAt then returns.
        list.layout(0, 0, 480, 800);

        // A tap starts ShowDetailsActivity with the row's event under KEY_EVENT.
        list.getChildAt(0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("placed", ((EventLightObject) details.getSerializableExtra(GROMConst.KEY_EVENT)).getName());

        list.getChildAt(0).performLongClick();
        // A long press on a row that has a location starts a geo: intent whose query is the
        // location text, with each space encoded as %20.
        assertEquals("geo:0,0?q=Main%20St%205", shadowOf(main).getNextStartedActivity().getData().toString());

        list.getChildAt(1).performLongClick();
        // The second row's location is empty, so a long press starts nothing and shows a toast
        // instead.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("GEO data not set for this event", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
