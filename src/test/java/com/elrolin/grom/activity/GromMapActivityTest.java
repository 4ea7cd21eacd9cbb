/*
 * Robolectric tests of the map screen in its two uses: a place picker opened from the details
 * screen, and a report map opened from the reports screen. GeocoderHost is installed as the
 * geocoder shadow, and each test fills GeocoderHost.ADDRESSES with the addresses it expects to be
 * found. The picker tests check the markers, the drop-down, the coordinates label and what comes
 * back to the details screen. The report tests seed four events on today's page, one of them with
 * local extras, and count the markers each report draws.
 */
package com.elrolin.grom.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.domain.GROMEventBean;
import com.elrolin.grom.domain.InstanceState;
import com.elrolin.grom.host.GeocoderHost;
import com.elrolin.grom.host.Phone;
import com.elrolin.grom.persictence.CustomEventsDatabaseHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderHost.class)
public class GromMapActivityTest {

    long calendar;
    /**
     * A moment later today; events at this time land on today's page, from which the picker and
     * report setups start.
     */
    long later = GromMainActivityTest.laterToday();

    @Before
    public void setUp() {
        Phone.registerCalendarProvider();
        calendar = Phone.addCalendar("Personal", 700, 0xFF0000FF);
        // ADDRESSES is read through the class, so clearing it before each test keeps one test's
        // addresses out of the next.
        GeocoderHost.ADDRESSES.clear();
    }

