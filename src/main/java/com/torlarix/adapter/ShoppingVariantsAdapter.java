package com.torlarix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.Variant;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

/**
 * class used for shopping variants Adapter
 */
public class ShoppingVariantsAdapter extends RecyclerView.Adapter<ShoppingVariantsAdapter.MyViewHolder> {

    /**
     * list and font type object
     */
    private final List<Variant> variantList;
    private final FontTypes fontTypes;
    private ShoppingVariantsAdapter.OnItemClickListener mItemClickListener;

    /**
     * parameterized constructor
     *
     * @param context     context of the application
     * @param variantList list of variant
     */
    public ShoppingVariantsAdapter(Context context, List<Variant> variantList) {
        this.variantList = variantList;
        fontTypes = new FontTypes(context);
    }

    /**
     * getter for variant item
     *
     * @param pos index of the item
     * @return item object
     */
    public Variant getItem(int pos) {
        return variantList.get(pos);
    }

    /**
     * creating holder
     *
     * @param parent view group
     * @param viewType view
     * @return my view holder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.variant_item, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Binds one variant. Selection state lives in each Variant, and this adapter only reads it.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int index) {

        final int position = holder.getAdapterPosition();
        holder.variantText.setText(variantList.get(position).getMeasurement());

        // Background and text colour are always set together for both cases. Otherwise a reused
        // holder would keep the look of an earlier variant. Selected variants get white text on
        // the selected background, the rest black text on the plain one.
        if (variantList.get(position).isSelected()) {
            holder.variantLayout.setBackgroundResource(R.drawable.variant_selected);
            holder.variantText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.variantLayout.setBackgroundResource(R.drawable.variant);
            holder.variantText.setTextColor(Color.parseColor("#000000"));
        }


        // A click only reports the position. The highlight changes only after the caller updates
        // the isSelected flags and the rows are rebound, since nothing here changes or refreshes
        // them.
        holder.variantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClickVariant(position);
                }
            }
        });

    }

    /**
     * interface used for click on item
     */
    public interface OnItemClickListener {
        void onItemClickVariant(int position);
    }

    /**
     * getting count of the item present in adapter
     *
     * @return list size
     */
    @Override
    public int getItemCount() {
        return variantList.size();
    }

    /**
     * setter for set on item click listener
     *
     * @param itemClickListener listener used for click
     */
    public void setOnItemClickListener1(ShoppingVariantsAdapter.OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * class used for view holder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * variables used for layout
         */
        final TextView variantText;
        final LinearLayout variantLayout;

        /**
         * parameterized constructor
         *
         * @param view view element
         */
        MyViewHolder(View view) {
            super(view);
            variantText = view.findViewById(R.id.variant_text);
            variantLayout = view.findViewById(R.id.variant_layout);
            fontTypes.setTypeface(variantText);
        }
    }
}
