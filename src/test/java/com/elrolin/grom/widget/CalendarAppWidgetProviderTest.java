/*
 * Checks the month widget that CalendarAppWidgetProvider draws. The first test covers the header,
 * the week-number column, the weekday labels, day cells laid out from the weekday of the 1st, a
 * marker on days with events, red text for today, and a day click that opens the main screen on
 * that day. The second test calls the private doDrawWeekCount through reflection for a chosen
 * locale and month, then reads the labels back from the applied RemoteViews. The provider's static
 * matrix, linear_layout and image_view arrays map a row and column to view ids, and cell turns a
 * day of the month into that row and column.
 */
package com.elrolin.grom.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.elrolin.grom.activity.GromMainActivity;
import com.elrolin.grom.activity.GromMainActivityTest;
import com.elrolin.grom.activity.R;
import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.domain.InstanceState;
import com.elrolin.grom.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Method;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarAppWidgetProviderTest {

    @Test
    public void showsTheMonthWithMarkersAndADayOpensTheMainScreenOnIt() {
        Phone.registerCalendarProvider();
        long calendar = Phone.addCalendar("Personal", 700, 0);
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_MONTH);
        // The marked day is the 1st, or the 2nd when today is the 1st, so the marker check and the
        // red check are never on the same day.
        int marked = today == 1 ? 2 : 1;
        day.set(Calendar.DAY_OF_MONTH, marked);
        day.set(Calendar.HOUR_OF_DAY, 10);
        Phone.addEvent(calendar, "on the marked day", day.getTimeInMillis(), day.getTimeInMillis() + 3600000, "");

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidget runs the provider's update, and getViewFor returns the views that update
        // produced.
        View widget = widgets.getViewFor(widgets.createWidget(CalendarAppWidgetProvider.class, R.layout.calendar_widget_layout));

        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The header is today's day number, then the full month name from the default locale, then
        // the year.
        assertEquals(today + " " + new DateFormatSymbols().getMonths()[first.get(Calendar.MONTH)] + " " + first.get(Calendar.YEAR),
                text(widget, R.id.TextViewHeader));
        Calendar lastRow = (Calendar) first.clone();
        // The sixth week row holds the week number of the 1st plus five weeks.
        lastRow.add(Calendar.WEEK_OF_YEAR, 5);
        assertEquals(String.valueOf(lastRow.get(Calendar.WEEK_OF_YEAR)), text(widget, R.id.TextView_7_1));
        // The first weekday label is the short name of the locale's first day of the week.
        assertEquals(new DateFormatSymbols().getShortWeekdays()[first.getFirstDayOfWeek()], text(widget, R.id.TextView_1_2));

        // the 1st stands in its weekday's column, the cells before it stay hidden
        int column = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
        assertEquals("1", text(widget, CalendarAppWidgetProvider.matrix[0][column]));
        for (int k = 0; k < column; k++) {
            assertEquals(View.INVISIBLE, widget.findViewById(CalendarAppWidgetProvider.linear_layout[0][k]).getVisibility());
        }
        int last = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        int[] lastCell = cell(column, last);
        // The last day's cell comes from the same offset, so the whole month runs on without gaps.
        assertEquals(String.valueOf(last), text(widget, CalendarAppWidgetProvider.matrix[lastCell[0]][lastCell[1]]));

        // Across every day of the month, only the marked day has a visible marker and only today
        // is drawn in red.
        for (int d = 1; d <= last; d++) {
            int[] c = cell(column, d);
            assertEquals("marker of day " + d, d == marked ? View.VISIBLE : View.INVISIBLE,
                    widget.findViewById(CalendarAppWidgetProvider.image_view[c[0]][c[1]]).getVisibility());
            assertEquals(d == today ? Color.RED : Color.BLACK,
                    ((TextView) widget.findViewById(CalendarAppWidgetProvider.matrix[c[0]][c[1]])).getCurrentTextColor());
        }

        int[] c = cell(column, marked);
        widget.findViewById(CalendarAppWidgetProvider.matrix[c[0]][c[1]]).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GromMainActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries an InstanceState whose time falls on the clicked day. The main screen
        // built from it then shows that day's event first on its today page.
        InstanceState state = (InstanceState) open.getSerializableExtra(GROMConst.KEY_INSTANCE);
        Calendar opened = Calendar.getInstance();
        opened.setTimeInMillis(state.getTime());
        assertEquals(marked, opened.get(Calendar.DAY_OF_MONTH));
        assertEquals("on the marked day", GromMainActivityTest.pages(open).get(GROMConst.FRAGMENT_TODAY_ID).get(0).getName());
    }

    @Test
    public void weekNumbersAreTheCalendarsAcrossNewYear() throws Exception {
        // The UK starts weeks on Monday, and week 1 needs at least four days. 1 January 2027 is a
        // Friday, so it belongs to week 53 of 2026. In the US, week 1 is the week that holds 1
        // January, so the week from Sunday 27 December 2026 is week 1.
        assertEquals(Arrays.asList("53", "1", "2", "3", "4", "5"), weekNumbers(Locale.UK, 2027, Calendar.JANUARY));
        assertEquals(Arrays.asList("49", "50", "51", "52", "1", "2"), weekNumbers(Locale.US, 2026, Calendar.DECEMBER));
    }

    /** The week column that the provider draws for a month, from its 1st as onUpdate passes it. */
    static List<String> weekNumbers(Locale locale, int year, int month) throws Exception {
        Calendar first = Calendar.getInstance(locale);
        // set keeps the current time of day, but only the date is used.
        first.set(year, month, 1);
        RemoteViews views = new RemoteViews(RuntimeEnvironment.getApplication().getPackageName(), R.layout.calendar_widget_layout);
        Method draw = CalendarAppWidgetProvider.class.getDeclaredMethod("doDrawWeekCount", RemoteViews.class, Calendar.class);
        // The method is private, so it is reached through reflection and made accessible before it
        // is invoked.
        draw.setAccessible(true);
        draw.invoke(new CalendarAppWidgetProvider(), views, first);
        // apply inflates the layout and replays the recorded text calls onto real views that can
        // be read.
        View widget = views.apply(RuntimeEnvironment.getApplication(), null);
        List<String> numbers = new ArrayList<String>();
        for (int id : CalendarAppWidgetProvider.weekCountTextViewsIds) {
            numbers.add(text(widget, id));
        }
        return numbers;
    }

    static int[] cell(int firstColumn, int day) {
        // For example, a first column of 3 and day 10 give index 12, which is row 1, column 5.
        int index = firstColumn + day - 1;
        return new int[] { index / 7, index % 7 };
    }

    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }
}
