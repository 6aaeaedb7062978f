/*
 * Feeds a RecyclerView two fixed rows from the construction_service_items layout. Each holder
 * finds four text views, the delivery address and date labels and values. It applies the adapter's
 * FontTypes typeface to them when it is created. Binding writes no data, so rows show the layout's
 * own text.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

public class ConstructionServicesAdapter extends RecyclerView.Adapter
		<ConstructionServicesAdapter.MainViewHolder> {


    private final Context context;
	private final FontTypes fontTypes;

	 /**
	  * This holder is an inner class so its constructor can use fontTypes from the enclosing
	  * adapter.
	  */
	 class MainViewHolder extends RecyclerView.ViewHolder {
		TextView deliveryAddressText;
		TextView deliveryAddressVal;
		TextView dateVal;
		TextView dateText;


		MainViewHolder(View viewGroup) {
			super(viewGroup);

			this.deliveryAddressText = (TextView) viewGroup.findViewById(R.id.deliveryaddress_text);
			this.deliveryAddressVal = (TextView) viewGroup.findViewById(R.id.deliveryaddress_val);
			this.dateVal = (TextView) viewGroup.findViewById(R.id.date_val);
			this.dateText = (TextView) viewGroup.findViewById(R.id.date_text);

			fontTypes.setTypeface(deliveryAddressText, deliveryAddressVal, dateVal, dateText);
		}

	}

	public ConstructionServicesAdapter(Context context) {
        this.context = context;
		fontTypes = new FontTypes(context);
	}


	@Override
	public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.construction_service_items, parent, false);
		return new MainViewHolder(itemView);
	}


	@Override
	public void onBindViewHolder(MainViewHolder holder, int position) {
		// The position is read and dropped, and no view is updated.
		holder.getAdapterPosition();
	}

	@Override
	public int getItemCount() {
		// The row count is a constant, and the adapter keeps no list.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

}
