/*
 * Builds rows from the tribal_service_items layout, each with label and value pairs for a product
 * list, a date and time, and a delivery location. The row count is fixed, and every label and
 * value is set in the app font when its holder is created.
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

public class TribalServicesAdapter extends RecyclerView.Adapter<TribalServicesAdapter.MainViewHolder> {
    private final Context context;
    private final FontTypes fontTypes;

    public TribalServicesAdapter(Context context) {
        this.context = context;
        fontTypes = new FontTypes(context);

    }


    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.tribal_service_items,
                parent,
                false
        );
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final int adapterPosition = holder.getAdapterPosition();


    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so with the fixed count below they are 0 and 1.
        return i;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at two whatever data the screen holds; the adapter keeps no item
        // list.
        return 2;
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        /**
         * Three label and value pairs, one pair for each detail line of the row.
         */
        TextView productListText, productListVal, dateTimeText, dateTimeVal, deliveryLocationText, deliveryLocationVal;

        MainViewHolder(View view) {
            super(view);
            productListText = (TextView) view.findViewById(R.id.product_list_text);
            productListVal = (TextView) view.findViewById(R.id.product_list_val);
            dateTimeText = (TextView) view.findViewById(R.id.date_time_text);
            dateTimeVal = (TextView) view.findViewById(R.id.date_time_val);
            deliveryLocationText = (TextView) view.findViewById(R.id.delivery_location_text);
            deliveryLocationVal = (TextView) view.findViewById(R.id.delivery_location_val);


            // Sets the font once, when the holder is created, for all six text views in one call.
            fontTypes.setTypeface(
                    productListText, productListVal, dateTimeText, dateTimeVal,
                    deliveryLocationText, deliveryLocationVal);

        }
    }
}
