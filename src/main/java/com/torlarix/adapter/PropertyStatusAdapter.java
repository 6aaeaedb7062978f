/*
 * Lists Plot entries in cards inflated from property_status_layout, each showing the description,
 * title and creation date. When a plot has an image path, Glide loads the picture from a Firebase
 * Storage reference built from that path. The constructor's list is used in place, so the caller
 * must notify the adapter after changing it. Item ids are plain positions, and no click handling
 * is set up here.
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

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.torlarix.dataobject.Plot;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class PropertyStatusAdapter extends RecyclerView.Adapter<PropertyStatusAdapter.MyViewHolder> {

    private final List<Plot> plotList;
    private final Context context;
    private final FontTypes fontTypes;

    public PropertyStatusAdapter(Context context, List<Plot> Projects) {
        this.context = context;
        this.plotList = Projects;
        fontTypes = new FontTypes(context);
    }

    @NonNull
    @Override
    public PropertyStatusAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.property_status_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PropertyStatusAdapter.MyViewHolder holder, int index) {
        int pos = holder.getAdapterPosition();
        // A null or empty image path makes the image view GONE, so the card shrinks to its text. A
        // recycled holder shows the image again only when a later plot has a path.
        if (plotList.get(pos).getImage() != null && !plotList.get(pos).getImage().isEmpty()) {
            holder.plot_image.setVisibility(View.VISIBLE);
            FirebaseStorage mStorage = FirebaseStorage.getInstance();
            // The image string is used as a Storage path, not a URL. getReference resolves it from
            // the bucket root, and Glide is handed the reference itself.
            Glide.with(context)
                    .load(mStorage.getReference(plotList.get(pos).getImage()))
                    .into(holder.plot_image);
        } else {
            holder.plot_image.setVisibility(View.GONE);
        }
        holder.location_text.setText(plotList.get(pos).getDesc());
        holder.plat_name.setText(plotList.get(pos).getPlotTitle());
        // The creation date is shown as the stored string, with no formatting in this adapter.
        holder.date.setText(plotList.get(pos).getCreated_at());

    }

    public Plot getItem(int pos) {
        return plotList.get(pos);
    }

    @Override
    public int getItemCount() {
        return plotList.size();
    }

    /**
     * Ids equal positions, so an item's id changes whenever it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        final CardView plot_card;
        final TextView location_text;
        final TextView plat_name;
        final TextView view_status;
        final TextView view_details;
        final TextView date;
        final ImageView plot_image;

        MyViewHolder(View view) {
            super(view);
            plot_card = view.findViewById(R.id.plot_card);
            location_text = view.findViewById(R.id.location_text);
            plat_name = view.findViewById(R.id.plat_name);
            view_status = view.findViewById(R.id.view_status);
            view_details = view.findViewById(R.id.view_details);
            plot_image = view.findViewById(R.id.plot_image);
            // The date view is the one with id cost in the shared layout.
            date = view.findViewById(R.id.cost);
            fontTypes.setTypeface(date, location_text, plat_name, view_status, view_details);
        }
    }

}
