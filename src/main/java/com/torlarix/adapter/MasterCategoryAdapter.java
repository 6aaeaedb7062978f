/*
 * Shows categories, each as a header, a description, an image and a nested three-column grid of
 * its subcategories. The grid is backed by a new SubCategoryAdapter on each bind. An image string
 * starting with http is loaded by Picasso, and any other is loaded by Glide as a Firebase Storage
 * path. The adapter's click listener and the row's position are both handed to each
 * SubCategoryAdapter. updateList stores a flag and a position, then asks for every row to be
 * rebound.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.squareup.picasso.Picasso;
import com.torlarix.dataobject.Category;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class MasterCategoryAdapter extends RecyclerView.Adapter<MasterCategoryAdapter.MainViewHolder> {
    private final Context context;
    private final FontTypes fontTypes;
    private final List<Category> categoryList;

    /**
     * The listener is passed in when a row is bound. One set later reaches only rows bound after
     * that.
     */
    private OnItemClickListener mItemClickListener;

    private boolean isMore;
    private int morePosition;

    /**
     * One callback reports a category tap with its position and Category, and the other reports a
     * tap on "more" with a position.
     */
    public interface OnItemClickListener {
        void onItemClickCategory(int pos, Category category);

        void onItemClickMore(int pos);
    }

    public void setOnItemClickListener1(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        final RecyclerView categoryRecycler;
        final ImageView categoryImage;
        final TextView headerText;
        final TextView descText;

        MainViewHolder(View view) {
            super(view);

            categoryRecycler = view.findViewById(R.id.category_recycler);
            // Each holder gets its own 3-column GridLayoutManager once, at creation, so binding
            // does not replace it.
            categoryRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            categoryImage = view.findViewById(R.id.category_image);
            headerText = view.findViewById(R.id.category_text);
            descText = view.findViewById(R.id.desc_txt);

            // The header gets the bold typeface, and the description the regular one.
            fontTypes.setBoldTypeface(view.findViewById(R.id.category_text));
            fontTypes.setTypeface(descText);
        }
    }

    public MasterCategoryAdapter(Context context, List<Category> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public Category getItem(int item) {
        return categoryList.get(item);
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MainViewHolder holder, final int index) {
        // The position comes from the holder and is also passed into the nested adapter as this
        // row's position.
        final int position = holder.getAdapterPosition();

        holder.headerText.setText(categoryList.get(position).getName());
        holder.descText.setText(categoryList.get(position).getDescription());

        // An http(s) image string goes to Picasso as a URL; any other goes to Glide as a Storage
        // path, so one loader fills categoryImage. A null or empty string skips both and clears
        // the image.
        if (categoryList.get(position).getImage() != null && !categoryList.get(position).getImage().isEmpty()) {
            if (categoryList.get(position).getImage().startsWith("http")) {
                Picasso.get().load(categoryList.get(position).getImage()).into(holder.categoryImage);
            } else {
                final FirebaseStorage storage = FirebaseStorage.getInstance();

                Glide.with(context).load(storage.getReference(categoryList.get(position).getImage())).into(holder.categoryImage);
            }
        } else {
            // Both loaders are cleared, because either one may have filled this recycled view on
            // an earlier bind.
            Picasso.get().cancelRequest(holder.categoryImage);
            Glide.with(context).clear(holder.categoryImage);
        }

        // A new SubCategoryAdapter is built on every bind, with the subcategory list, false, that
        // list's size, the listener and this row's position. getSubList() must not return null,
        // since its size is read here.
        SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(context, categoryList.get(position).getSubList(),
                false, categoryList.get(position).getSubList().size(), mItemClickListener, position);
        holder.categoryRecycler.setAdapter(subCategoryAdapter);
    }

    /**
     * After the flag and position are stored, notifyDataSetChanged rebinds all rows, which also
     * builds new nested adapters for each row.
     */
    public void updateList(boolean isMore, int morePosition) {
        this.isMore = isMore;
        this.morePosition = morePosition;
        notifyDataSetChanged();
    }

    /**
     * Item ids are simply positions.
     */
    public long getItemId(int position) {
        return position;
    }
}
