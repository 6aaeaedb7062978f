/*
 * Shows plots in a RecyclerView, one card per Plot. Each bind reads the Plot at the holder's
 * position, then loads its image from a Firebase Storage path through Glide or shows a default
 * drawable, and hides the status button for completed plots. Taps on the card or the status button
 * go, with the bound position, to one OnItemClickListener registered through
 * setOnItemClickListener1.
 */
package com.torlarix.dataobject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class PropertyAdapter extends RecyclerView.Adapter<PropertyAdapter.MyViewHolder> {

    /**
     * Null until setOnItemClickListener1 is called; taps before that are ignored rather than
     * failing.
     */
    private OnItemClickListener onItemClickListener;
    private final Context context;
    private final List<Plot> plotList;
    private final FontTypes fontTypes;
    public PropertyAdapter(Context context, List<Plot> plotList) {

        this.context       = context;
        this.plotList      = plotList;
        this.fontTypes     =  new FontTypes(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view itself; passing parent
        // still gives the card its layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plot_layout, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int index) {

        // The click listeners below capture this value, so they report the position as of this
        // bind. A later insert or removal without a rebind leaves it stale.
        final int position = holder.getAdapterPosition();

        if(plotList.get(position).getImage()==null || plotList.get(position).getImage().isEmpty()){
            holder.plot_image.setImageResource(R.drawable.default_user);
        }else{
            FirebaseStorage storage = FirebaseStorage.getInstance();
            Glide.with(context).load(storage.getReference(plotList.get(position).getImage())).into(holder.plot_image);
        }

        holder.location_text.setText(plotList.get(position).getLocation());
        holder.plat_name.setText(plotList.get(position).getPlotTitle());
        // This is a case-sensitive exact match: only the string Completed hides the button, and
        // any other value, including a differently cased one, shows it.
        if(plotList.get(position).getPropertyStatus().equals("Completed")){
            holder.view_status.setVisibility(View.GONE);
        }else{
            holder.view_status.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind, replacing those left from the holder's previous
        // item when it is recycled.
        holder.plot_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickProperty(view, position);
                }
            }
        });

        holder.view_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickPropertyStatus(view, position);
                }
            }
        });
    }



    public interface OnItemClickListener {
        void onItemClickProperty(View view, int position);
        void onItemClickPropertyStatus(View view, int position);
    }

    public Plot getItem(int position) {

        return plotList.get(position);
    }
    @Override
    public int getItemCount() {

        return plotList.size();
    }


    public void setOnItemClickListener1(final OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }


    /**
     * view_details gets a typeface but no click listener here. The typeface is applied once per
     * holder, not on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        final CardView plot_card;
        final TextView location_text;
        final TextView plat_name;
        final TextView view_status;
        final TextView view_details;
        final ImageView plot_image;
        MyViewHolder(View view) {

            super(view);

            plot_card           = view.findViewById(R.id.plot_card);
            location_text = view.findViewById(R.id.location_text);
            plat_name           = view.findViewById(R.id.plat_name);
            view_status = view.findViewById(R.id.view_status);
            view_details = view.findViewById(R.id.view_details);
            plot_image = view.findViewById(R.id.plot_image);

            fontTypes.setTypeface(location_text,plat_name, view_status,view_details);
        }
    }

    /**
     * Using the position as the id means ids shift when items are inserted or removed, so they do
     * not identify a plot across changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
