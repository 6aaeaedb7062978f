/*
 * Shows Reviews entries, reusing the property_status_layout card. The review text goes in the
 * location_text view and the rating in the plat_name view. When a review has an image path, Glide
 * loads the picture from a Firebase Storage reference. The date, view_status and view_details
 * views are looked up and given a typeface but are never filled by this adapter. Item ids are
 * plain positions, and the constructor's list is used in place.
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
import com.torlarix.dataobject.Reviews;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.MyViewHolder> {

    private final List<Reviews> reviews;
    private final Context context;
    private final FontTypes fontTypes;

    public ReviewsAdapter(Context context, List<Reviews> Projects) {
        this.context = context;
        this.reviews = Projects;
        fontTypes = new FontTypes(context);
    }

    @NonNull
    @Override
    public ReviewsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.property_status_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewsAdapter.MyViewHolder holder, int index) {
        int pos = holder.getAdapterPosition();
        // A null or empty image path makes the image view GONE; a later review with a path makes
        // it VISIBLE again.
        if (reviews.get(pos).getImage() != null && !reviews.get(pos).getImage().isEmpty()) {
            holder.plot_image.setVisibility(View.VISIBLE);
            FirebaseStorage mStorage = FirebaseStorage.getInstance();
            // The image string is a Storage path resolved from the bucket root, not a URL. Glide
            // is handed the resulting reference.
            Glide.with(context)
                    .load(mStorage.getReference(reviews.get(pos).getImage()))
                    .into(holder.plot_image);
        } else {
            holder.plot_image.setVisibility(View.GONE);
        }
        holder.location_text.setText(reviews.get(pos).getText());
        // The rating is turned into text with String.valueOf, with no stars or number formatting.
        holder.plat_name.setText(String.valueOf(reviews.get(pos).getRating()));


    }

    public Reviews getItem(int pos) {
        return reviews.get(pos);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /**
     * Ids equal positions, so they shift whenever reviews are inserted or removed.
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
            // The date view uses the layout's id cost, the same as in the shared card.
            date = view.findViewById(R.id.cost);
            fontTypes.setTypeface(date, location_text, plat_name, view_status, view_details);
        }
    }

}
