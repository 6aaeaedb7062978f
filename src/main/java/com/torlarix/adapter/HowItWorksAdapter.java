/*
 * Lists numbered steps from a PartyType list. Each row shows the item's id as its number and its
 * name as the description. A divider line appears under every row except the last.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.PartyType;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class HowItWorksAdapter extends RecyclerView.Adapter<HowItWorksAdapter.MyViewHolder> {
    private final Context context;
    private final List<PartyType> partyTypes;
    private final FontTypes fontTypes;

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        final TextView id;
        final TextView description;
        final View line;

        public MyViewHolder(View view)
        {
            super(view);

            id = view.findViewById(R.id.q_number_txt);
            description = view.findViewById(R.id.q_desc_txt);
            line = view.findViewById(R.id.view_line);
            // The typeface is applied once, when the holder is created, using the FontTypes built
            // in the adapter's constructor.
            fontTypes.setTypeface(id, description);
        }
    }

    public HowItWorksAdapter(Context context, List<PartyType> partyTypes)
    {
        this.context = context;
        this.partyTypes = partyTypes;
        fontTypes = new FontTypes(context);
    }

    @Override
    public void onBindViewHolder(@NonNull final HowItWorksAdapter.MyViewHolder holder, int index)
    {
        int position = holder.getAdapterPosition();

        // The int id is turned into a String. Passing the int itself to setText would make Android
        // read it as a string resource id.
        holder.id.setText(String.valueOf(partyTypes.get(position).getId()));
        holder.description.setText(partyTypes.get(position).getName());

        // With 3 items, position 2 gives size == position + 1, so only the last row hides its
        // divider. Every other row sets the divider VISIBLE again, because holders are recycled.
        if(partyTypes.size() == position + 1)
        {
            holder.line.setVisibility(View.GONE);
        }
        else
        {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public HowItWorksAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.how_it_works_layout, parent, false);
        return new HowItWorksAdapter.MyViewHolder(view);
    }

    public int getItemCount()
    {
        return partyTypes.size();
    }

    /**
     * Item ids are simply positions.
     */
    public long getItemId(int position)
    {
        return position;
    }
}
