/*
 * Builds rows from the trips_service_items layout, each with label and value pairs for a travel
 * location and travel dates. The row count is fixed, and every text view is set in the app font
 * when its holder is created.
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

public class TripsServicesAdapter extends RecyclerView.Adapter<TripsServicesAdapter.MainViewHolder> {
    private final Context context;
    private final FontTypes fontTypes;

    public TripsServicesAdapter(Context context) {
        this.context = context;
        fontTypes = new FontTypes(context);

    }


    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.trips_service_items,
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
        TextView travelLocationText, travelLocationVal, travelDatesText, travelDatesVal;

        MainViewHolder(View view) {
            super(view);
            travelLocationText = (TextView) view.findViewById(R.id.travel_location_text);
            travelLocationVal = (TextView) view.findViewById(R.id.travel_location_val);
            travelDatesText = (TextView) view.findViewById(R.id.travel_dates_text);
            travelDatesVal = (TextView) view.findViewById(R.id.travel_dates_val);

            // Sets the font once, when the holder is created, for all four text views in one call.
            fontTypes.setTypeface(
                    travelLocationText, travelLocationVal, travelDatesText, travelDatesVal);

        }
    }
}
