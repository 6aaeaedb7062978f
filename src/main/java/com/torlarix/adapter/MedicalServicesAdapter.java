/*
 * Supplies a RecyclerView with two rows, each inflated from the medical services item layout. The
 * view holder looks up four label and value text views and applies the shared typeface helper to
 * them once, when the holder is created, so recycled rows keep their fonts. Binding writes no data
 * into these views, so each row shows whatever the layout itself holds.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

public class MedicalServicesAdapter extends RecyclerView.Adapter<MedicalServicesAdapter.MainViewHolder> {
    private final Context context;
    private final FontTypes fontTypes;

    public MedicalServicesAdapter(Context context) {
        this.context = context;
        this.fontTypes = new FontTypes(context);
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medical_services_items, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MainViewHolder holder, int position) {
        holder.getAdapterPosition();
    }

    @Override
    public int getItemCount() {
        // The row count does not depend on any data; it is always two.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position, so the second row reports 1.
        return position;
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView serviceTypeText;
        TextView serviceTypeVal;
        TextView travelDatesText;
        TextView travelDatesVal;

        /**
         * fontTypes is the adapter's field, which this constructor can reach because the holder is
         * an inner, non-static class.
         */
        MainViewHolder(View itemView) {
            super(itemView);
            serviceTypeText = itemView.findViewById(R.id.servicetype_text);
            serviceTypeVal = itemView.findViewById(R.id.servicetype_val);
            travelDatesText = itemView.findViewById(R.id.traveldates_text);
            travelDatesVal = itemView.findViewById(R.id.traveldates_val);

            fontTypes.setTypeface(serviceTypeText,serviceTypeVal,travelDatesText,travelDatesVal);
        }
    }
}
