/*
 * A RecyclerView adapter that shows a list of FacultyEnrolls entries, one row per entry, each
 * inflated from enroll_student_layout_items. The constructor keeps the given list and builds one
 * FontTypes, which each view holder uses to set typefaces on its text views. Binding fills in the
 * name, the qualification, the class names joined one per line, and an image that Picasso loads,
 * and hides the medium text and the extra view in every row.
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
import com.torlarix.dataobject.FacultyEnrolls;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class EnrollFacultyAdapter extends RecyclerView.Adapter<EnrollFacultyAdapter.MainViewHolder> {
    private final FontTypes fontTypes;
    Context context;
    LayoutInflater inflater;
    /**
     * The list is kept as passed in, and getItemCount, getItem and binding all index into it.
     */
    List<FacultyEnrolls> facultyEnroll;

    public EnrollFacultyAdapter(Context context, List<FacultyEnrolls> facultyEnroll) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.facultyEnroll = facultyEnroll;
        fontTypes = new FontTypes(context);
    }

    public FacultyEnrolls getItem(int position) {
        return facultyEnroll.get(position);
    }

    @Override
    public int getItemCount() {
        return facultyEnroll.size();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.enroll_student_layout_items, parent, false);
        return new MainViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int position) {
        // Uses the holder's current adapter position in place of the index that was passed in.
        position = holder.getAdapterPosition();
        // The label is a fixed literal, the same on every row.
        holder.tutionRequiredText.setText("Subjects Deals With");
        holder.nameText.setText(facultyEnroll.get(position).getName());
        holder.specText.setText(facultyEnroll.get(position).getQualification());
        String classFaculty = "";
        // Each class name is followed by a newline, so classes "A" and "B" give "A\nB\n"; an
        // empty list gives no text.
        if (facultyEnroll.get(position).getClassList().size() > 0) {
            for (int i = 0; i < facultyEnroll.get(position).getClassList().size(); i++) {
                classFaculty = classFaculty + facultyEnroll.get(position)
                .getClassList().get(i).getClassName();
              classFaculty =  classFaculty+"\n";

            }
        }
        holder.className.setText(classFaculty);

        // Picasso loads the image URL asynchronously into the row's ImageView.
        Picasso.get().load(facultyEnroll.get(position).getImageUrl()).into(holder.imageView);
        // Both views are hidden on every bind, so no row ever shows them, recycled or not.
        holder.view.setVisibility(View.GONE);
        holder.mediumText.setVisibility(View.GONE);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * This is a non-static inner class so the constructor can reach the adapter's fontTypes.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView specText;
        final ImageView imageView;
        final TextView mediumText;
        final TextView tutionRequiredText;
        final TextView className;
        View view;

        MainViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            specText = (TextView) itemView.findViewById(R.id.spec_text);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            mediumText = (TextView) itemView.findViewById(R.id.medium_text);
            tutionRequiredText = (TextView) itemView.findViewById(R.id.tution_required_text);
            className = (TextView) itemView.findViewById(R.id.class_name);
            this.view = itemView.findViewById(R.id.view);
            // Typefaces are applied once, when the holder is created, not on each bind.
            fontTypes.setTypeface(nameText, specText, mediumText, tutionRequiredText, className);
        }
    }
}
