/*
 * Shows one card per CommonVO in the maintainence_service_items layout. Each card has a contact
 * block with name, mobile number and location on separate lines, and a newline-separated list of
 * the entry's sub-service names. The serviceID given at construction picks the headings, and
 * because it is fixed per adapter every row gets the same labels. Each holder styles its four text
 * views with the adapter's FontTypes helper when it is created.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.CommonVO;
import com.torlarix.dataobject.SubServices;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class CommonHistoryAdapter extends RecyclerView.Adapter
		<CommonHistoryAdapter.MainViewHolder> {


	List<CommonVO> commonVOS;
	LayoutInflater inflater;
    private final Context context;
	private final FontTypes fontTypes;
	private String role;
	private String serviceID;
	 /**
	  * This holder is an inner class so it can reach the adapter's fontTypes.
	  */
	 class MainViewHolder extends RecyclerView.ViewHolder {
		TextView serviceTypeVal;
		TextView serviceTypeText;
		TextView datesText;
		TextView datesVal;


		MainViewHolder(View viewGroup) {
			super(viewGroup);

			this.serviceTypeText = (TextView) viewGroup.findViewById(R.id.servicetype_text);
			this.serviceTypeVal = (TextView) viewGroup.findViewById(R.id.servicetype_val);
			this.datesText = (TextView) viewGroup.findViewById(R.id.time_text);
			this.datesVal = (TextView) viewGroup.findViewById(R.id.time_val);

			fontTypes.setTypeface(serviceTypeText, serviceTypeVal, datesText, datesVal);
		}

	}

	public CommonHistoryAdapter(Context context, List<CommonVO> commonVOS, String role, String serviceID) {
        this.context = context;
		fontTypes = new FontTypes(context);
        this.commonVOS =   commonVOS;
        inflater = LayoutInflater.from(context);
		this.role=role;
		this.serviceID=serviceID;
	}

	@Override
	public int getItemCount() {
		return commonVOS.size();
	}

	/**
	 * This is a direct index into commonVOS, so an index out of range throws
	 * IndexOutOfBoundsException.
	 */
	public CommonVO getItem(int i) {
		return commonVOS.get(i);
	}

	@Override
	public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.maintainence_service_items, parent, false);
		return new MainViewHolder(itemView);
	}


	@Override
	public void onBindViewHolder(MainViewHolder holder, int position) {
		final int currentPosition = holder.getAdapterPosition();
		// The default lower heading is set first; branches that need a different one overwrite it
		// afterwards.
		holder.datesText.setText("Services Offered ");

		// For example, "11" gives "Coach Details" and "Coaching Offered ". "14" or "10" change
		// only the lower heading, and serviceTypeText keeps its layout text. Any other id, or
		// null, gets "Supplier Details". Calling equals on the literal means a null serviceID
		// takes the else branch without throwing.
		if("8".equals(serviceID) || "4".equals(serviceID)){
			holder.serviceTypeText.setText("Agent Details");
		}
		else if("9".equals(serviceID)) {
			holder.serviceTypeText.setText("Expert Details");
		}else if("14".equals(serviceID) || "10".equals(serviceID)) {
			holder.datesText.setText("Products Offered ");
		}
		else if("11".equals(serviceID)) {
			holder.serviceTypeText.setText("Coach Details");
			holder.datesText.setText("Coaching Offered ");
		}
		else if("1".equals(serviceID)) {
			holder.serviceTypeText.setText("Operator Details");
		}
		else if("7".equals(serviceID)) {
			holder.serviceTypeText.setText("Assistant Details");
		}
		else{
			holder.serviceTypeText.setText("Supplier Details");
		}


		// String concatenation turns a null name, number or location into the text "null".
		String infoStr = commonVOS.get(currentPosition).getName()+"\n"+commonVOS.get(currentPosition).getMobileNumber()+"\n"+commonVOS.get(currentPosition).getLocation();
		List<SubServices> list = commonVOS.get(currentPosition).getServiceList();
		StringBuilder serviceStr = new StringBuilder();

		// Every name is followed by a newline, so services A and B give "A\nB\n". An empty list
		// gives an empty string, and a null list throws here.
		for(int i=0; i<list.size(); i++) {
			serviceStr.append(list.get(i).getName()+"\n");
		}

        holder.serviceTypeVal.setText(infoStr);
		holder.datesVal.setText(serviceStr.toString());

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
