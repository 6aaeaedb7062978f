/*
 * Feeds a list dialog one row per string in galleryList, shown in dialog_item_layout with the
 * FontTypes typeface. getItem returns the string itself, and positions are used as item ids.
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

public class DialogListingAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> galleryList;
	private final FontTypes fontTypes;

	public DialogListingAdapter(Context context, List<String> galleryList) {
		this.context = context;
		this.galleryList = galleryList;

		fontTypes = new FontTypes(context);
	}

	@Override
	public int getCount() {
		return galleryList.size();
	}

	@Override
	public String getItem(int position) {
		return galleryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is looked up on every call, and if it is unavailable getView returns null.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		if (inflater != null) {
			// The row is inflated against parent without attaching it, and a new row is made on
			// every call.
			view = inflater.inflate(R.layout.dialog_item_layout, parent, false);
		}
		if (view != null) {
			TextView textView = view.findViewById(R.id.title);
			// toString on a String returns the same text, and a null entry throws here.
			textView.setText(galleryList.get(position).toString());
			fontTypes.setTypeface(textView);
		}
		return view;
	}
}
