/*
 * Binds each SubServices entry to a row showing its name, its description, an optional remote
 * image and a selection control that follows the entry's selected flag. When currentService is
 * "Single", holders show a radio button in place of the check box. Clicks do not change the data
 * here. They pass the row position to the listener set through setOnItemClickListener1. The
 * selection drawn from the data changes only when the list changes and the rows are bound again.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torlarix.dataobject.SubServices;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

/**
 * CommonListingAdapter
 * lists sub services with a check box, or a radio button in single select mode
 */
public class CommonListingAdapter extends RecyclerView.Adapter<CommonListingAdapter.MyViewHolder> {

    private final Context context;
	private final FontTypes fontTypes;
	List<SubServices> subServices;
	/**
	 * This is null until setOnItemClickListener1 is called, and clicks made before then reach no
	 * one.
	 */
	private OnItemClickListener mItemClickListener;
	/**
	 * Each holder compares this with "Single" to choose radio mode or check box mode.
	 */
	private String currentService;

    public CommonListingAdapter(Context context, List<SubServices> subServices,String currentService) {
        this.context = context;
        this.subServices =subServices;
		fontTypes = new FontTypes(context);
		this.currentService=currentService;
	}

	public SubServices getServiceItem(int i) {
		return subServices.get(i);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.bottom_dialog_item_layout, parent, false);
		return new CommonListingAdapter.MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// This position is captured once per bind and used by both click handlers below, so they
		// report the position as it was at bind time.
		final int currentPosition = holder.getAdapterPosition();

		holder.serviceName .setText(subServices.get(currentPosition).getName());
		// The image loads only for a non-null, non-empty path; otherwise img is cleared.
		if(subServices.get(currentPosition).getImage()!=null && subServices.get(currentPosition).getImage().length() > 0){
			Picasso.get().load(subServices.get(currentPosition).getImage())
					.into(holder.img);
		} else {
			Picasso.get().cancelRequest(holder.img);
			holder.img.setImageDrawable(null);
		}

		holder.descText .setText(subServices.get(currentPosition).getDescription());

		// Both branches set both controls on every bind, so a recycled holder does not carry over
		// the previous row's state.
		if(subServices.get(currentPosition).isSelected()){
			holder.serviceSelect.setSelected(true);
			holder.serviceCheck.setChecked(true);
			holder.serviceSelect.setButtonDrawable(R.drawable.radio_active);

		}
		else {
			holder.serviceSelect.setSelected(false);
			holder.serviceCheck.setChecked(false);
			holder.serviceSelect.setButtonDrawable(R.drawable.radio_inactive);

		}
		holder.serviceCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {

					mItemClickListener.onIndividualItemSelected(currentPosition);
                }

			}

		});

		holder.serviceSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The radio button shows as active at once, before any data change; it goes back
				// to the isSelected state only on the next bind.
				holder.serviceSelect.setSelected(true);
				holder.serviceSelect.setButtonDrawable(R.drawable.radio_active);

				if (mItemClickListener != null) {

					mItemClickListener.onIndividualItemSelected1(currentPosition);
				}

			}

		});

	}

	@Override
	public int getItemCount() {
        return subServices.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		final TextView serviceName;
		final TextView descText;
		final CheckBox serviceCheck;
		final RadioButton serviceSelect;
		final ConstraintLayout mainLayout;
		final View divider;
		final ImageView img;


		MyViewHolder(View view) {
			super(view);
			serviceName = view.findViewById(R.id.category_title);
			serviceCheck = view.findViewById(R.id.service_check_image);
			serviceSelect = view.findViewById(R.id.service_check_image1);
			mainLayout = view.findViewById(R.id.main_layout);
			divider = view.findViewById(R.id.divider);
			this.descText = (TextView) view.findViewById(R.id.category_title1);
			img = (ImageView) view.findViewById(R.id.imageView);

			fontTypes.setTypeface(serviceName, descText);
			// The radio background always starts inactive. In Single mode the radio button
			// replaces the check box; otherwise the layout decides visibility.
			serviceSelect.setBackgroundResource(R.drawable.radio_inactive);
			if("Single".equals(currentService)){
				serviceSelect.setVisibility(View.VISIBLE);
				serviceCheck.setVisibility(View.GONE);
			}

		}
	}

	public void setOnItemClickListener1(OnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	/**
	 * onIndividualItemSelected is called from the check box and onIndividualItemSelected1 from the
	 * radio button; both receive the bound position.
	 */
	public interface OnItemClickListener{
		void onIndividualItemSelected(int position);
		void onIndividualItemSelected1(int position);
	}

	/**
	 * This replaces the list reference and refreshes the whole list, so every visible holder binds
	 * again.
	 */
	public void updateItems(List<SubServices> subServices) {
		this.subServices = subServices;
		notifyDataSetChanged();
	}

}
