/*
 * Shows StudentReferrals entries in rows inflated from refer_a_student_activity. Each row holds
 * the student's name, phone, standard, application status and a Picasso-loaded image. The
 * constructor's list is used in place, so the caller must notify the adapter after changing it.
 * Item ids are plain positions, and the adapter sets no click handling.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torlarix.dataobject.StudentReferrals;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class ReferStudentAdapter extends RecyclerView.Adapter<ReferStudentAdapter.MainViewHolder> {
  Context context;
  LayoutInflater inflater;
  List<StudentReferrals> studentReferrals;
  private final FontTypes fontTypes;


  public ReferStudentAdapter(Context context, List<StudentReferrals> studentReferrals) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.studentReferrals = studentReferrals;
    fontTypes = new FontTypes(context);


  }

  public StudentReferrals getItem(int pos) {
    return studentReferrals.get(pos);
  }

  @Override
  public int getItemCount() {
    return studentReferrals.size();
  }

  @Override
  public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refer_a_student_activity, parent, false);
    return new MainViewHolder(view);
  }

  @Override
  public void onBindViewHolder(MainViewHolder holder, int index) {
    // The position comes from the holder, not the index argument, and is used for every lookup in
    // this bind.
    int pos = holder.getAdapterPosition();
    holder.nameText.setText(studentReferrals.get(pos).getName());
    // The phone number gets a "| " prefix so it reads as a separator after the name.
    holder.mobText.setText("| " + studentReferrals.get(pos).getPhone());
    holder.specText.setText(studentReferrals.get(pos).getStandard());
    // The image load runs on every bind, with no check for an empty URL.
    Picasso.get().load(studentReferrals.get(pos).getImageUrl()).into(holder.imageView);
    holder.appStatus.setText(studentReferrals.get(pos).getAppStatus());


  }


  /**
   * Ids equal positions, so an item's id changes whenever the list order changes.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  class MainViewHolder extends RecyclerView.ViewHolder {
    final ImageView imageView;
    final TextView nameText, mobText, specText, appStatus;

    MainViewHolder(View view) {
      super(view);
      nameText = view.findViewById(R.id.name_text);
      appStatus = view.findViewById(R.id.app_status);
      mobText = view.findViewById(R.id.mobile_text1);
      specText = view.findViewById(R.id.spec_text);
      imageView = view.findViewById(R.id.image);
      // Typefaces are set once per inflated row; binding only changes the text.
      fontTypes.setTypeface(nameText, specText, appStatus, mobText);
    }
  }
}
