/*
 * Inflates a fixed set of three rows from non_veg_list_items. Each row has a name, price, weight,
 * add button and add layout, styled through FontTypes. Binding sets no data, so each row shows
 * whatever the layout itself defines.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

public class NonVegListAdapter extends RecyclerView.Adapter<NonVegListAdapter.MyViewHolder> {

    private final Context context;
    private OnItemClickListener mItemClickListener;
    private final FontTypes fontTypes;

    public interface OnItemClickListener {
        void onItemClickService(int pos);
    }

    public NonVegListAdapter(Context context) {
        this.context = context;
        fontTypes = new FontTypes(context);
    }

    /**
     * Returns the position itself, boxed as an Integer, rather than any stored item.
     */
    public Object getServiceItem(int position) {
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView can add the row itself while
        // the parent's layout params still apply.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.non_veg_list_items, viewGroup, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        int pos = holder.getAdapterPosition();
    }


    public void setOnItemClickListener1(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    @Override
    public int getItemCount() {
        // The row count is fixed at three and does not depend on any data.
        return 3;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        final LinearLayout addLayout;
        final TextView name;
        final TextView price;
        final TextView weight;
        final TextView addBtn;

        MyViewHolder(View view) {
            super(view);

            // Views are looked up once per holder and reused for every position this holder is
            // bound to.
            addLayout =  view.findViewById(R.id.add_layout);
            name =  view.findViewById(R.id.name);
            price =  view.findViewById(R.id.price);
            weight =  view.findViewById(R.id.weight);
            addBtn = view.findViewById(R.id.add_btn);

            // Fonts are set once when the holder is created, so recycled rows keep them.
            fontTypes.setTypeface(name, price, weight, addBtn);
        }
    }
}
