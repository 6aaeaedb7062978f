/*
 * Shows categories as tiles of icon and name, loading each icon URL with Picasso, and forwards a
 * tap on a tile to the registered listener with that row's index. The category list is fixed at
 * construction and is indexed by the holder's adapter position during binding. getItem lets the
 * listener map a reported index back to its Category.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torlarix.dataobject.Category;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private final Context context;
    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private OnItemClickListener mItemClickListener;
    private final List<Category> categoryList;
    private final FontTypes fontTypes;

    public CategoryAdapter(Context context, List<Category> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }


    public Category getItem(int position) {
        return categoryList.get(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int viewPosition) {

        // The click listener below captures this adapter position, so a tap reports the index from
        // the last bind.
        final int position = holder.getAdapterPosition();
        // Loads only a non-null, non-empty icon URL, since Picasso rejects an empty path.
        // Otherwise any pending load for the image view is cancelled and its content is cleared.
        if (categoryList.get(position).getIcon() != null && !categoryList.get(position).getIcon().isEmpty()) {
            Picasso.get().load(categoryList.get(position).getIcon()).into(holder.categoryImage);
        } else {
            Picasso.get().cancelRequest(holder.categoryImage);
            holder.categoryImage.setImageDrawable(null);
        }
        holder.categoryText.setText(categoryList.get(position).getName());

        // Only the tile layout reacts to taps; the image and text inside it have no listener of
        // their own here.
        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mItemClickListener != null) {
                    mItemClickListener.onItemClickCategory(position);
                }
            }
        });

    }

    /**
     * Replaces any previous listener; passing null makes every tile ignore taps.
     */
    public void setOnItemClickListener1(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * An item's row ID equals its position, so the ID changes when items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inner rather than static so that the constructor can use the adapter's fontTypes; only the
     * category name gets the typeface.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        final ImageView categoryImage;
        final LinearLayout categoryLayout;
        final TextView categoryText;

        MyViewHolder(View view) {
            super(view);
            categoryImage = (ImageView) view.findViewById(R.id.category_image);
            categoryLayout = view.findViewById(R.id.category_layout);
            categoryText = (TextView) view.findViewById(R.id.category_text);

            fontTypes.setTypeface(categoryText);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the index of the tapped tile, which getItem turns back into its Category.
         */
        void onItemClickCategory(int position);
    }
}
