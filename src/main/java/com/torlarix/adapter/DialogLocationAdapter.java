/*
 * Supplies a list of Areas to an adapter-backed list view. Each row is a newly inflated
 * dialog_item_layout whose title shows the area's name. The list is kept by reference, so the
 * caller's list decides the row count and order.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.dataobject.Areas;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class DialogLocationAdapter extends BaseAdapter {
    private final Context context;
    private final List<Areas> areasList;
    private final FontTypes fontTypes;

    /**
     * The context is used here to build the FontTypes helper and later in getView to look up the
     * inflater service.
     */
    public DialogLocationAdapter(Context context, List<Areas> areasList) {
        this.context = context;
        this.areasList = areasList;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return areasList.size();
    }

    @Override
    public Areas getItem(int position) {
        return areasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order rather than the Areas
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each call inflates a fresh row, and the view argument is not reused; if the inflater
        // service is unavailable, the method returns null.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View list_item = null;
        if (inflater != null) {
            list_item = inflater.inflate(R.layout.dialog_item_layout, parent, false);
        }
        if (list_item != null) {
            // The title view is looked up with the id androidx.media.R.id.title inside the
            // inflated layout.
            TextView textView = list_item.findViewById(androidx.media.R.id.title);
            textView.setText(areasList.get(position).getAreaName());
            fontTypes.setTypeface(textView);
        }

        return list_item;
    }
}
