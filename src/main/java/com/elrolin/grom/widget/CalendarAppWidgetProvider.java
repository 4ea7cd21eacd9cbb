/*
 * Draws a month calendar into each home-screen widget instance. onUpdate moves a Calendar to the
 * first of the current month and writes a header with today's day, the month name and the year. It
 * then fills week numbers, weekday names and a 6×7 grid of day cells through RemoteViews, and
 * pushes them to AppWidgetManager. The three static id tables share indices, so cell [j][k] has
 * its text, container and event marker in the same slot. drawDates moves the shared Calendar day
 * by day, so it must run after the other drawing steps have read it.
 */
package com.elrolin.grom.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.elrolin.grom.activity.GromMainActivity;
import com.elrolin.grom.activity.R;
import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.core.GromMediator;
import com.elrolin.grom.domain.InstanceState;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarAppWidgetProvider extends AppWidgetProvider {

	/**
	 * One label per grid row, six in all, matching the six rows of matrix; drawDates indexes it by
	 * row.
	 */
	public static int[] weekCountTextViewsIds = { R.id.TextView_2_1,
			R.id.TextView_3_1, R.id.TextView_4_1, R.id.TextView_5_1,
			R.id.TextView_6_1, R.id.TextView_7_1 };
	/**
	 * Seven header cells, filled left to right in week order by doDrawWeekDaysNames.
	 */
	public static int[] weekNamesTextViewsIds = { R.id.TextView_1_2,
			R.id.TextView_1_3, R.id.TextView_1_4, R.id.TextView_1_5,
			R.id.TextView_1_6, R.id.TextView_1_7, R.id.TextView_1_8 };

	/**
	 * Row j is a week and column k a position counted from the locale's first day of week; ids
	 * carry row suffix j+2 and column suffix k+2, e.g. matrix[0][0] is TextView_2_2.
	 */
	public static int[][] matrix = new int[6][7];
	/**
	 * Parallel to matrix: the same [row][column] gives the container made visible when a day is
	 * drawn.
	 */
	public static int[][] linear_layout = new int[6][7];
	/**
	 * Parallel to matrix: the view shown on a day cell only when events exist for that date.
	 */
	public static int[][] image_view = new int[6][7];

	static {
		// Filled once at class load; every [j][k] in the three tables must name the same cell, or
		// the text, marker and visibility land on different positions.
		matrix[0][0] = R.id.TextView_2_2;
		matrix[0][1] = R.id.TextView_2_3;
		matrix[0][2] = R.id.TextView_2_4;
		matrix[0][3] = R.id.TextView_2_5;
		matrix[0][4] = R.id.TextView_2_6;
		matrix[0][5] = R.id.TextView_2_7;
		matrix[0][6] = R.id.TextView_2_8;

		matrix[1][0] = R.id.TextView_3_2;
		matrix[1][1] = R.id.TextView_3_3;
		matrix[1][2] = R.id.TextView_3_4;
		matrix[1][3] = R.id.TextView_3_5;
		matrix[1][4] = R.id.TextView_3_6;
		matrix[1][5] = R.id.TextView_3_7;
		matrix[1][6] = R.id.TextView_3_8;

		matrix[2][0] = R.id.TextView_4_2;
		matrix[2][1] = R.id.TextView_4_3;
		matrix[2][2] = R.id.TextView_4_4;
		matrix[2][3] = R.id.TextView_4_5;
		matrix[2][4] = R.id.TextView_4_6;
		matrix[2][5] = R.id.TextView_4_7;
		matrix[2][6] = R.id.TextView_4_8;

		matrix[3][0] = R.id.TextView_5_2;
		matrix[3][1] = R.id.TextView_5_3;
		matrix[3][2] = R.id.TextView_5_4;
		matrix[3][3] = R.id.TextView_5_5;
		matrix[3][4] = R.id.TextView_5_6;
		matrix[3][5] = R.id.TextView_5_7;
		matrix[3][6] = R.id.TextView_5_8;

		matrix[4][0] = R.id.TextView_6_2;
		matrix[4][1] = R.id.TextView_6_3;
		matrix[4][2] = R.id.TextView_6_4;
		matrix[4][3] = R.id.TextView_6_5;
		matrix[4][4] = R.id.TextView_6_6;
		matrix[4][5] = R.id.TextView_6_7;
		matrix[4][6] = R.id.TextView_6_8;

		matrix[5][0] = R.id.TextView_7_2;
		matrix[5][1] = R.id.TextView_7_3;
		matrix[5][2] = R.id.TextView_7_4;
		matrix[5][3] = R.id.TextView_7_5;
		matrix[5][4] = R.id.TextView_7_6;
		matrix[5][5] = R.id.TextView_7_7;
		matrix[5][6] = R.id.TextView_7_8;

		linear_layout[0][0] = R.id.linear_layout_2_2;
		linear_layout[0][1] = R.id.linear_layout_2_3;
		linear_layout[0][2] = R.id.linear_layout_2_4;
		linear_layout[0][3] = R.id.linear_layout_2_5;
		linear_layout[0][4] = R.id.linear_layout_2_6;
		linear_layout[0][5] = R.id.linear_layout_2_7;
		linear_layout[0][6] = R.id.linear_layout_2_8;

		linear_layout[1][0] = R.id.linear_layout_3_2;
		linear_layout[1][1] = R.id.linear_layout_3_3;
		linear_layout[1][2] = R.id.linear_layout_3_4;
		linear_layout[1][3] = R.id.linear_layout_3_5;
		linear_layout[1][4] = R.id.linear_layout_3_6;
		linear_layout[1][5] = R.id.linear_layout_3_7;
		linear_layout[1][6] = R.id.linear_layout_3_8;

		linear_layout[2][0] = R.id.linear_layout_4_2;
		linear_layout[2][1] = R.id.linear_layout_4_3;
		linear_layout[2][2] = R.id.linear_layout_4_4;
		linear_layout[2][3] = R.id.linear_layout_4_5;
		linear_layout[2][4] = R.id.linear_layout_4_6;
		linear_layout[2][5] = R.id.linear_layout_4_7;
		linear_layout[2][6] = R.id.linear_layout_4_8;

		linear_layout[3][0] = R.id.linear_layout_5_2;
		linear_layout[3][1] = R.id.linear_layout_5_3;
		linear_layout[3][2] = R.id.linear_layout_5_4;
		linear_layout[3][3] = R.id.linear_layout_5_5;
		linear_layout[3][4] = R.id.linear_layout_5_6;
		linear_layout[3][5] = R.id.linear_layout_5_7;
		linear_layout[3][6] = R.id.linear_layout_5_8;

		linear_layout[4][0] = R.id.linear_layout_6_2;
		linear_layout[4][1] = R.id.linear_layout_6_3;
		linear_layout[4][2] = R.id.linear_layout_6_4;
		linear_layout[4][3] = R.id.linear_layout_6_5;
		linear_layout[4][4] = R.id.linear_layout_6_6;
		linear_layout[4][5] = R.id.linear_layout_6_7;
		linear_layout[4][6] = R.id.linear_layout_6_8;

		linear_layout[5][0] = R.id.linear_layout_7_2;
		linear_layout[5][1] = R.id.linear_layout_7_3;
		linear_layout[5][2] = R.id.linear_layout_7_4;
		linear_layout[5][3] = R.id.linear_layout_7_5;
		linear_layout[5][4] = R.id.linear_layout_7_6;
		linear_layout[5][5] = R.id.linear_layout_7_7;
		linear_layout[5][6] = R.id.linear_layout_7_8;

		image_view[0][0] = R.id.image_view_2_2;
		image_view[0][1] = R.id.image_view_2_3;
		image_view[0][2] = R.id.image_view_2_4;
		image_view[0][3] = R.id.image_view_2_5;
		image_view[0][4] = R.id.image_view_2_6;
		image_view[0][5] = R.id.image_view_2_7;
		image_view[0][6] = R.id.image_view_2_8;

		image_view[1][0] = R.id.image_view_3_2;
		image_view[1][1] = R.id.image_view_3_3;
		image_view[1][2] = R.id.image_view_3_4;
		image_view[1][3] = R.id.image_view_3_5;
		image_view[1][4] = R.id.image_view_3_6;
		image_view[1][5] = R.id.image_view_3_7;
		image_view[1][6] = R.id.image_view_3_8;

		image_view[2][0] = R.id.image_view_4_2;
		image_view[2][1] = R.id.image_view_4_3;
		image_view[2][2] = R.id.image_view_4_4;
		image_view[2][3] = R.id.image_view_4_5;
		image_view[2][4] = R.id.image_view_4_6;
		image_view[2][5] = R.id.image_view_4_7;
		image_view[2][6] = R.id.image_view_4_8;

		image_view[3][0] = R.id.image_view_5_2;
		image_view[3][1] = R.id.image_view_5_3;
		image_view[3][2] = R.id.image_view_5_4;
		image_view[3][3] = R.id.image_view_5_5;
		image_view[3][4] = R.id.image_view_5_6;
		image_view[3][5] = R.id.image_view_5_7;
		image_view[3][6] = R.id.image_view_5_8;

		image_view[4][0] = R.id.image_view_6_2;
		image_view[4][1] = R.id.image_view_6_3;
		image_view[4][2] = R.id.image_view_6_4;
		image_view[4][3] = R.id.image_view_6_5;
		image_view[4][4] = R.id.image_view_6_6;
		image_view[4][5] = R.id.image_view_6_7;
		image_view[4][6] = R.id.image_view_6_8;

		image_view[5][0] = R.id.image_view_7_2;
		image_view[5][1] = R.id.image_view_7_3;
		image_view[5][2] = R.id.image_view_7_4;
		image_view[5][3] = R.id.image_view_7_5;
		image_view[5][4] = R.id.image_view_7_6;
		image_view[5][5] = R.id.image_view_7_7;
		image_view[5][6] = R.id.image_view_7_8;
	}

	/**
	 * Each widget id gets its own RemoteViews. Setting the calendar to day 1 makes dayOfWeek the
	 * weekday of the month's first day and actualMaximum its length, e.g. 28 or 29 for February.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,	int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.calendar_widget_layout);
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			calendar.setTime(new Date());
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
			String monthName = symbols.getMonths()[calendar.get(Calendar.MONTH)];
			// Passing the "dd" text through Integer.valueOf drops the leading zero, so the 5th
			// shows as 5.
			views.setTextViewText(R.id.TextViewHeader, Integer.valueOf(new SimpleDateFormat("dd").format(new Date())) + " " + monthName+ " " + calendar.get(Calendar.YEAR));
			// Neither of these two calls moves calendar (the week count works on a clone), so they
			// must stay before drawDates, which rewrites its day of month.
			doDrawWeekCount(views, calendar);
			doDrawWeekDaysNames(views, calendar);
			drawDates(matrix, views, dayOfWeek, actualMaximum, calendar, context);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	/**
	 * Starts from the week holding the 1st and steps one week per row, so the six labels follow
	 * the six grid rows.
	 */
	private void doDrawWeekCount(RemoteViews views, Calendar calendar) {
		Calendar row = (Calendar) calendar.clone();
		for (int j = 0; j < weekCountTextViewsIds.length; j++) {
			// Each row's number is the week of the year of its own days, a week after the row
			// above, so a row across New Year reads 53 or 1 as the calendar gives it.
			int buffer = row.get(Calendar.WEEK_OF_YEAR);
			// Advancing the clone rather than calendar keeps the caller's date at day 1 for
			// drawDates.
			row.add(Calendar.WEEK_OF_YEAR, 1);
			views.setTextViewText(weekCountTextViewsIds[j], String
					.valueOf(buffer));
		}
	}

	/**
	 * Walks the short weekday names from the first day of week up to Saturday (Calendar index 7),
	 * writing each into the next header cell. With Sunday first this fills all seven; with Monday
	 * first it fills six, and Sunday is appended after the loop.
	 */
	private void doDrawWeekDaysNames(RemoteViews views, Calendar calendar) {
		DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
		String[] weekNamesMass = symbols.getShortWeekdays();
		for (int j = calendar.getFirstDayOfWeek(), counter = 0; j < weekNamesMass.length; j++) {
			String weekNameMass = weekNamesMass[j];
			if (!weekNameMass.equals("")) {
				views.setTextViewText(weekNamesTextViewsIds[counter], weekNameMass);
				counter++;
			}
		}
		// Monday-first weeks end with Sunday
		if (calendar.getFirstDayOfWeek() == 2){
			// Index 1 of getShortWeekdays is Calendar.SUNDAY.
			views.setTextViewText(weekNamesTextViewsIds[weekNamesTextViewsIds.length-1], String.valueOf(weekNamesMass[1]));
		}
	}

	/**
	 * Fills cells one day at a time, starting at the first day's column in row 0, and returns as
	 * soon as the month's last day is drawn, leaving later cells untouched.
	 */
	private void drawDates(int[][] matrix, RemoteViews views, int dayOfWeek,
							int actualMaximum, Calendar calendar, Context context) {

		boolean isFirst = true;
		// The "d" pattern is compared with dayCount to colour today red and every other day black.
		int dayOfMonth = Integer.valueOf(new SimpleDateFormat("d").format(new Date()));
		int dayCount = 0;
		for (int j = 0; j < matrix.length; j++) {
			int[] matrix2 = matrix[j];
			// The matrix has one row per week label, so matrix.length must not exceed
			// weekCountTextViewsIds.length.
			views.setViewVisibility(weekCountTextViewsIds[j], View.VISIBLE);
			for (int k = 0; k < matrix2.length; k++) {
				// Worked example: the 1st on Wednesday (4) with Monday first (2) gives (4 - 2 + 7)
				// % 7 = 2, the third column; with Sunday first it is 3. The + 7 keeps the value
				// non-negative before the modulo.
				if (isFirst) {
					// column of the first day of the month
					k = (dayOfWeek - calendar.getFirstDayOfWeek() + 7) % 7;
					isFirst = false;
				}
				// dayCount is both the day written in the cell and the number of cells used. A
				// 31-day month starting in the last column needs six rows, which the matrix holds.
				dayCount++;
				// This changes the caller's calendar. It relies on onUpdate having already read
				// the week, month and year before drawDates runs.
				calendar.set(Calendar.DAY_OF_MONTH, dayCount);
				Date time = calendar.getTime();
				boolean eventsPresent = GromMediator.isEventsPresent(context, context.getContentResolver(), time);
				// The marker is only ever made visible here, never hidden.
				if(eventsPresent){
					views.setViewVisibility(image_view[j][k], View.VISIBLE);
				}
				views.setTextViewText(matrix[j][k], String.valueOf(dayCount));
				views.setViewVisibility(linear_layout[j][k], View.VISIBLE);

				// The InstanceState carries the day's millisecond time to GromMainActivity under
				// GROMConst.KEY_INSTANCE.
				Intent intent = new Intent(context, GromMainActivity.class);
				Bundle bundle = new Bundle();
				InstanceState ins = new InstanceState();
				ins.setTime(time.getTime());
				bundle.putSerializable(GROMConst.KEY_INSTANCE, ins);
				intent.putExtras(bundle);
				// PendingIntents are matched on the intent's action, data, type and component but
				// not on extras. With the shared request code 0, each day therefore needs its own
				// data URI, or FLAG_UPDATE_CURRENT would make every cell open with the last day's
				// extras.
				Uri data = Uri.withAppendedPath(Uri.parse("ElroLin://widget/id/"), String.valueOf(time.getTime()));
				intent.setData(data);
				PendingIntent pending = PendingIntent.getActivity(context, 0/* no requestCode */, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(matrix[j][k], pending);
				// calendar stays in the current month, so only today's cell turns red.
				if(dayCount == dayOfMonth){
					views.setTextColor(matrix[j][k], Color.RED);
				} else {
					views.setTextColor(matrix[j][k], Color.BLACK);
				}
				
				// Stopping here rather than at the grid's end keeps any day past the month's
				// length from being written.
				if (dayCount == actualMaximum) return;
			}
		}

	}
}
