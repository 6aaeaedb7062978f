/*
 * Shows Subjects in a RecyclerView as rows holding a name and a checkbox, with each check state
 * read from the subject's isSelected flag. Checkbox clicks are not written back to the list here;
 * they are passed by position to an optional OnItemClickListener, so any model change is left to
 * that listener. updateSubjects swaps in a new list and rebinds every row, and the divider is
 * hidden only under the final row.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.Subjects;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class DialogSubjectsAdapter extends RecyclerView.Adapter<DialogSubjectsAdapter.MyViewHolder> {
    private final Context context;
    private final FontTypes fontTypes;
    /**
     * This field is package-visible and is replaced wholesale by updateSubjects, so reads always
     * see the latest list passed in.
     */
    List<Subjects> subjects;
    private OnItemClickListener mItemClickListener;

    public DialogSubjectsAdapter(Context context, List<Subjects> subjects) {
        this.context = context;
        this.subjects = subjects;
        fontTypes = new FontTypes(context);
    }

    /**
     * An index outside the current list throws IndexOutOfBoundsException, as List.get does.
     */
    public Subjects getServiceItem(int index) {
        return subjects.get(index);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_subject_item_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The position is captured once here and used by the click listener below, so a click
        // reports the row's position as of this bind.
        final int pos = holder.getAdapterPosition();
        holder.serviceName.setText(subjects.get(pos).getSubject());

        // Only the last row hides its divider; for example, with 4 subjects, position 3 hides it
        // and positions 0 to 2 show it.
        if (pos == subjects.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Both branches set the check state because a recycled holder would otherwise keep the
        // previous row's state.
        if (subjects.get(pos).isSelected()) {
            holder.serviceCheck.setChecked(true);
        } else {
            holder.serviceCheck.setChecked(false);
        }

        // The CheckBox toggles its own display when tapped; the listener, if one is set, receives
        // only the position.
        holder.serviceCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClickSubject(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public void setOnItemClickListener1(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void updateSubjects(List<Subjects> subjects) {
        this.subjects = subjects;
        // Every row is rebound because no per-item difference is worked out.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClickSubject(int position);
    }

    /**
     * This is an inner, non-static class, so its constructor can reach the adapter's fontTypes.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView serviceName;
        final CheckBox serviceCheck;
        final ConstraintLayout mainLayout;
        final View divider;

        MyViewHolder(View itemView) {
            super(itemView);
            serviceName = itemView.findViewById(R.id.category_title);
            serviceCheck = itemView.findViewById(R.id.service_check_image);
            mainLayout = itemView.findViewById(R.id.main_layout);
            divider = itemView.findViewById(R.id.divider);
            fontTypes.setTypeface(serviceName);
        }
    }
}
