/*
 * Builds booking-history rows from booking_history_items; each holder looks up three label/value
 * pairs of text views and applies the app typeface to all six.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

public class BookingHistoryAdapter extends RecyclerView.Adapter<BookingHistoryAdapter.MainViewHolder> {
    private final FontTypes fontTypes;
    private final Context context;

    /**
     * Only the context is kept, for the shared FontTypes; no booking data is passed in.
     */
    public BookingHistoryAdapter(Context context) {
        this.context = context;
        fontTypes = new FontTypes(context);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_history_items, parent, false);

        return new MainViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        final int adapterPosition = holder.getAdapterPosition();
    }

    @Override
    public int getItemCount() {
        // The row count is a fixed two, independent of any data.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply their positions.
        return position;
    }

    /**
     * An inner (non-static) class, so the constructor can reach the adapter's fontTypes.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView pickLocationText, pickLocationVal;
        TextView destinationText, destinationVal;
        TextView dateText, dateVal;


        MainViewHolder(View view) {
            super(view);

            pickLocationText = (TextView) view.findViewById(R.id.picklocation_text);
            pickLocationVal = (TextView) view.findViewById(R.id.picklocation_val);
            destinationText = (TextView) view.findViewById(R.id.destination_text);
            destinationVal = (TextView) view.findViewById(R.id.destination_val);
            dateText = (TextView) view.findViewById(R.id.date_text);
            dateVal = (TextView) view.findViewById(R.id.start_date_text_val);


            // All six views get the typeface in one call, once per holder rather than on each
            // bind.
            fontTypes.setTypeface(pickLocationText, pickLocationVal, destinationText, destinationVal, dateText, dateVal);

        }
    }
}
