/*
 * Lists StudentEnrolls in a RecyclerView. Each row shows the name, the class name, a photo loaded
 * by Picasso with a placeholder, the medium followed by " Medium", and a multi-line list of names
 * built from the entry's class list. The adapter keeps the caller's list and reads it on each
 * bind, and getItem gives callers the entry behind a row index.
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
import com.torlarix.dataobject.StudentEnrolls;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class EnrolStudentAdapter extends RecyclerView.Adapter<EnrolStudentAdapter.MainViewHolder> {

    Context context;
    LayoutInflater inflater;
    List<StudentEnrolls> studentEnrolls;
    private final FontTypes fontTypes;


    public EnrolStudentAdapter(Context context, List<StudentEnrolls> studentEnrolls) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.studentEnrolls = studentEnrolls;
        fontTypes = new FontTypes(context);
    }

    /**
     * An index outside the list throws, as List.get does.
     */
    public StudentEnrolls getItem(int index) {
        return studentEnrolls.get(index);
    }

    @Override
    public int getItemCount() {
        return studentEnrolls.size();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.enroll_student_layout_items, parent, false);
        return new MainViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final EnrolStudentAdapter.MainViewHolder holder, int index) {
        // Every field below is read through this adapter position rather than through the index
        // argument.
        final int pos = holder.getAdapterPosition();

        holder.nameText.setText(studentEnrolls.get(pos).getName());
        holder.specText.setText(studentEnrolls.get(pos).getClassName());

        // The user_placeholder drawable is shown in the image view until the photo finishes
        // loading.
        Picasso.get().load(studentEnrolls.get(pos).getImageUrl()).placeholder(R.drawable.user_placeholder).into(holder.imageView);
        // The suffix is added by concatenation, so "English" becomes "English Medium", and a null
        // medium shows as "null Medium".
        holder.mediumText.setText(studentEnrolls.get(pos).getMedium() + " Medium");

        // getClassList() must be non-null. Names are joined with a newline after each, e.g. ["V",
        // "VI"] gives "V\nVI\n"; the text is cleared when the list has no entries.
        if (studentEnrolls.get(pos).getClassList().size() > 0) {
            String classname = "";
            for (int i = 0; i < studentEnrolls.get(pos).getClassList().size(); i++) {
                classname += studentEnrolls.get(pos).getClassList().get(i).getClassName();
                classname += "\n";
            }
            holder.className.setText(classname);
        } else {
            holder.className.setText("");
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position, so it follows order rather than a particular enrolment.
        return position;
    }

    /**
     * This inner class lets its constructor use the adapter's fontTypes for five of the text
     * views.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView specText;
        final ImageView imageView;
        final TextView mediumText;
        final TextView tutionRequiredText;
        final TextView className;

        MainViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.name_text);
            specText = itemView.findViewById(R.id.spec_text);
            imageView = itemView.findViewById(R.id.image);
            mediumText = itemView.findViewById(R.id.medium_text);
            tutionRequiredText = itemView.findViewById(R.id.tution_required_text);
            className = itemView.findViewById(R.id.class_name);
            fontTypes.setTypeface(nameText, specText, mediumText, className, tutionRequiredText);
        }
    }
}
