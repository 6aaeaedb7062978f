package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

/**
 * class used for status Adapter
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.MyViewHolder> {

    /**
     * variable use for last selected position
     */
    private int lastSelectedPosition = 0;

    /**
     * variables used for status list, context type and font Type
     */
    private final List<String> statusList;
    private final FontTypes fontTypes;
    private StatusAdapter.OnItemClickListener onItemClickListener;
    private final Context context;

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * interface use for on status
     */
    public interface OnItemClickListener {
         /**
          * Receives the clicked chip view and the row position the chip was bound at.
          */
         void onItemClickStatus(View view, int position);
    }

    /**
     * parameterized constructor
     *
     * @param context    context of the application
     * @param statusList list of status
     */
    public StatusAdapter(Context context, List<String> statusList) {
        this.context = context;
        this.statusList = statusList;
        fontTypes = new FontTypes(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_item, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Binds one chip. Its highlight depends only on lastSelectedPosition, so every bind sets the
     * colour for both cases.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int index) {

        final int position = holder.getAdapterPosition();
        holder.chip1.setText(statusList.get(position).toString());

        holder.chip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!= null) {
                    // The position is read again at click time. A click is dropped while the
                    // holder has no adapter position, such as during removal or before layout.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        // The selection is updated before the listener runs, so the highlight
                        // refresh is already requested when the listener is called.
                        setLastSelectedPosition(pos);
                        onItemClickListener.onItemClickStatus(view, position);
                    }
                }
            }
        });

        // Selection starts at 0, so the first status is highlighted before any click. Every other
        // chip is set back to gray because holders are reused.
        if (position == lastSelectedPosition) {
            holder.chip1.setChipBackgroundColorResource(R.color.yellow);
        } else {
            holder.chip1.setChipBackgroundColorResource(R.color.gray);
        }

    }

    /**
     * getter for status item
     *
     * @param pos index of the item
     * @return item object
     */
    public String getItem(int pos) {
        return statusList.get(pos);
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }

    /**
     * setter for last selected position
     *
     * @param lastSelectedPosition current item position
     */
    public void setLastSelectedPosition(int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
        // Every row rebinds, so the old chip turns gray and the new one yellow.
        notifyDataSetChanged();
    }

    /**
     * setter for item on click listener
     *
     * @param onClickListener listener used for click
     */
    public void setOnItemClickListener(StatusAdapter.OnItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    /**
     * class used for view holder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Textview, chip
         */
        final TextView category_name;
        final Chip chip1;

        /**
         * parameterized constructor
         *
         * @param view view element
         */
        MyViewHolder(View view) {
            super(view);
            category_name = view.findViewById(R.id.category_name);
            chip1 = view.findViewById(R.id.chip_txt);
            fontTypes.setTypeface(category_name, chip1);
        }
    }
}
