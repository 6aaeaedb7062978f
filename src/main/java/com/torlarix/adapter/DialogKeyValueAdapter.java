/*
 * Feeds a list dialog one row per KeyValueVO, showing its description in dialog_item_layout with
 * the FontTypes typeface. getItem returns the KeyValueVO at the position, and the position is used
 * as the item id.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.dataobject.KeyValueVO;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class DialogKeyValueAdapter extends BaseAdapter {
	private final Context context;
	private final List<KeyValueVO> keyValues;
	private final FontTypes fontTypes;

	public DialogKeyValueAdapter(Context context, List<KeyValueVO> keyValues) {
		this.context = context;
		this.keyValues = keyValues;

		fontTypes = new FontTypes(context);
	}

	@Override
	public int getCount() {
		return keyValues.size();
	}

	@Override
	public KeyValueVO getItem(int position) {
		return keyValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched on every call, and if the system service is absent getView
		// returns null.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		if (inflater != null) {
			// The row is inflated for parent's layout parameters without being attached, and the
			// passed view is ignored, so every call builds a new row.
			view = inflater.inflate(R.layout.dialog_item_layout, parent, false);
		}
		if (view != null) {
			TextView textView = view.findViewById(R.id.title);
			textView.setText(keyValues.get(position).getDescription());
			fontTypes.setTypeface(textView);
		}
		return view;
	}
}
