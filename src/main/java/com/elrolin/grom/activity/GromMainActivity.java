package com.elrolin.grom.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.core.GromMediator;
import com.elrolin.grom.domain.EventLightObject;
import com.elrolin.grom.domain.InstanceState;
import com.elrolin.grom.domain.MapReportBean;
import com.elrolin.grom.view.EventLightListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Main screen: one page of events per date range around the day of the InstanceState, in
 * GROMConst.FRAGMENT_* order, opened on the InstanceState's tab.
 */
public class GromMainActivity extends FragmentActivity {

	private static final int[] PAGE_TITLES = { R.string.title_month_before,
			R.string.title_week_before, R.string.title_yesterday, R.string.title_today,
			R.string.title_tomorrow, R.string.title_next_week, R.string.title_next_month };

	/**
	 * First and last day of each page, counted from the anchor day (0); the last day is not
	 * included. The previous pages end before the anchor day, the next ones start after it.
	 */
	private static final int[][] PAGE_DAYS = { { -30, 0 }, { -5, 0 }, { -1, 0 }, { 0, 1 },
			{ 1, 2 }, { 1, 6 }, { 1, 31 } };

	private static final String PAGE = "page";

	private InstanceState instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grom_main);

		Bundle bund = getIntent().getExtras();
		if (bund != null) {
			instance = (InstanceState) bund.getSerializable(GROMConst.KEY_INSTANCE);
		}
		if (instance == null) {
			instance = new InstanceState();
		}

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return PAGE_TITLES.length;
			}

			@Override
			public Fragment getItem(int page) {
				EventPageFragment fragment = new EventPageFragment();
				Bundle args = new Bundle();
				args.putInt(PAGE, page);
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public CharSequence getPageTitle(int page) {
				return getString(PAGE_TITLES[page]);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				instance.setTab(page);
			}
		});
		pager.setCurrentItem(instance.getTab());

		scheduleAlerts();

		findViewById(R.id.btn_add_event).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				newEvent();
			}
		});
		findViewById(R.id.btn_map_report).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openReports();
			}
		});
	}

	/**
	 * GromServiceReceiver checks every minute for reminders and events that start; scheduling
	 * again replaces the earlier schedule.
	 */
	private void scheduleAlerts() {
		PendingIntent check = PendingIntent.getBroadcast(this, 0,
				new Intent(this, GromServiceReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), 60 * 1000, check);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_grom_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.settings_menu_button_settings) {
			startActivity(new Intent(this, GromSettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The page's range: from 00:00 of its first day to the last millisecond before its end day.
	 */
	public static Date[] getPageRange(long anchor, int page) {
		Calendar from = Calendar.getInstance();
		from.setTimeInMillis(anchor);
		from.set(Calendar.HOUR_OF_DAY, 0);
		from.set(Calendar.MINUTE, 0);
		from.set(Calendar.SECOND, 0);
		from.set(Calendar.MILLISECOND, 0);
		Calendar to = (Calendar) from.clone();
		from.add(Calendar.DAY_OF_YEAR, PAGE_DAYS[page][0]);
		to.add(Calendar.DAY_OF_YEAR, PAGE_DAYS[page][1]);
		return new Date[] { from.getTime(), new Date(to.getTimeInMillis() - 1) };
	}

	/**
	 * The page's events; past pages list the nearest first. Each carries this screen's state on
	 * that page, so the screens it opens come back to it.
	 */
	ArrayList<EventLightObject> loadEvents(int page) {
		Date[] range = getPageRange(instance.getTime(), page);
		ArrayList<EventLightObject> events = GromMediator.getLightEventsList(
				getApplicationContext(), getContentResolver(), range[0], range[1],
				page == GROMConst.FRAGMENT_TODAY_ID, page >= GROMConst.FRAGMENT_TODAY_ID);
		for (EventLightObject event : events) {
			event.setInstanceState(new InstanceState(instance.getTime(), page));
		}
		return events;
	}

	/**
	 * A new event starts at the next full hour, so it passes the details screen's checks as it
	 * is.
	 */
	private void newEvent() {
		Calendar start = Calendar.getInstance();
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		start.add(Calendar.HOUR_OF_DAY, 1);

		Intent intent = new Intent(this, ShowDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong(GROMConst.KEY_START_DT, start.getTimeInMillis());
		bundle.putSerializable(GROMConst.KEY_INSTANCE, instance);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void openReports() {
		MapReportBean report = new MapReportBean();
		report.setPoiList(loadEvents(instance.getTab()));

		Intent intent = new Intent(this, ReportsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(GROMConst.KEY_REPORT_ON_MAP, report);
		bundle.putSerializable(GROMConst.KEY_INSTANCE, instance);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * One page: its events, read again each time it shows, or one message row when it has none.
	 */
	public static class EventPageFragment extends ListFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.light_list, container, false);
		}

		@Override
		public void onResume() {
			super.onResume();
			ArrayList<EventLightObject> rows = ((GromMainActivity) getActivity())
					.loadEvents(getArguments().getInt(PAGE));
			if (rows.isEmpty()) {
				rows.add(new EventLightObject(getString(R.string.light_list_no_events_message)));
			}
			setListAdapter(new EventLightListAdapter(getActivity(), rows));
		}
	}
}
