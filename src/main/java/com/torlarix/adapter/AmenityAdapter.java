/*
 * Supplies amenity rows to a list-style view through BaseAdapter, showing each Amenity's name in
 * amenities_item_layout with the app typeface.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlarix.dataobject.Amenity;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class AmenityAdapter extends BaseAdapter {

    private final Context context;
    private final FontTypes fontTypes;
    private final List<Amenity> amenityList;

    public AmenityAdapter(List<Amenity> amenityList, Context context) {
        this.amenityList = amenityList;
        this.context = context;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        // The count follows the list's size at the time of each call, since the list is held by
        // reference and not copied.
        return amenityList.size();
    }

    @Override
    public Amenity getItem(int position) {
        return amenityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list indices, so an id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each call inflates a new row using the system inflater service. If that service is
        // unavailable, no row is built and null is returned.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = null;
        if (inflater != null) {
            convertView = inflater.inflate(R.layout.amenities_item_layout, parent, false);
        }
        if (convertView != null) {
            TextView amenityText = convertView.findViewById(R.id.amenity_text);
            ImageView imageView = convertView.findViewById(R.id.amenity_image);

            amenityText.setText(amenityList.get(position).getName());
            if (amenityList.get(position).getImage() != null && !amenityList.get(position).getImage().isEmpty()) {
            }
            fontTypes.setTypeface(amenityText);
        }

        return convertView;
    }
}
