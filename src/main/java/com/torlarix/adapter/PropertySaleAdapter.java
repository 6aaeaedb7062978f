/*
 * Shows a list of Project entries as cards inflated from project_item_layout. Each card shows the
 * name, the unit cost after a currency symbol, the units, the location, and an image loaded by
 * Picasso when one is given. The constructor's list is used in place rather than copied, so the
 * caller owns it and must notify the adapter after changing it. A tap on a card sends the adapter
 * position to the optional listener set by setOnItemClickListener1, which can pass that position
 * to getItem.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torlarix.dataobject.Project;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.ValidationUtils;

import java.util.List;

public class PropertySaleAdapter extends RecyclerView.Adapter<PropertySaleAdapter.MyViewHolder> {
  /**
   * Read live by getItemCount, getItem and each bind, so its size is the row count.
   */
  private final List<Project> projectList;
  private final Context context;
  /**
   * Stays null until setOnItemClickListener1 is called; taps before then do nothing.
   */
  private OnItemClickListener mItemClickListener;
  private final FontTypes fontTypes;

  public PropertySaleAdapter(List<Project> myProjectList, Context context) {
    this.projectList = myProjectList;
    this.context = context;
    fontTypes = new FontTypes(context);
  }

  @Override
  public int getItemCount() {
    return projectList.size();
  }

  public Project getItem(int pos) {
    return projectList.get(pos);
  }

  @NonNull
  @Override
  public PropertySaleAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_item_layout, parent, false);
    return new MyViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull PropertySaleAdapter.MyViewHolder holder, int index) {
    // The position comes from the holder, not the index argument. It is used for every lookup
    // below and is captured by the click listener.
    int pos = holder.getAdapterPosition();
    holder.projectNameText.setText(projectList.get(pos).getName());
    // Fills the middle_space format string with the currency symbol first and the project's unit
    // cost second.
    holder.costText.setText(String.format(context.getString(R.string.middle_space), ValidationUtils.getCurrencySymbol(), projectList.get(pos).getUnitCost()));
    holder.costUnitText.setText(projectList.get(pos).getUnits());
    holder.locationText.setText(projectList.get(pos).getLocation());
    // Picasso is called only when there is a non-empty image URL. With a null or empty URL, any
    // pending load for the image view is cancelled and the image is cleared.
    if (projectList.get(pos).getImage() != null && !projectList.get(pos).getImage().isEmpty())
      Picasso.get().load(projectList.get(pos).getImage()).into(holder.projectImage);
    else {
      Picasso.get().cancelRequest(holder.projectImage);
      holder.projectImage.setImageDrawable(null);
    }

    holder.container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The null check lets the adapter run with no listener. The reported position is the one
        // captured when this holder was last bound.
        if (mItemClickListener != null) mItemClickListener.onItemClickProject(pos);
      }
    });
    // Name and cost get their typeface again on every bind, on top of the four views set once in
    // the holder constructor.
    fontTypes.setTypeface(holder.projectNameText, holder.costText);
  }

  public void setOnItemClickListener1(final OnItemClickListener mItemClickListener) {
    this.mItemClickListener = mItemClickListener;
  }

  public interface OnItemClickListener {
    void onItemClickProject(int pos);
  }


  /**
   * An inner class, so it can reach the adapter's fontTypes. Views are looked up once per inflated
   * row and reused when the row is recycled.
   */
  public class MyViewHolder extends RecyclerView.ViewHolder {
    final TextView projectNameText;
    final TextView costText;
    final TextView costUnitText;
    final ImageView projectImage;
    final CardView container;
    final TextView locationText;

    MyViewHolder(View view) {
      super(view);
      projectNameText = view.findViewById(R.id.project_name);
      costText = view.findViewById(R.id.cost_text);
      costUnitText = view.findViewById(R.id.cost_unit_text);
      projectImage = view.findViewById(R.id.project_image);
      container = view.findViewById(R.id.main_layout);
      locationText = view.findViewById(R.id.location);
      fontTypes.setTypeface(projectNameText, costText, costUnitText, locationText);
    }
  }
}
