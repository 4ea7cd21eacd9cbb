package com.elrolin.grom.view;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Spinner rows from the given row layout: each key of from is bound to the view of the same
 * position in to, text to a TextView and a drawable id to an ImageView.
 */
public class CustomSpinnerAdapter extends SimpleAdapter {

    public CustomSpinnerAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
            String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
