/*
 * Feeds a RecyclerView three rows built from the catering_services_items layout. The constructor
 * stores the context and the enrolls list, and creates a FontTypes helper. Each holder, when it is
 * created, uses that helper to set the typeface on its four text views. Binding writes no data, so
 * each row shows the text the inflated layout already holds.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.SupplierEnrolls;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class CateringServicesAdapter extends RecyclerView.Adapter
		<CateringServicesAdapter.MainViewHolder> {


	private List<SupplierEnrolls> enrolls;
    private final Context context;
	private final FontTypes fontTypes;

	 /**
	  * This holder is non-static so its constructor can reach the adapter's fontTypes, which the
	  * adapter constructor sets before RecyclerView asks for any holder.
	  */
	 class MainViewHolder extends RecyclerView.ViewHolder {
		TextView eventVenueVal;
		TextView eventVenueText;
		TextView eventDateText;
		TextView eventDateVal;


		MainViewHolder(View viewGroup) {
			super(viewGroup);

			this.eventVenueText = (TextView) viewGroup.findViewById(R.id.eventvenue_text);
			this.eventVenueVal = (TextView) viewGroup.findViewById(R.id.eventvenue_val);
			this.eventDateText = (TextView) viewGroup.findViewById(R.id.eventdate_text);
			this.eventDateVal = (TextView) viewGroup.findViewById(R.id.eventdate_val);

			fontTypes.setTypeface(eventVenueText, eventVenueVal, eventDateVal, eventDateText);
		}

	}

	public CateringServicesAdapter(Context context, List<SupplierEnrolls> enrolls) {
        this.context = context;
        this.enrolls= enrolls;
		fontTypes = new FontTypes(context);
	}


	@Override
	public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.catering_services_items, parent, false);
		return new MainViewHolder(itemView);
	}


	@Override
	public void onBindViewHolder(MainViewHolder holder, int position) {
		// The position is read but nothing is done with it, so a recycled row keeps its layout
		// text.
		holder.getAdapterPosition();
	}

	@Override
	public int getItemCount() {
		// The row count is constant and does not depend on the size of enrolls.
		return 3;
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the positions, so an id names a slot in the list rather than a record.
		return position;
	}

}
