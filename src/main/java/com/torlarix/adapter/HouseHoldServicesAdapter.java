/*
 * Shows exactly two rows of the household_services_items layout, each displaying whatever text
 * that layout defines. The adapter holds no data list. Each holder's constructor applies the
 * FontTypes typeface to its four text views.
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

public class HouseHoldServicesAdapter extends RecyclerView.Adapter<HouseHoldServicesAdapter.MainViewHolder> {
    private final Context context;
    private final FontTypes fontTypes;

    /**
     * Finds the delivery-location and article-type label and value views, then applies the
     * typeface once, when the holder is created.
     */
    class MainViewHolder extends RecyclerView.ViewHolder
    {
        TextView deliveryLocationText;
        TextView deliveryLocationVal;
        TextView articleTypeText;
        TextView articleTypeVal;

        MainViewHolder(View view)
        {
            super(view);

            deliveryLocationText = (TextView) view.findViewById(R.id.deliverylocation_text);
            deliveryLocationVal = (TextView) view.findViewById(R.id.deliverylocation_val);
            articleTypeText = (TextView) view.findViewById(R.id.articletype_text);
            articleTypeVal = (TextView) view.findViewById(R.id.articletype_val);

            fontTypes.setTypeface(deliveryLocationText, deliveryLocationVal, articleTypeText, articleTypeVal);
        }
    }

    public HouseHoldServicesAdapter(Context context)
    {
        this.context = context;
        fontTypes = new FontTypes(context);
    }

    @NonNull
    @Override
    public HouseHoldServicesAdapter.MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.household_services_items, parent, false);
        return new HouseHoldServicesAdapter.MainViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        // The count is fixed at 2 and is not backed by any list.
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull final HouseHoldServicesAdapter.MainViewHolder holder, int index)
    {
        holder.getAdapterPosition();
    }

    /**
     * Item ids are simply positions.
     */
    public long getItemId(int position)
    {
        return position;
    }
}
