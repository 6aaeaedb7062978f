/*
 * Shows a grid or list of Category entries. When isViewAll is true, one extra "more" tile is added
 * at the end. The row count comes from the count passed in, not from the list size. Position count
 * becomes the more tile and all lower positions are category tiles. Category tiles load their
 * image through Glide from a Firebase Storage path. Taps go to the listener set by
 * setOnItemClickListener: a category tap sends its position, and the more tile sends the
 * morePosition value given to the constructor.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.torlarix.dataobject.Category;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class ServiceCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int CONTENT_TYPE = 1;
  private static final int VIEW_ALL_ITEM = 2;
  private final List<Category> categoryList;
  private final Context context;
  private final FontTypes fontTypes;
  /**
   * Number of category tiles to show; it must not exceed categoryList.size(), or getItem and the
   * binds would index past the list.
   */
  private int count;
  private boolean isViewAll;
  private OnItemClickListener mItemClickListener;
  /**
   * Passed back unchanged to onItemClickMore, so the caller can tell which section's more tile was
   * tapped.
   */
  private int morePosition;

  public ServiceCategoryAdapter(Context context, List<Category> categories, boolean isViewAll, int count, int morePosition) {
    this.context = context;
    this.categoryList = categories;
    this.morePosition = morePosition;
    this.isViewAll = isViewAll;
    this.count = count;
    fontTypes = new FontTypes(context);
  }



  @Override
  public int getItemCount() {
    // For example, count 5 with isViewAll true gives 6 rows: positions 0 to 4 are categories and 5
    // is the more tile.
    if (isViewAll)
      return this.count + 1;
    else
      return this.count;
  }

  public Category getItem(int pos) {
    return categoryList.get(pos);
  }

  @Override
  public int getItemViewType(int position) {
    // Only the row at index count, and only when isViewAll is set, uses the more layout. With
    // count 5 that is position 5; everything else is a category tile.
    return (isViewAll && position == count) ? VIEW_ALL_ITEM : CONTENT_TYPE;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == VIEW_ALL_ITEM) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_item_layout, parent, false);
      return new ViewAllHolder(view);
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_item, parent, false);
    return new ContentViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
    // The position comes from the holder and is captured by the click listener for category tiles.
    int pos = holder.getAdapterPosition();
    if (holder.getItemViewType() == CONTENT_TYPE) {
      ContentViewHolder catHolder = (ContentViewHolder) holder;
      // Each tile's root layout is tagged with its own holder, so code holding only the view can
      // get back to the holder.
      catHolder.subCategoryLayout.setTag(holder);
      catHolder.subCategoryText.setText(categoryList.get(pos).getName());
      // If there is no image path, no load is started and the image view is cleared.
      if (categoryList.get(pos).getImage() != null && !categoryList.get(pos).getImage().isEmpty()) {
        FirebaseStorage mStorage = FirebaseStorage.getInstance();
        Glide.with(context).load(mStorage.getReference(categoryList.get(pos).getImage())).into(catHolder.subCategoryImage);
      } else {
        Glide.with(context).clear(catHolder.subCategoryImage);
        catHolder.subCategoryImage.setImageDrawable(null);
      }
      catHolder.subCategoryLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Requires setOnItemClickListener to have been called before the first tap, since the
          // listener is used without a null check.
          mItemClickListener.onItemClickCategory(pos);
        }
      });

    } else {
      ViewAllHolder moreHolder = (ViewAllHolder) holder;
      moreHolder.moreLayout.setTag(holder);
      moreHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Sends morePosition, not this row's position, so every more tile reports the
          // constructor value.
          mItemClickListener.onItemClickMore(morePosition);
        }
      });

    }

  }

  public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
    this.mItemClickListener = mItemClickListener;
  }

  /**
   * Ids equal positions; the more tile's id is count.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  public interface OnItemClickListener {
    void onItemClickCategory(int pos);

    void onItemClickMore(int pos);
  }


  class ContentViewHolder extends RecyclerView.ViewHolder {
    final ConstraintLayout subCategoryLayout;
    final ImageView subCategoryImage;
    final TextView subCategoryText;

    ContentViewHolder(View view) {
      super(view);
      subCategoryImage = view.findViewById(R.id.sub_category_image);
      subCategoryLayout = view.findViewById(R.id.sub_category_layout);
      subCategoryText = view.findViewById(R.id.sub_category_text);
      // Only the label gets a typeface, once per inflated tile.
      fontTypes.setTypeface(view.findViewById(R.id.sub_category_text));
    }
  }

  class ViewAllHolder extends RecyclerView.ViewHolder {
    final ConstraintLayout moreLayout;

    ViewAllHolder(View view) {
      super(view);
      moreLayout = view.findViewById(R.id.more_layout);
      // The more tile's label is looked up only to set its font; the click is attached to
      // moreLayout when bound.
      fontTypes.setTypeface(view.findViewById(R.id.more_text));
    }
  }
}
