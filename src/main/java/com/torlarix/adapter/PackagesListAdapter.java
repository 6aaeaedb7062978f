/*
 * Shows a list of ActivePackagesVO items as cards, each with the package name, an interest count,
 * availability text and a banner image that Glide loads from a Firebase Storage reference built
 * from the item's banner path. The adapter reads straight from the list passed to its constructor,
 * so changes to that list appear only once the owner notifies the adapter. Taps on the
 * availability text and on the delete icon pass the bound position to the one listener set through
 * setOnclickListener, and do nothing until one is set.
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
import com.torlarix.dataobject.ActivePackagesVO;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class PackagesListAdapter extends RecyclerView.Adapter<PackagesListAdapter.MyViewHolder> {

    private final Context context;
    private final List<ActivePackagesVO> activePackagesVOS;
    private OnItemClickListener mItemClickListener;
    private final FontTypes fontTypes;

    /**
     * Uses the outer adapter's fontTypes, which the constructor sets before any holder can be
     * created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView packageSizeTxt;
        final TextView packageDesc;
        final TextView packValue;
        final ImageView deleteItem,packImage;
        final CardView cardView;
        MyViewHolder(View view) {
            super(view);
            packageSizeTxt = view.findViewById(R.id.package_size);
            packageDesc = view.findViewById(R.id.pack_desc);
            packValue = view.findViewById(R.id.continue_rate_text);
            deleteItem = view.findViewById(R.id.delete_item);
            packImage = view.findViewById(R.id.pack_image);
            cardView = view.findViewById(R.id.card_layout);
            // Fonts are applied once per holder rather than per bind, so recycled rows keep them
            // without redoing the work.
            fontTypes.setBoldTypeface(packageSizeTxt);
            fontTypes.setTypeface(packValue,packageDesc);
        }
    }

    public PackagesListAdapter(Context context, List<ActivePackagesVO> activePackagesVOS) {
        this.context = context;
        this.activePackagesVOS = activePackagesVOS;
        fontTypes = new FontTypes(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_sales_layout, parent, false);
        return new PackagesListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Text is read at the holder's adapter position, while the click lambdas below report the
        // position argument captured at bind time.
        int page_position = holder.getAdapterPosition();
        holder.packageSizeTxt.setText(activePackagesVOS.get(page_position).getPackageName());
        // A total count of 12 shows "12 People interested".
        holder.packageDesc.setText(activePackagesVOS.get(page_position).getTotalCnt()+" People interested");
        holder.packValue.setText(activePackagesVOS.get(page_position).getAvailability());

        FirebaseStorage storage = FirebaseStorage.getInstance();

        // The banner string is used as a path in the default Firebase app's storage, and Glide
        // loads that reference into packImage.
        Glide.with(context)
                .load(storage.getReference(activePackagesVOS.get(page_position).getBanner()))
                .into(holder.packImage);
        // Listeners are set again on every bind so a recycled holder reports its current row, and
        // the null check ignores taps until a listener exists.
        holder.packValue.setOnClickListener(v -> {
            if (mItemClickListener != null) mItemClickListener.onPackageClickProducts(position);
        });

        holder.deleteItem.setOnClickListener(v -> {
            if (mItemClickListener != null) mItemClickListener.onPackagesDelete(position);
        });

    }

    @Override
    public int getItemCount() {
        return activePackagesVOS.size();
    }

    public interface OnItemClickListener {
        void onPackageClickProducts(int position);
        void onPackagesDelete(int position);
    }

    public void setOnclickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Reads the backing list directly, so an out-of-range position throws as List.get does.
     */
    public ActivePackagesVO getItem(int position) {
        return activePackagesVOS.get(position);
    }

    /**
     * Ids are plain positions, and this class never calls setHasStableIds.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
