/*
 * Shows FamilyDetail entries as rows of four labelled lines: dependent name, relation, blood group
 * and qualification. Each line is a format of the hyphen string resource, and setColorForPath then
 * colours the label part with text_color. Every row except the last shows a divider. A tap on a
 * row's delete icon calls the OnItemClickListener registered through setOnItemClickListener1 with
 * that row's position. The click handler calls the listener directly, so the listener must be
 * registered before any delete icon can be tapped.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.FamilyDetail;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class FamilyDetailAdapter extends RecyclerView.Adapter<FamilyDetailAdapter.MyViewHolder>{

    private final List<FamilyDetail> familyDetailList;
    private final FontTypes fontTypes;
    private final Context context;
    /**
     * Stays null until setOnItemClickListener1 is called.
     */
    private OnItemClickListener mItemClickListener;

    public FamilyDetailAdapter(Context context, List<FamilyDetail> familyDetailList) {
        this.context = context;
        this.familyDetailList = familyDetailList;
        fontTypes = new FontTypes(context);
    }
    public void setOnItemClickListener1(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    public FamilyDetail getItem(int position){
        return familyDetailList.get(position);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.family_detail_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        FamilyDetail familyDetail = familyDetailList.get(position);

        // For example, with three items, positions 0 and 1 show the divider and position 2 hides
        // it.
        if(position < familyDetailList.size()-1) {
            holder.divider.setVisibility(View.VISIBLE);
        }else {
            holder.divider.setVisibility(View.GONE);
        }

        // The hyphen resource takes the label and then the value. The same label string is passed
        // to setColorForPath so that only the label is coloured.
        String nameText = String.format(context.getString(R.string.hyphen), context.getString(R.string.dependent_name), familyDetail.getName());
        SpannableString name = new SpannableString(nameText);
        setColorForPath(name, new String[]{context.getString(R.string.dependent_name)});
        holder.nameText.setText(name);

        // Despite the names contactText and contact, this line holds the relation.
        String contactText = String.format(context.getString(R.string.hyphen), context.getString(R.string.relation), familyDetail.getRelation());
        SpannableString contact = new SpannableString(contactText);
        setColorForPath(contact, new String[]{context.getString(R.string.relation)});
        holder.contactText.setText(contact);

        // The emailText view holds the blood group.
        String emailText = String.format(context.getString(R.string.hyphen), context.getString(R.string.blood_group), familyDetail.getBloodGrp());
        SpannableString email = new SpannableString(emailText);
        setColorForPath(email, new String[]{context.getString(R.string.blood_group)});
        holder.emailText.setText(email);

        String qualificationText = String.format(context.getString(R.string.hyphen), context.getString(R.string.qualification), familyDetail.getQualificationTxt());
        SpannableString qualification = new SpannableString(qualificationText);
        setColorForPath(qualification, new String[]{context.getString(R.string.qualification)});
        holder.qualificationText.setText(qualification);
        // The listener captures the position this bind received. Each bind replaces the previous
        // listener, so the reported index is the one from the last bind.
        holder.delMem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onItemFamilyDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return familyDetailList.size();
    }

    /**
     * For each path, finds its first occurrence in the text and colours it. It returns at the
     * first path that is not found, so any later paths stay uncoloured. For example, in "Name:
     * Ann" with path "Name", start is 0 and end is 4, so only "Name" gets the span.
     */
    private void setColorForPath(Spannable text, String[] paths){
        for(String path:paths){
            int start = text.toString().indexOf(path);
            if(start == -1) return;
            int end = start + path.length();
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span does not
            // take on the colour.
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public interface OnItemClickListener {
        void onItemFamilyDelete(int position);
    }
    /**
     * An inner class, so it can use the adapter's fontTypes.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        final TextView nameText;
        final TextView contactText;
        final TextView emailText;
        final TextView qualificationText;
        final View divider;
        final ImageView delMem;

        MyViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            contactText = (TextView) itemView.findViewById(R.id.contact_text);
            emailText = (TextView) itemView.findViewById(R.id.email_text);
            qualificationText = (TextView) itemView.findViewById(R.id.qualification_text);
            divider = (View)itemView.findViewById(R.id.divider_line);
            delMem = (ImageView) itemView.findViewById(R.id.del_mem);
            // Only the four text views get the typeface. The divider and the delete icon are not
            // text.
            fontTypes.setTypeface(nameText, contactText, emailText, qualificationText);
        }
    }
}
