/*
 * Feeds a list dialog one row per Classes entry, showing each entry's name in dialog_item_layout
 * with the FontTypes typeface. getItem returns the entry at the position, and the position doubles
 * as the item id.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.dataobject.Classes;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class DialogClassAdapter extends BaseAdapter {
	private final Context context;
	private final List<Classes> classesList;
	private final FontTypes fontTypes;

	public DialogClassAdapter(Context context, List<Classes> classesList) {
		this.context = context;
		this.classesList = classesList;

		fontTypes = new FontTypes(context);
	}

	@Override
	public int getCount() {
		return classesList.size();
	}

	@Override
	public Classes getItem(int position) {
		return classesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched on every call, and if the system service is unavailable getView
		// returns null.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		if (inflater != null) {
			// The row is inflated against parent for its layout parameters but not attached to it.
			// The passed view is not reused, so each call builds a new row.
			view = inflater.inflate(R.layout.dialog_item_layout, parent, false);
		}
		if (view != null) {
			TextView textView = view.findViewById(R.id.title);
			textView.setText(classesList.get(position).getName());
			fontTypes.setTypeface(textView);
		}
		return view;
	}
}
