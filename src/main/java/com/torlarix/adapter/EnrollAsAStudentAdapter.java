/*
 * Shows FacultyReferrals in a RecyclerView, inflating refer_a_student_activity for each holder.
 * Each row shows name, qualification, phone, application status and a photo loaded by Picasso. The
 * list reference passed in is held and read on every bind, and getItem lets callers fetch the
 * entry behind a row.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torlarix.dataobject.FacultyReferrals;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class EnrollAsAStudentAdapter extends RecyclerView.Adapter<EnrollAsAStudentAdapter.MainViewHolder> {

    Context context;
    LayoutInflater inflater;
    List<FacultyReferrals> facultyReferrals;
    private final FontTypes fontTypes;

    public EnrollAsAStudentAdapter(Context context, List<FacultyReferrals> facultyReferrals) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.facultyReferrals = facultyReferrals;
        fontTypes = new FontTypes(context);
    }

    public FacultyReferrals getItem(int index) {
        // An index outside the list throws, as List.get does.
        return facultyReferrals.get(index);
    }

    @Override
    public int getItemCount() {
        return facultyReferrals.size();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.refer_a_student_activity, parent, false);
        return new MainViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final EnrollAsAStudentAdapter.MainViewHolder holder, int index) {
        // All fields are read through the holder's adapter position rather than the index
        // parameter.
        final int pos = holder.getAdapterPosition();

        holder.nameText.setText(facultyReferrals.get(pos).getName());
        holder.specText.setText(facultyReferrals.get(pos).getQualification());
        // The phone is shown after a "| " prefix; for example, "12345" is shown as "| 12345".
        holder.mobText.setText("| " + facultyReferrals.get(pos).getPhone());
        holder.appStatus.setText(facultyReferrals.get(pos).getAppStatus());
        // The image URL is loaded into the view asynchronously through the shared Picasso
        // instance, with no placeholder set.
        Picasso.get().load(facultyReferrals.get(pos).getImageUrl()).into(holder.imageView);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position, so ids follow the list order.
        return position;
    }

    /**
     * The inner class's constructor applies fontTypes to four text views, and the image view is
     * left as inflated.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView specText;
        final ImageView imageView;
        final TextView mobText;
        final TextView appStatus;

        MainViewHolder(View itemView) {
            super(itemView);

            appStatus = itemView.findViewById(R.id.app_status);
            mobText = itemView.findViewById(R.id.mobile_text1);
            nameText = itemView.findViewById(R.id.name_text);
            specText = itemView.findViewById(R.id.spec_text);
            imageView = itemView.findViewById(R.id.image);
            fontTypes.setTypeface(nameText, specText, appStatus, mobText);
        }
    }
}
