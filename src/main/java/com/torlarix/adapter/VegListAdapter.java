/*
 * Builds a fixed three-row list from the veg_list_items layout, each row with a name and a
 * description in the app font. A click listener can be stored through setOnItemClickListener1 and
 * takes an int through onItemClickService.
 */
package com.torlarix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

public class VegListAdapter extends RecyclerView.Adapter<VegListAdapter.MyViewHolder> {

    private final Context context;
    private final FontTypes fontTypes;
    private OnItemClickListener mItemClickListener;


    public VegListAdapter(Context context) {
        this.context = context;
        fontTypes = new FontTypes(context);

    }

    /**
     * Returns the position itself, autoboxed to an Integer, since the adapter holds no item list.
     */
    public Object getServiceItem(int position) {

        return position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.veg_list_items,
                parent,
                false
        );
        return new VegListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VegListAdapter.MyViewHolder holder, final int position) {
        final int adapterPosition = holder.getAdapterPosition();


    }

    public void setOnItemClickListener1(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Fixed at three rows regardless of any data.
        return 3;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView name, description;


        MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            description = (TextView) view.findViewById(R.id.description);
            // Sets the font once per holder, at creation, for both text views.
            fontTypes.setTypeface(name, description);
        }
    }

    public interface OnItemClickListener {
        void onItemClickService(int i);
    }
}
