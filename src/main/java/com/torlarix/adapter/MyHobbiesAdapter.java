/*
 * Lists hobby names, one per row in the shared service item layout, each with a cancel button.
 * Binding sets the title from the hobby and attaches a click handler that passes the bound
 * position to the listener registered through setOnItemClickListener1. The adapter keeps a
 * reference to the caller's list, so any change to that list needs a matching notify call on the
 * adapter before the RecyclerView reflects it.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.HobbiesVO;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class MyHobbiesAdapter extends RecyclerView.Adapter<MyHobbiesAdapter.MyViewHolder> {
    private final Context context;
    private final List<HobbiesVO> hobbies;
    /**
     * Null until setOnItemClickListener1 is called; the click handler checks for null, so taps
     * before that are dropped.
     */
    private OnItemClickListener mItemClickListener;
    private final FontTypes fontTypes;

    public MyHobbiesAdapter(Context context, List<HobbiesVO> hobbies) {
        this.context = context;
        this.hobbies = hobbies;
        fontTypes = new FontTypes(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
       final HobbiesVO hobbiesVO = hobbies.get(position);
        holder.title_text.setText(hobbiesVO.getHobby());
        holder.cancel_icon.setOnClickListener(new View.OnClickListener() {
            // Passes the position captured at bind time, so a tap on the third row reports 2.
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onDeleteHobbie(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return hobbies.size();
    }

    public interface OnItemClickListener {
        void onDeleteHobbie(int position);
    }

    public void setOnItemClickListener1(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Non-static so it can use fontTypes; the typeface is set once, when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView title_text;
        final View divider_line;
        final ImageButton cancel_icon;
        MyViewHolder(View itemView) {
            super(itemView);

            title_text = itemView.findViewById(R.id.title_text);
            divider_line = itemView.findViewById(R.id.divider_line);
            cancel_icon = itemView.findViewById(R.id.cancel_icon);

            fontTypes.setTypeface(title_text);
        }
    }
}
