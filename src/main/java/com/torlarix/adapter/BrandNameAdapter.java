/*
 * Lists brands by upper-cased name and reports a tapped brand's position to an optional
 * OnItemClickListener. A brand whose selected flag is set is drawn in the stems color on its next
 * bind, and binding then clears the flag. Tapping a row tints its name at once and then notifies
 * the listener.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.Brand;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class BrandNameAdapter extends RecyclerView.Adapter<BrandNameAdapter.MyViewHolder> {
    private final List<Brand> brandList;
    private final FontTypes fontTypes;
    private final Context context;
    private OnItemClickListener mItemClickListener;

    public BrandNameAdapter(Context context, List<Brand> brandList) {
        this.brandList = brandList;
        this.context = context;
        fontTypes = new FontTypes(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Reads the holder's current adapter position, which the click handler below also
        // captures.
        final int adapterPosition = holder.getAdapterPosition();

        Brand brandObject = brandList.get(adapterPosition);
        // toUpperCase uses the default locale.
        holder.categoryName.setText(brandObject.getName().toUpperCase());
        // Both branches set a white background and clear the flag, so the highlight lasts for one
        // bind only; a later rebind of the same brand draws its name black.
        if (brandObject.isSelected()) {
            holder.categoryName.setTextColor(context.getResources().getColor(R.color.stems));
            holder.categoryLayout.setBackgroundResource(R.color.white);
            brandObject.setSelected(false);
        } else {
            holder.categoryName.setTextColor(context.getResources().getColor(R.color.black));
            holder.categoryLayout.setBackgroundResource(R.color.white);
            brandObject.setSelected(false);
        }

        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.categoryName.setTextColor(context.getResources().getColor(R.color.stems));
                // The listener is optional here; with none set, a tap only recolors the name.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClickBrand(adapterPosition);
                }
            }
        });
    }

    /**
     * Indexes the list directly, matching the position passed to onItemClickBrand.
     */
    public Brand getItem(int position) {
        return brandList.get(position);
    }

    @Override
    public int getItemCount() {
        return brandList.size();
    }

    public interface OnItemClickListener {
        void onItemClickBrand(int position);
    }

    //set the ItemClick Listener
    public void setOnItemClickListener1(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * An inner class, so the constructor can use the adapter's fontTypes.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView categoryName;
        final LinearLayout categoryLayout;


        MyViewHolder(View view) {
            super(view);
            categoryLayout = (LinearLayout) view.findViewById(R.id.category_layout);
            categoryName = (TextView) view.findViewById(R.id.category_name);

            fontTypes.setTypeface(categoryName);
        }
    }
}
