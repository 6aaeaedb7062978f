/*
 * Feeds PartyType entries to an adapter-backed list, one dialog_item_layout row per entry, with
 * the entry's name as the row's title. The adapter keeps the list it is given rather than a copy,
 * so the count and order come from that list at the time of each call.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.dataobject.PartyType;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class DialogPartyTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<PartyType> partyTypeList;
    private final FontTypes fontTypes;

    public DialogPartyTypeAdapter(Context context, List<PartyType> partyTypeList) {
        this.context = context;
        this.partyTypeList = partyTypeList;
        // FontTypes is built once per adapter from the same context used for inflation, and is
        // shared by every row.
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return partyTypeList.size();
    }

    @Override
    public PartyType getItem(int position) {
        return partyTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list index is used as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated for each position, and the view argument is ignored; a null
        // inflater makes the method return null.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View list_item = null;
        if (inflater != null) {
            list_item = inflater.inflate(R.layout.dialog_item_layout, parent, false);
        }
        if (list_item != null) {
            TextView textView = list_item.findViewById(androidx.media.R.id.title);
            textView.setText(partyTypeList.get(position).getName());
            fontTypes.setTypeface(textView);
        }
        return list_item;
    }
}
