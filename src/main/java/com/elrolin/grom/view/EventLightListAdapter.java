/*
 * Turns EventLightObject items into list rows, in one of two forms. An event with an empty start
 * string gets the compact spinner row showing only its name. Any other event gets the full row:
 * type icon on its calendar colour, a background chosen from start, end and failed state, location
 * text and an extra line. A click on a full row opens ShowDetailsActivity with the event, and a
 * long click opens a map. Each call inflates a fresh view, and the database helper is built on
 * first request.
 */
package com.elrolin.grom.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.elrolin.grom.activity.R;
import com.elrolin.grom.activity.ShowDetailsActivity;
import com.elrolin.grom.core.GROMConst;
import com.elrolin.grom.core.GromMediator;
import com.elrolin.grom.domain.EventLightObject;
import com.elrolin.grom.persictence.CustomEventsDatabaseHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventLightListAdapter extends ArrayAdapter<EventLightObject> {

    private Context context;
    private List<EventLightObject> items;
    /**
     * Created on the first getCustomEventsDatabaseHelper call and reused after that.
     */
    CustomEventsDatabaseHelper customEventsDatabaseHelper;

    public EventLightListAdapter(Context c, List<EventLightObject> list) {
        super(c, R.layout.light_row, list);
        this.context = c;
        this.items = list;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        // A new holder is made on every call; only full rows store it as their tag.
        final EventSimpleViewHolder sqView = new EventSimpleViewHolder();
        final EventLightObject event = items.get(position);

        // TODO it's better to separate the decorating of a spinner from
        //  adapter for listview and move adapter to separate class
        if(event.getStartDT().equals("")) {
            rowView = LayoutInflater.from(context).inflate(R.layout.grom_spinner, null);
            sqView.name = (TextView) rowView.findViewById(R.id.spinner_tw_single);
            sqView.name.setTextSize(10);
            sqView.name.setText(event.getName());
        } else {
            rowView = LayoutInflater.from(context).inflate(R.layout.light_row, null);

            sqView.name = (TextView) rowView.findViewById(R.id.lr_event_name);
            sqView.desc = (TextView) rowView.findViewById(R.id.lr_event_description);
            sqView.additional = (TextView) rowView.findViewById(R.id.lr_event_additional);
            rowView.setTag(sqView);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(EventLightListAdapter.this.context, ShowDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole event travels in the Intent as a Serializable under
                    // GROMConst.KEY_EVENT.
                    bundle.putSerializable(GROMConst.KEY_EVENT, event);
                    i.putExtras(bundle);
                    // NEW_TASK lets startActivity work when the adapter was built with a context
                    // that is not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    EventLightListAdapter.this.context.startActivity(i);
                }
            });
            rowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Coordinates are used only when both latitude and longitude are non-zero;
                    // otherwise the location text is tried, and with no text a toast is shown.
                    if(event.getLatitude() != 0 && event.getLongitude() != 0) {
                        Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" +
                                "daddr=" + event.getLatitude() + "," + event.getLongitude()));

                        EventLightListAdapter.this.context.startActivity(myIntent);
                    } else {
                        if(!event.getLocation().equals("")) {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" +
                                        Uri.encode(event.getLocation())));

                            // The geo query intent is the fallback; when geocoding the text yields
                            // at least one point, a directions URL to the first point replaces it.
                            List<LatLng> listLL = GromMediator.findGeoPoint(event.getLocation());
                            if(listLL != null && listLL.size() > 0) {
                                myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" +
                                        "daddr=" + listLL.get(0).latitude + "," + listLL.get(0).longitude));
                            }
                            EventLightListAdapter.this.context.startActivity(myIntent);
                        } else {
                            Toast.makeText(EventLightListAdapter.this.context,
                                    "GEO data not set for this event", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Returning true consumes the long click, so the plain click handler does not
                    // also open the details screen.
                    return true;
                }
            });

        final ImageView eventIcon = (ImageView) rowView.findViewById(R.id.event_icon);
        final int pictureId = GromMediator.getTypeImageId(event.getEventType());
        eventIcon.setImageResource(pictureId);
        eventIcon.setBackgroundColor(event.getCalendarColor());
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        LinearLayout lr_event_layout = (LinearLayout) rowView.findViewById(R.id.lr_event_layout);
        // Rows are coloured as follows: started and failed gives red; started but not yet ended
        // gives yellow; ended gives orange; not yet started gives blue. The failed flag is checked
        // only once the start has passed. E.g. now 1000, start 500, end 2000, not failed: yellow.
        if(Long.valueOf(event.getStartDT()) < now.getTimeInMillis() && event.isFailed()) {
            lr_event_layout.setBackgroundResource(R.drawable.row_red_list_item_button_color);
        } else {
            if(Long.valueOf(event.getStartDT()) < now.getTimeInMillis()) {
                if(now.getTimeInMillis() < Long.valueOf(event.getEndDT())) {
                    lr_event_layout.setBackgroundResource(R.drawable.row_yellow_list_item_button_color);
                } else {
                    lr_event_layout.setBackgroundResource(R.drawable.row_orange_list_item_button_color);
                }
            } else {
                lr_event_layout.setBackgroundResource(R.drawable.row_blue_list_item_button_color);
            }
        }
        sqView.name.setText(event.getName());
        String destination = "";

        // The text is the location, with "; lat, lng" added when latitude is non-zero. Without a
        // location it is just the rounded coordinates, and with neither it is empty.
        if(event.getLocation() != null && !event.getLocation().equals("")) {
            destination = event.getLocation();
            if(event.getLatitude() != 0) {
                destination = destination +  "; " + GromMediator.roundAnyDouble(event.getLatitude())
                        + ", " + GromMediator.roundAnyDouble(event.getLongitude());
            }
        } else {
            if(event.getLatitude() != 0) {
                destination = GromMediator.roundAnyDouble(event.getLatitude())
                        + ", " + GromMediator.roundAnyDouble(event.getLongitude());
            }
        }
        sqView.desc.setText(destination);

        // All-day events show the allday string resource instead of the event's additional text.
        if(event.isAllday()) {
            sqView.additional.setText(R.string.allday);
        } else {
            sqView.additional.setText(event.getAdditional());
        }
        }

        return rowView;
    }

    protected static class EventSimpleViewHolder {
        protected TextView name;
        protected TextView desc;
        protected TextView additional;
    }

    /**
     * Lazy creation using the application context and the app version; every later call returns
     * the same helper.
     */
    public CustomEventsDatabaseHelper getCustomEventsDatabaseHelper() {
        if(customEventsDatabaseHelper == null) {
            customEventsDatabaseHelper = new CustomEventsDatabaseHelper(getContext().getApplicationContext(),
                    GromMediator.getApplicationVersion(getContext().getApplicationContext()));
        }
        return customEventsDatabaseHelper;
    }

}
