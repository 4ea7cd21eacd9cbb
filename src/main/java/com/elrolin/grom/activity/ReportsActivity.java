/*
 * Filters the events of a map report received by intent and opens the map with the chosen subset.
 * onCreate reads the report and instance state from the extras and wires three buttons to
 * execReport. It also fills the event-type spinner with names from a string array and a parallel
 * icon table. execReport either shows a "nothing to show" toast or starts GromMapActivity with a
 * new report holding only the matches. onPause writes the instance and report back into the
 * activity's intent, and onBackPressed returns to the main activity with the instance.
 */
package com.elrolin.grom.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.core.GromMediator;
import com.elrolin.grom.domain.EventLightObject;
import com.elrolin.grom.domain.InstanceState;
import com.elrolin.grom.domain.MapReportBean;
import com.elrolin.grom.view.CustomSpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportsActivity extends Activity {

    private InstanceState instance;
    private MapReportBean report;

    /**
     * Indexed in step with R.array.event_types_array. The loop below runs over all seven icons, so
     * that string array needs at least seven items or getItem throws.
     */
    private static Integer[] spinnerIcons = {
        R.drawable.android2,
        R.drawable.ic_portal_house_family,
        R.drawable.ic_portal_bar_chart_work,
        R.drawable.ic_portal_user_meet,
        R.drawable.ic_portal_group_meeting,
        R.drawable.ic_portal_controlpad_friends,
        R.drawable.ic_portal_sun_relax
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        
        // getExtras returns null when the intent has no extras, and the next line would then
        // throw. Callers must pass KEY_REPORT_ON_MAP and KEY_INSTANCE.
        Bundle bund = getIntent().getExtras();
        report = (MapReportBean) bund.getSerializable(GROMConst.KEY_REPORT_ON_MAP);
        instance = (InstanceState) bund.getSerializable(GROMConst.KEY_INSTANCE);
        
        findViewById(R.id.btn_report_full).setOnClickListener(new OnClickListener() {	
    		@Override
    		public void onClick(View v) {
    			execReport(ReportType.REPORT_FULL);
    		}
    	});

        findViewById(R.id.btn_report_failed).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                execReport(ReportType.REPORT_FAILED);
            }
        });

        findViewById(R.id.btn_report_by_type).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                execReport(ReportType.REPORT_BY_TYPE);
            }
        });

        // Create an ArrayAdapter ArrayAdapter for spinnerET
        ArrayAdapter<CharSequence> adapterET = ArrayAdapter.createFromResource(
                this, R.array.event_types_array,
                android.R.layout.simple_spinner_item);

        // Each row map uses the keys "Name" and "Icon", which must match the from-array given to
        // CustomSpinnerAdapter below.
        ArrayList<HashMap<String, Object>> spinnerList = new ArrayList<HashMap<String, Object>>();

        for (int i = 0; i < spinnerIcons.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("Name", adapterET.getItem(i));
            map.put("Icon", spinnerIcons[i]);

            spinnerList.add(map);
        }
        final Spinner sp_event_type = (Spinner) this.findViewById(R.id.reports_event_type_spinner);

        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this, spinnerList,
                R.layout.event_type_spinner_row,
                new String[]{"Name", "Icon"}, new int[]{R.id.imageNameSpinner,
                R.id.imageIconSpinner});
        sp_event_type.setAdapter(adapter);

        // set user event type default
        // The preference stores the type position as a string; it must parse as an int and be a
        // valid spinner position. The default is "0".
        sp_event_type.setSelection(Integer.valueOf(PreferenceManager
                .getDefaultSharedPreferences(this).getString("eventTypesKey", "0")));

        // Tapping the label opens the spinner's choice list, the same as tapping the spinner.
        this.findViewById(R.id.reports_event_type_textview).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sp_event_type.performClick();
            }
        });
    }

    /**
     * A null or empty report list shows the toast and nothing else. An unknown report type returns
     * with no toast.
     */
    private void execReport(int reportByType) {
    	List<EventLightObject> events = report.getPoiList();
    	if( events != null && events.size()!=0){
    		List<EventLightObject> reported;
    		reported = new ArrayList<EventLightObject>(0);
    		switch(reportByType){
    			case ReportType.REPORT_FULL:
    			    for(EventLightObject eve: events){
    			    	// REPORT_FULL keeps every event with a non-empty start string. A null
    			    	// start string would throw here.
    			    	if( !eve.getStartDT().equals("") ){
    			    		reported.add(eve);
    			    	}
    			    }
    			    break;
    			case ReportType.REPORT_FAILED:
                    for(EventLightObject eve: events){
                        if( eve.isFailed() ){
                            reported.add(eve);
                        }
                    }
                    break;
                case ReportType.REPORT_BY_TYPE:
                    Spinner type = (Spinner) this.findViewById(R.id.reports_event_type_spinner);
                    // The spinner position is compared straight to the event's type code, so codes
                    // must equal row positions. For example, picking the third row (position 2)
                    // keeps events whose getEventType is 2.
                    int eventType = type.getSelectedItemPosition();

                    for(EventLightObject eve: events){
                        if( eve.getEventType() == eventType ){
                            reported.add(eve);
                        }
                    }
                    break;
    			default:
    				return;
    		}

            // All filters can leave nothing; in that case the same centered toast as for an empty
            // report is shown.
            if( reported.size() == 0 ){
                Toast toast = Toast.makeText(this, getString(R.string.nothing_show),	Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }else{

    		// The progress dialog is indeterminate and not cancelable, and is handed to
    		// GromMediator.splashOn. This method does not dismiss it.
    		ProgressDialog pd = ProgressDialog.show(this,
    				getString(R.string.events_report_on_map),
    				getString(R.string.loading),
    				true, false);
    		
    		GromMediator.splashOn(pd);

            // The map gets a new bean holding only the filtered events, so the report held by this
            // screen stays whole for further filters. The instance state travels along beside it.
            MapReportBean forMap = new MapReportBean();
            forMap.setPoiList(reported);

    		Intent intent= new Intent(this, GromMapActivity.class);
    		Bundle bundle = new Bundle();
    		bundle.putSerializable(GROMConst.KEY_REPORT_ON_MAP, forMap);
    		bundle.putSerializable(GROMConst.KEY_INSTANCE, instance);
    		intent.putExtras(bundle);
    		startActivity(intent);
    		}
    	   } else{
            Toast toast = Toast.makeText(this, getString(R.string.nothing_show),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
    	   }
    }

    /* 
     * Go to Grom main Activity
     */
    
    @Override
	public void onBackPressed() {
    	// Starts the main activity with the instance state and an event id of 0, then finishes
    	// this screen.
    	Intent i = new Intent(getApplicationContext(), GromMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GROMConst.KEY_INSTANCE, instance);
        bundle.putLong(GROMConst.KEY_EVENT_ID, 0L);
        i.putExtras(bundle);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
		super.onBackPressed();
        finish();
	}
	
	@Override
	protected void onPause() {
		// Puts the current instance and report back into the activity's own intent, under the same
		// keys onCreate reads.
		Bundle bundle = new Bundle();
		bundle.putSerializable(GROMConst.KEY_INSTANCE, instance);
		bundle.putSerializable(GROMConst.KEY_REPORT_ON_MAP, report);
		getIntent().putExtras(bundle);
		super.onPause();
	}

    /**
     * Codes passed by the three buttons to execReport and matched by its switch.
     */
    private final class ReportType {
        public static final int REPORT_FULL = 0;
        public static final int REPORT_FAILED = 1;
        public static final int REPORT_BY_TYPE = 2;
    }
}
