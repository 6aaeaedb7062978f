/*
 * Feeds a RecyclerView two fixed rows from the citizen_service_items layout. Each holder finds
 * four text views, the identity type and travel dates labels and values. It styles them with the
 * adapter's shared FontTypes helper when it is created. Binding writes no per-row data.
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

public class CitizenServicesAdapter extends RecyclerView.Adapter
		<CitizenServicesAdapter.MainViewHolder> {


    private final Context context;
	private final FontTypes fontTypes;

	 /**
	  * This holder is an inner (non-static) class, so its constructor can use the enclosing
	  * adapter's fontTypes.
	  */
	 class MainViewHolder extends RecyclerView.ViewHolder {
		TextView identityTypeVal;
		TextView identityTypeText;
		TextView travelDatesText;
		TextView travelDatesVal;


		MainViewHolder(View viewGroup) {
			super(viewGroup);

			this.identityTypeText = (TextView) viewGroup.findViewById(R.id.identitytype_text);
			this.identityTypeVal = (TextView) viewGroup.findViewById(R.id.identitytype_val);
			this.travelDatesText = (TextView) viewGroup.findViewById(R.id.traveldates_text);
			this.travelDatesVal = (TextView) viewGroup.findViewById(R.id.traveldates_val);

			fontTypes.setTypeface(identityTypeText, identityTypeVal, travelDatesText, travelDatesVal);
		}

	}

	public CitizenServicesAdapter(Context context) {
        this.context = context;
		fontTypes = new FontTypes(context);
	}


	@Override
	public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.citizen_service_items, parent, false);
		return new MainViewHolder(itemView);
	}


	@Override
	public void onBindViewHolder(MainViewHolder holder, int position) {
		// The position is read but not used, so rows keep the text from the inflated layout.
		holder.getAdapterPosition();
	}

	@Override
	public int getItemCount() {
		// There are always two rows, and the adapter holds no item data to count.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
