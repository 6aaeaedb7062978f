/*
 * Backs a list-style widget with plain strings. Each row is the gallery_title layout, whose title
 * text view shows the string in the FontTypes typeface.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class ImageDialogAdapter extends BaseAdapter {

    private final List<String> galleryList;
    private final Context context;
    private final FontTypes fontTypes;

    public ImageDialogAdapter(Context context, List<String> galleryList)
    {
        this.context = context;
        this.galleryList = galleryList;
        fontTypes = new FontTypes(context);
    }

    public int getCount()
    {
        return galleryList.size();
    }

    public String getItem(int position)
    {
        return galleryList.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Inflates a new row on each call from the system inflater service. If that service is null,
     * null is returned.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = null;

        if (inflater != null)
        {
            rowView = inflater.inflate(R.layout.gallery_title, parent, false);
        }

        if (rowView != null)
        {
            // The title view is looked up by the androidx.media library's title id, so
            // gallery_title must use that id for this lookup to find it.
            final TextView titleTextView = rowView.findViewById(androidx.media.R.id.title);

            titleTextView.setText(galleryList.get(position));

            fontTypes.setTypeface(titleTextView);
        }

        return rowView;
    }
}
