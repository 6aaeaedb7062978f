/*
 * Adapts SubServices entries for a list-style widget, inflating a dialog_item_layout row for each
 * entry and writing the entry's name into its title view. The adapter holds the caller's list
 * directly, so getCount, getItem and getView all read whatever that list holds when they are
 * called.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.dataobject.SubServices;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class DialogServicesAdapter extends BaseAdapter {
    private final Context context;
    private final List<SubServices> subServicesList;
    private final FontTypes fontTypes;

    public DialogServicesAdapter(Context context, List<SubServices> subServicesList) {
        this.context = context;
        this.subServicesList = subServicesList;
        fontTypes = new FontTypes(context);
    }

    /**
     * The count is read from the list on every call, so it reflects the list as it is now rather
     * than as it was at construction.
     */
    @Override
    public int getCount() {
        return subServicesList.size();
    }

    @Override
    public SubServices getItem(int position) {
        return subServicesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are tied to slots in the list rather than to
        // entries.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The passed-in view is not reused; every call inflates a new row, and null is returned
        // when the inflater service is missing.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View list_item = null;
        if (inflater != null) {
            list_item = inflater.inflate(R.layout.dialog_item_layout, parent, false);
        }
        if (list_item != null) {
            // The text comes from getName() of the entry at this position, and the typeface is
            // applied after the text is set.
            TextView textView = list_item.findViewById(androidx.media.R.id.title);
            textView.setText(subServicesList.get(position).getName());
            fontTypes.setTypeface(textView);
        }
        return list_item;
    }
}
