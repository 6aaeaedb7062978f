/*
 * Lists association entries, each in a row with a title and a cancel button, inflated from the
 * shared service item layout. The title uses the entry's association category and falls back to
 * its member association when the category is the empty string. Pressing cancel reports the row
 * position to a listener set through setOnItemClickListener1; with no listener set, the press does
 * nothing.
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

import com.torlarix.dataobject.KeyValueVO;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class MyAssociationsAdapter extends RecyclerView.Adapter<MyAssociationsAdapter.MyViewHolder> {

    private OnItemClickListener mItemClickListener;
    private final List<KeyValueVO> assList;

    private final Context context;
    private final FontTypes fontTypes;

    public MyAssociationsAdapter(Context context, List<KeyValueVO> assList) {
        this.context = context;
        this.assList = assList;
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
        KeyValueVO keyValueVO = assList.get(position);
        // Only an exactly empty category triggers the fallback; a category made of spaces is shown
        // as it is.
        if(!keyValueVO.getAssCategory().equals("")){
            holder.title_text.setText(keyValueVO.getAssCategory());
        } else{
            holder.title_text.setText(keyValueVO.getMemAssociation());
        }
        // The handler reads mItemClickListener at click time, so a listener set after binding
        // still receives presses on rows already on screen.
        holder.cancel_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onDeleteAssociation(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return assList.size();
    }

    public interface OnItemClickListener {
        void onDeleteAssociation(int position);
    }

    public void setOnItemClickListener1(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Non-static so the constructor can use the adapter's fontTypes; only the title gets the
     * typeface.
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
