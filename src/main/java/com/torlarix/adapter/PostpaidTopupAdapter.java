/*
 * Shows top-up values as selectable chips. Each bind styles a chip from its item's selected flag,
 * giving the selected background and white text when set and the plain background and black text
 * otherwise. A tap marks the tapped item selected and passes its position to the listener, but
 * only when a listener has been set. The adapter itself neither clears other items' flags nor
 * notifies any change, so what a tap shows depends on what the listener does next.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.TopupVO;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class PostpaidTopupAdapter extends RecyclerView.Adapter<PostpaidTopupAdapter.MyViewHolder> {

    Context context;
    /**
     * The caller's list is used directly, and taps write the selected flag onto its items.
     */
    private List<TopupVO> topupVOS;
    private OnItemClickListener mItemClickListener;
    private FontTypes fontTypes;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView topupVal;
        final LinearLayout variantLayout;

        public MyViewHolder(View view) {
            super(view);
            topupVal = view.findViewById(R.id.variant_text);
            variantLayout = view.findViewById(R.id.variant_layout);

            fontTypes.setTypeface(topupVal);
        }
    }


    public PostpaidTopupAdapter(Context context, List<TopupVO> topupVOList) {
        this.topupVOS = topupVOList;
        this.context = context;
        fontTypes = new FontTypes(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.variant_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.topupVal.setText(String.valueOf(topupVOS.get(position).getTopupVal()));
        if (topupVOS.get(position).isSelected()){
            // Both branches set the background and the text colour so a recycled holder does not
            // keep the previous chip's look.
            holder.variantLayout.setBackgroundResource(R.drawable.variant_selected);
            holder.topupVal.setTextColor(Color.parseColor("#FFFFFF"));
        }
        else{
            holder.variantLayout.setBackgroundResource(R.drawable.variant);
            holder.topupVal.setTextColor(Color.parseColor("#000000"));
        }
        // Without a listener a tap changes nothing, not even the selected flag, and the position
        // reported is the one captured at bind time.
        holder.variantLayout.setOnClickListener(v -> {
            if (mItemClickListener != null){
                topupVOS.get(position).setSelected(true);
                mItemClickListener.onItemClickVariant1(position);
            }

        });
    }

    @Override
    public int getItemCount() {
        return topupVOS.size();
    }

    /**
     * Replaces any earlier listener, and passing null turns tap handling off again.
     */
    public void setOnItemClickListener1(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickVariant1(int position);
    }
}
