/*
 * Renders Donor entries as rows where each line joins a label and a value through the
 * R.string.hyphen format, and setColorForPath colors the label. Every row shows blood group,
 * contact number and age. Rows whose action is "REQUEST" also show hospital, patient name and
 * condition, while other rows hide two of those lines and put the donor type in service_text. A
 * delete icon forwards the bound position to an optional OnItemClickListener, which decides what
 * happens to the entry.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.Donor;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class DonorsListingAdapter extends RecyclerView.Adapter<DonorsListingAdapter.MyViewHolder> {
    private final Context context;
    private final FontTypes fontTypes;
    private final List<Donor> donorList;
    /**
     * This stays null until setOnItemClickListener1 is called, and delete taps are ignored while
     * it is null.
     */
    private OnItemClickListener mItemClickListener;

    public DonorsListingAdapter(Context context, List<Donor> donorList) {
        this.context = context;
        this.donorList = donorList;
        fontTypes = new FontTypes(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leads_history_item, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Returns the Donor at the index in the caller's list; an out-of-range index throws, as
     * List.get does.
     */
    public Donor getItem(int position) {
        return donorList.get(position);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Donor donor = donorList.get(position);
        // These two lines are filled for every donor, so they are made visible on each bind.
        holder.text3.setVisibility(View.VISIBLE);
        holder.type_text.setVisibility(View.VISIBLE);

        // The handler captures the position passed to this bind and hands that value to
        // onDeleteEntry.
        holder.del_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onDeleteEntry(position);
                }
            }
        });
        // The format gets two arguments, the label and the value, and the label text is then
        // colored where it first appears in the result.
        SpannableString spannableString = new SpannableString(String.format(context.getString(R.string.hyphen),
                context.getString(R.string.blood_group), donor.getBloodGroup()));
        setColorForPath(spannableString, new String[]{context.getString(R.string.blood_group)});
        holder.invite_text.setText(spannableString);

        // The literal label here has to match the one passed to setColorForPath exactly, or no
        // span is applied.
        SpannableString spannableString1 = new SpannableString(String.format(context.getString(R.string.hyphen),
                "Contact Number", donor.getAltMobile()));
        setColorForPath(spannableString1, new String[]{"Contact Number"});
        holder.type_text.setText(spannableString1);

        // The age is turned into a string with String.valueOf before formatting, like the other
        // values.
        SpannableString spannableString2 = new SpannableString(String.format(context.getString(R.string.hyphen),
                "Age", String.valueOf(donor.getAge())));
        setColorForPath(spannableString2, new String[]{"Age"});
        holder.text3.setText(spannableString2);

        // getAction() must be non-null because equals is called on it, and the match is
        // case-sensitive, so "request" takes the else branch.
        if (donor.getAction().equals("REQUEST")) {

            holder.text4.setVisibility(View.VISIBLE);
            SpannableString spannableString3 = new SpannableString(String.format(context.getString(R.string.hyphen),
                    "Hospital Details", donor.getHospital()));
            setColorForPath(spannableString3, new String[]{"Hospital Details"});
            holder.text4.setText(spannableString3);

            holder.service_text.setVisibility(View.VISIBLE);
            SpannableString spannableString4 = new SpannableString(String.format(context.getString(R.string.hyphen),
                    "Patient Name", donor.getPatientName()));
            setColorForPath(spannableString4, new String[]{"Patient Name"});
            holder.service_text.setText(spannableString4);

            holder.text5.setVisibility(View.VISIBLE);
            SpannableString spannableString5 = new SpannableString(String.format(context.getString(R.string.hyphen),
                    "Patient Condition", donor.getCondition()));
            setColorForPath(spannableString5, new String[]{"Patient Condition"});
            holder.text5.setText(spannableString5);


        } else {
            holder.text4.setVisibility(View.GONE);
            holder.text5.setVisibility(View.GONE);
            // For non-request rows, service_text holds the donor type instead of a formatted
            // patient name.
            holder.service_text.setText(donor.getDonorType());
        }

    }

    @Override
    public int getItemCount() {
        return donorList.size();
    }

    public void setOnItemClickListener1(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onDeleteEntry(int position);
    }

    /**
     * The annotation covers Resources.getColor(int), which is deprecated.
     */
    @SuppressWarnings("deprecation")
    private void setColorForPath(Spannable sb, String[] paths) {
        for (String p : paths) {
            // Only the first occurrence of each label is found; for example, "Age" at index 0 gets
            // a span over characters 0 to 2 in R.color.text_color.
            int index = sb.toString().indexOf(p);
            // The first label not found ends the whole loop, so labels after it get no color.
            if (index == -1)
                return;
            ForegroundColorSpan fcs =
                    new ForegroundColorSpan(context.getResources().getColor(R.color.text_color));
            // SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge of the label uncolored.
            sb.setSpan(fcs, index, index + p.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * This inner class gives its constructor access to fontTypes; seven text views get the
     * typeface, while the divider and the delete icon do not.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView detail_text;
        final TextView service_text;
        final TextView type_text;
        final TextView contact_dtl_text;
        final TextView invite_text;
        final TextView text3, text4, text5;
        final View divider;
        final ImageView del_lead;

        MyViewHolder(View itemView) {
            super(itemView);
            detail_text = itemView.findViewById(R.id.detail_text);
            service_text = itemView.findViewById(R.id.service_text);
            type_text = itemView.findViewById(R.id.type_text);
            contact_dtl_text = itemView.findViewById(R.id.contact_dtl_text);
            invite_text = itemView.findViewById(R.id.invite_text);
            text3 = itemView.findViewById(R.id.text3);
            text4 = itemView.findViewById(R.id.text4);
            text5 = itemView.findViewById(R.id.text5);
            divider = itemView.findViewById(R.id.divider_line);
            del_lead = itemView.findViewById(R.id.del_lead);
            fontTypes.setTypeface(text5, text3, text4, invite_text, type_text, service_text, detail_text);
        }
    }
}
