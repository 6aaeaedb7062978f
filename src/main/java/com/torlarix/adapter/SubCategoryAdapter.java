/*
 * Shows count category tiles from the start of categoryList, optionally followed by one extra
 * "view all" tile. getItemCount and getItemViewType decide the row types together: when isViewAll
 * is set, the slot at index count gets VIEW_ALL_ITEM and the more_item_layout, and every other
 * slot gets CONTENT_TYPE and the sub_category_item layout. Content tiles load their image from a
 * Firebase Storage path through Glide. A click on a content tile reports morePosition and the
 * tapped Category to the listener, and a click on the extra tile reports morePosition alone.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.torlarix.dataobject.Category;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

/**
 * class used for subcategory Adapter
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * view type for the view all item
     */
    private static final int VIEW_ALL_ITEM = 2;

    /**
     * view type for a content item
     */
    private static final int CONTENT_TYPE = 1;

    /**
     * variables used for category list, context type, List, More Position,Item count, Item click Listener ,etc
     */
    private final Context context;
    private final FontTypes fontTypes;
    private final List<Category> categoryList;
    private MasterCategoryAdapter.OnItemClickListener mItemClickListener;
    /**
     * Never changed after construction. It is passed back unchanged in both onItemClickCategory
     * and onItemClickMore.
     */
    private int morePosition;
    /**
     * Number of content tiles to show. Binding reads categoryList at indexes 0 to count - 1, so
     * count must not exceed the list's size.
     */
    private int count;
    private boolean isViewAll = false;

    /**
     * parameterized constructor
     *
     * @param context           context of the application
     * @param categoryList      list of category
     * @param isViewAll         boolean value for view all
     * @param count             count of the item
     * @param mItemClickListener item on click listener
     * @param morePOs           item more position
     */
    public SubCategoryAdapter(Context context, List<Category> categoryList, boolean isViewAll, int count,
                              MasterCategoryAdapter.OnItemClickListener mItemClickListener, int morePOs) {
        this.context = context;
        this.categoryList = categoryList;
        this.morePosition = morePOs;
        this.isViewAll = isViewAll;
        this.count = count;
        fontTypes = new FontTypes(context);
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        // With count 6 and isViewAll true there are 7 slots: positions 0 to 5 are categories and
        // position 6 is the view-all tile.
        return isViewAll ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position count exists only when isViewAll adds the extra slot. Without it the last
        // position is count - 1, so every slot is content.
        if (isViewAll && position == count) return VIEW_ALL_ITEM;
        return CONTENT_TYPE;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type other than VIEW_ALL_ITEM gets a ContentViewHolder. That matches the casts in
        // onBindViewHolder, which branch on the holder's own view type.
        if (viewType == VIEW_ALL_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.more_item_layout, parent, false);
            return new ViewAllHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sub_category_item, parent, false);
            return new ContentViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {

        // Read from the holder instead of the index argument. The same value picks the category
        // and is captured by the click listener below.
        final int position = holder.getAdapterPosition();
        if (holder.getItemViewType() == CONTENT_TYPE) {
            final SubCategoryAdapter.ContentViewHolder holder1 = (SubCategoryAdapter.ContentViewHolder) holder;
            holder1.subCategoryLayout.setTag(holder1);
            holder1.subCategoryText.setText(categoryList.get(position).getName());

            // Images are paths in the default Firebase Storage bucket. A null or empty path starts
            // no load and clears the image.
            if (categoryList.get(position).getImage() != null && !categoryList.get(position).getImage().isEmpty()) {
                FirebaseStorage storage = FirebaseStorage.getInstance();
                Glide.with(context)
                        .load(storage.getReference(categoryList.get(position).getImage()))
                        .into(holder1.subCategoryImage);
            } else {
                Glide.with(context).clear(holder1.subCategoryImage);
            }

            holder1.subCategoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the category at the position captured when this holder was bound,
                    // together with morePosition.
                    mItemClickListener.onItemClickCategory(morePosition, categoryList.get(position));
                }
            });
        } else {
            final ViewAllHolder holder2 = (ViewAllHolder) holder;
            holder2.moreLayout.setTag(holder2);
            holder2.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view-all tile carries no category, so only morePosition is reported.
                    mItemClickListener.onItemClickMore(morePosition);
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so the view-all slot's id is count.
        return position;
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        final ImageView subCategoryImage;
        final ConstraintLayout subCategoryLayout;
        final TextView subCategoryText;

        ContentViewHolder(View view) {
            super(view);
            subCategoryImage = view.findViewById(R.id.sub_category_image);
            subCategoryLayout = view.findViewById(R.id.sub_category_layout);
            subCategoryText = view.findViewById(R.id.sub_category_text);
            // Looks up the same view as subCategoryText again and sets its typeface.
            fontTypes.setTypeface(view.findViewById(R.id.sub_category_text));
        }
    }

    class ViewAllHolder extends RecyclerView.ViewHolder {

        final ConstraintLayout moreLayout;

        ViewAllHolder(View view) {
            super(view);
            moreLayout = view.findViewById(R.id.more_layout);
            // more_text is looked up only to set its typeface. The holder keeps no field for it.
            fontTypes.setTypeface(view.findViewById(R.id.more_text));
        }
    }
}
