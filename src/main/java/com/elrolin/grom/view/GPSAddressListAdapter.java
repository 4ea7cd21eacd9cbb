/*
 * Shows GPSAddress items in the platform one-line dropdown layout; ArrayAdapter fills each row
 * from the item's toString.
 */
package com.elrolin.grom.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elrolin.grom.domain.GPSAddress;

import java.util.List;

public class GPSAddressListAdapter extends ArrayAdapter<GPSAddress> {
    private List<GPSAddress> items;

    public GPSAddressListAdapter(Context c, List<GPSAddress> list) {
        super(c, android.R.layout.simple_dropdown_item_1line, list);
        this.items = list;
    }
}