    static GoogleMap map(GromMapActivity activity) {
        // The map of the fragment with id mapView; the tests read markers and the camera target
        // from it.
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapView)).getMap();
    }

    /** The picker as the details screen's place button opens it, for a today's event at the place. */
    static GromMapActivity picker(ShowDetailsActivity details) {
        // Robolectric records started activities instead of launching them, so the picker is built
        // from the intent that the place button recorded.
        details.findViewById(R.id.poi).performClick();
        return Robolectric.buildActivity(GromMapActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
    }

    static ShowDetailsActivity backToDetails(GromMapActivity picker) {
        // The picker goes back by starting the details screen again, so the helper checks that
        // intent and builds the details screen from it.
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(ShowDetailsActivity.class.getName(), back.getComponent().getClassName());
        return Robolectric.buildActivity(ShowDetailsActivity.class, back).setup().get();
    }

    /** The picker after a search for "market square", which three of the four addresses match. */
    GromMapActivity searched() {
        // An event later today gives the today page a row to tap into the details screen.
        Phone.addEvent(calendar, "Walk", later, later + 60000, "");
        GromMapActivity picker = picker(ShowDetailsActivityTest.tapToday());
        GeocoderHost.ADDRESSES.add(GeocoderHost.address("Market Square 1, Krakow", 50.0614, 19.9366));
        // The order in which the addresses are added is the order of the matches: marker 0 is the
        // Krakow address and drop-down entry 1 is the Wroclaw address.
        GeocoderHost.ADDRESSES.add(GeocoderHost.address("Clinic, Elm Street", 52.25, 21.01));
        GeocoderHost.ADDRESSES.add(GeocoderHost.address("Market Square 2, Wroclaw", 51.1097, 17.0326));
        GeocoderHost.ADDRESSES.add(GeocoderHost.address("Market Square 3, Lublin", 51.248, 22.5683));
        ((AutoCompleteTextView) picker.findViewById(R.id.location_on_map_selector)).setText("market square");
        picker.findViewById(R.id.btn_map_search).performClick();
        return picker;
    }

    @Test
    public void searchChooseAndSaveReturnThePlaceToTheDetails() {
        GromMapActivity picker = searched();
        AutoCompleteTextView search = (AutoCompleteTextView) picker.findViewById(R.id.location_on_map_selector);
        assertEquals(3, map(picker).getMarkers().size());
        assertEquals(3, search.getAdapter().getCount());
        // the user picks the second entry of the drop-down
        android.widget.ListView dropDown = new android.widget.ListView(picker);
        dropDown.setAdapter(search.getAdapter());
        // The item listener is called directly, with a ListView over the same adapter as the
        // parent, at position 1 and id 1.
        search.getOnItemClickListener().onItemClick(dropDown, null, 1, 1);
        // Choosing an entry moves the camera to its point and writes the coordinates as "lat, lng"
        // in the accuracy label.
        assertEquals(new LatLng(51.1097, 17.0326), map(picker).getCameraTarget());
        assertEquals("51.1097, 17.0326", ((TextView) picker.findViewById(R.id.location_on_map_accuracy)).getText().toString());

        picker.findViewById(R.id.btn_map_save).performClick();
        ShowDetailsActivity details = backToDetails(picker);
        // the chosen entry's point, with the searched text
        assertEquals("51.1097, 17.0326", ShowDetailsActivityTest.text(details, R.id.poi));
        assertEquals("market square", ShowDetailsActivityTest.text(details, R.id.event_destination));
        // collectEventObject reads the form back into a GROMEventBean, so the latitude check shows
        // the point reached the bean and not only the label.
        GROMEventBean bean = details.collectEventObject();
        assertEquals(51.1097, bean.getLatitude(), 0);
    }

    @Test
    public void aTapOnAMarkerTakesItsPointThroughYes() {
        GromMapActivity picker = searched();
        // Tapping marker 0 opens a dialog. Yes is clicked and the looper idled so the click's work
        // runs before the details screen is read.
        map(picker).tap(map(picker).getMarkers().get(0));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50.0614, 19.9366", ShowDetailsActivityTest.text(backToDetails(picker), R.id.poi));
    }

    @Test
    public void aTapMarksThePointAndBackAsksBeforeLeaving() {
        Phone.addEvent(calendar, "Walk", later, later + 60000, "");
        GromMapActivity picker = picker(ShowDetailsActivityTest.tapToday());
        GeocoderHost.ADDRESSES.add(GeocoderHost.address("Brandenburg Gate, Berlin", 52.5163, 13.3777));
        GeocoderHost.ADDRESSES.add(GeocoderHost.address("Louvre, Paris", 48.8606, 2.3376));
        // A tap on the map away from any marker places one marker at that point; the nearest
        // address added is the Louvre one.
        map(picker).tap(new LatLng(48.8566, 2.3522));

        assertEquals(1, map(picker).getMarkers().size());
        assertEquals("48.8566, 2.3522", ((TextView) picker.findViewById(R.id.location_on_map_accuracy)).getText().toString());
        // the nearest address fills the field
        assertEquals("Louvre, Paris\n", ((TextView) picker.findViewById(R.id.location_on_map_selector)).getText().toString());

        picker.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(picker.getString(R.string.do_want_save_changes), shadowOf(ask).getMessage().toString());
        // Back after the tap asks whether to save. Answering No leaves without the point, so the
        // details button keeps its unset label.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShowDetailsActivity details = backToDetails(picker);
        assertEquals(details.getString(R.string.btn_set_coords), ShowDetailsActivityTest.text(details, R.id.poi));
    }

    @Test
    public void anEmptySearchAndNoNetworkToast() {
        Phone.addEvent(calendar, "Walk", later, later + 60000, "");
        GromMapActivity picker = picker(ShowDetailsActivityTest.tapToday());
        // With an empty field the search only shows a toast.
        picker.findViewById(R.id.btn_map_search).performClick();
        assertEquals(picker.getString(R.string.nothing_to_search), ShadowToast.getTextOfLatestToast());

        ((AutoCompleteTextView) picker.findViewById(R.id.location_on_map_selector)).setText("Nowhere");
        // No address added matches "Nowhere", which gives the nothing-found toast.
        picker.findViewById(R.id.btn_map_search).performClick();
        assertEquals(picker.getString(R.string.nothing_found_your_request), ShadowToast.getTextOfLatestToast());

        // With no active network the same search shows the no-connection toast instead.
        shadowOf((ConnectivityManager) picker.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        picker.findViewById(R.id.btn_map_search).performClick();
        assertEquals(picker.getString(R.string.no_internet_connection_found), ShadowToast.getTextOfLatestToast());
    }

    /** Events of the today page: typed, one failed, located three ways and one not at all. */
    ReportsActivity reportsOfToday() {
        // The local events table holds the app's own extras for a provider event.
        CustomEventsDatabaseHelper local = new CustomEventsDatabaseHelper(RuntimeEnvironment.getApplication(), 1);
        long earlier = GromMainActivityTest.earlierToday();
        long stored = Phone.addEvent(calendar, "stored", earlier, earlier + 1000, "");
        GROMEventBean extras = new GROMEventBean();
        // Keyed by the provider event id, so type 2 and the point 52.1, 21.1 attach to the stored
        // event.
        extras.setEventID(stored);
        extras.setEventType(2);
        extras.setLatitude(52.1);
        extras.setLongitude(21.1);
        local.updateEvent(extras);
        // Marks the stored event as failed, which the failed report picks out.
        local.doFailEvent(stored);
        // A location text holding two decimal numbers gives this event the point 52.2297001,
        // 21.0122001, as the full report's marker shows.
        Phone.addEvent(calendar, "numbers", later, later + 60000, "at 52.2297001 21.0122001");
        // Old Town is found through the address added below; lost has no location and gets no
        // marker.
        Phone.addEvent(calendar, "geocoded", later, later + 60000, "Old Town");
        Phone.addEvent(calendar, "lost", later, later + 60000, "");
        GeocoderHost.ADDRESSES.add(GeocoderHost.address("Old Town", 50.06, 19.94));

        GromMainActivity main = Robolectric.buildActivity(GromMainActivity.class, new Intent()).setup().get();
        // The report button passes the current tab's events to the reports screen, here today's
        // page.
        main.findViewById(R.id.btn_map_report).performClick();
        return Robolectric.buildActivity(ReportsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static GromMapActivity report(ReportsActivity reports, int button) {
        reports.findViewById(button).performClick();
        Intent intent = shadowOf(reports).getNextStartedActivity();
        // Null when the button started no activity, which the tests expect for reports with
        // nothing to show.
        return intent == null ? null : Robolectric.buildActivity(GromMapActivity.class, intent).setup().get();
    }

    @Test
    public void fullReportMarksEachLocatedEventAndCountsThem() {
        GromMapActivity map = report(reportsOfToday(), R.id.btn_report_full);

        // The toast counts located events against all events: 3 of 4, with lost as the only event
        // without a point.
        assertEquals(map.getString(R.string.dispalayd) + " 3 " + map.getString(R.string.locations_of) + " 4",
                ShadowToast.getTextOfLatestToast());
        assertEquals(3, map(map).getMarkers().size());
        Marker stored = map(map).getMarkers().get(0);
        assertEquals("stored", stored.getTitle());
        assertEquals(new LatLng(52.1, 21.1), stored.getPosition());
        // The stored event, with type 2 and marked failed, gets this icon; the numbers event,
        // which has no local extras, gets a different one.
        assertEquals(R.drawable.ic_portal_bar_chart_work_90_red, stored.getIcon().getResourceId());
        assertEquals(new LatLng(52.2297001, 21.0122001), map(map).getMarkers().get(1).getPosition());
        assertEquals(R.drawable.ic_portal_android_blue_90, map(map).getMarkers().get(1).getIcon().getResourceId());
        // The third marker is the geocoded Old Town point.
        assertEquals(new LatLng(50.06, 19.94), map(map).getMarkers().get(2).getPosition());

        map.onBackPressed();
        // Back from a report starts the main screen, and the InstanceState it carries keeps the
        // today tab.
        Intent main = shadowOf(map).getNextStartedActivity();
        assertEquals(GromMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(GROMConst.FRAGMENT_TODAY_ID, ((InstanceState) main.getSerializableExtra(GROMConst.KEY_INSTANCE)).getTab());
    }

    @Test
    public void failedAndByTypeReportsFilterAndNothingMatchingToasts() {
        ReportsActivity reports = reportsOfToday();
        GromMapActivity failed = report(reports, R.id.btn_report_failed);
        // Only the stored event was marked failed, so the failed report has one marker.
        assertEquals(1, map(failed).getMarkers().size());
        assertEquals("stored", map(failed).getMarkers().get(0).getTitle());

        ((Spinner) reports.findViewById(R.id.reports_event_type_spinner)).setSelection(0);
        GromMapActivity others = report(reports, R.id.btn_report_by_type);
        // Type selection 0 keeps 2 of the 3 located events.
        assertEquals(2, map(others).getMarkers().size());

        ((Spinner) reports.findViewById(R.id.reports_event_type_spinner)).setSelection(5);
        // At selection 5 no located event matches, so no map starts and a nothing-to-show toast
        // appears.
        assertNull(report(reports, R.id.btn_report_by_type));
        assertEquals(reports.getString(R.string.nothing_show), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyPageReportsNothing() {
        // With no events at all, the full report starts nothing and shows the same toast.
        GromMainActivity main = Robolectric.buildActivity(GromMainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.btn_map_report).performClick();
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertNull(report(reports, R.id.btn_report_full));
        assertEquals(reports.getString(R.string.nothing_show), ShadowToast.getTextOfLatestToast());
    }
}
