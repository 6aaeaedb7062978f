/*
 * Lists Subjects as rows showing each subject's name, with a divider under every row but the last,
 * and a cancel button on each row. The hosting screen registers an OnItemClickListener through
 * setOnItemClickListener1 and gets the tapped row's position from onItemClickCancel.
 * updateSubjects swaps in a new list and redraws every row. The list is read again on each bind,
 * so it must match what the RecyclerView was last told about.
 */
package com.torlarix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.Subjects;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.MyViewHolder> {

    private final Context context;
    private final FontTypes fontTypes;
    /**
     * Package-visible and replaced as a whole by updateSubjects; getItemCount and every bind read
     * it directly.
     */
    List<Subjects> subjects;
    private OnItemClickListener mItemClickListener;

    public SubjectAdapter(Context context, List<Subjects> subjects) {
        this.context = context;
        this.subjects = subjects;
        fontTypes = new FontTypes(context);

    }

    public Subjects getServiceItem(int position) {
        return subjects.get(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.subject_item_layout,
                parent,
                false
        );
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final int adapterPosition = holder.getAdapterPosition();
        holder.serviceName.setText(subjects.get(adapterPosition).getSubject());

        // The last row has no divider below it
        if (adapterPosition == subjects.size() - 1) {
            holder.divider.setVisibility(View.GONE);

        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mItemClickListener != null) {
                    // The position passed on is the one read when this row was bound, held by the
                    // listener.
                    mItemClickListener.onItemClickCancel(adapterPosition);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public void setOnItemClickListener1(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    public void updateSubjects(List<Subjects> subjectsList){
        this.subjects=subjectsList;
        // notifyDataSetChanged makes the RecyclerView rebind all rows, since no finer-grained
        // change is reported.
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView serviceName;
        final ImageButton cancelImage;
        final View divider;


        MyViewHolder(View view) {
            super(view);
            serviceName = (TextView) view.findViewById(R.id.category_title);
            cancelImage = (ImageButton) view.findViewById(R.id.cancel_image);
            divider = view.findViewById(R.id.divider);
            // Applies the app font to the title once per holder, so rebinding a recycled holder
            // needs no font call.
            fontTypes.setTypeface(serviceName);
        }
    }

    public interface OnItemClickListener {
        void onItemClickCancel(int postion);
    }
}
