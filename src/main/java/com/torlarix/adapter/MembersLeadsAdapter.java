/*
 * Shows a list of lead records, one per row, each with a delete icon. The type string given to the
 * constructor picks the wording: "ENROL" gives an enrolment line and a location line, and any
 * other value gives a planning-to-buy line, a location line and a visible details line. Each
 * labelled line is built through a shared format resource and then has its label coloured by
 * setColorForPath. Taps on the delete icon go to an optional listener set through
 * setOnItemClickListener1, which receives the row position.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.Leads;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class MembersLeadsAdapter extends RecyclerView.Adapter<MembersLeadsAdapter.MyViewHolder> {

    private final Context context;
    private final List<Leads> leadsList;
    /**
     * Null until set, and delete taps are ignored while it is null.
     */
    private OnItemClickListener mItemClickListener;
    private final FontTypes fontTypes;
    /**
     * Compared to "ENROL" by exact, case-sensitive equality; any other value, including a
     * different casing, takes the buying branch.
     */
    private final String type;


    public MembersLeadsAdapter(Context context, List<Leads> leadsList, String type) {
        this.context = context;
        this.leadsList = leadsList;
        fontTypes = new FontTypes(context);
        this.type = type;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leads_history_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Leads leads = leadsList.get(position);
        // A new click listener is attached on every bind, replacing the one left from the row's
        // previous item.
        holder.del_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onDeleteProperty(position);
                }
            }
        });
        // Both branches fill service_text and invite_text the same way and differ only in the
        // service label; the else branch also shows type_text with the sub-category.
        if (type.equals("ENROL")) {
            String orderStr = String.format(context.getString(R.string.hyphen), "Enrolled for ", leads.getMstrServiceTxt());
            SpannableString spannableString = new SpannableString(orderStr);
            // Colours only the label inside the formatted string; for example, if "Enrolled for "
            // is found at index 0, characters 0 to 13 get the text colour and the service name
            // keeps the view's default.
            setColorForPath(spannableString, "Enrolled for ");
            holder.service_text.setText(spannableString);

            String orderStr1 = String.format(context.getString(R.string.hyphen), context.getString(R.string.enroll_location), leads.getServTypTxt());
            SpannableString spannableString1 = new SpannableString(orderStr1);
            setColorForPath(spannableString1, context.getString(R.string.enroll_location));
            holder.invite_text.setText(spannableString1);
        } else {
            String orderStr = String.format(context.getString(R.string.hyphen), "Planing to buy ", leads.getMstrServiceTxt());
            SpannableString spannableString = new SpannableString(orderStr);
            setColorForPath(spannableString, "Planing to buy ");
            holder.service_text.setText(spannableString);

            String orderStr1 = String.format(context.getString(R.string.hyphen), context.getString(R.string.enroll_location), leads.getServTypTxt());
            SpannableString spannableString1 = new SpannableString(orderStr1);
            setColorForPath(spannableString1, context.getString(R.string.enroll_location));
            holder.invite_text.setText(spannableString1);

            // This branch is the only place that makes type_text visible.
            holder.type_text.setVisibility(View.VISIBLE);
            String orderStr2 = String.format(context.getString(R.string.hyphen), "Details", leads.getSubCatTxt());
            SpannableString spannableString2 = new SpannableString(orderStr2);
            setColorForPath(spannableString2, "Details");
            holder.type_text.setText(spannableString2);
        }
    }

    @Override
    public int getItemCount() {
        return leadsList.size();
    }

    public Leads getItem(int position) {
        return leadsList.get(position);
    }

    public interface OnItemClickListener {
        void onDeleteProperty(int position);
    }

    public void setOnItemClickListener1(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Non-static so the constructor can reach the adapter's fontTypes; typefaces are applied once
     * per created holder, not on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView detail_text;
        final TextView service_text;
        final TextView type_text;
        final TextView invite_text;
        final View divider;
        final ImageView del_lead;

        MyViewHolder(View itemView) {
            super(itemView);


            detail_text = itemView.findViewById(R.id.detail_text);
            service_text = itemView.findViewById(R.id.service_text);
            type_text = itemView.findViewById(R.id.type_text);
            invite_text = itemView.findViewById(R.id.invite_text);
            divider = itemView.findViewById(R.id.divider_line);
            del_lead = itemView.findViewById(R.id.del_lead);

            fontTypes.setTypeface(invite_text, type_text, service_text, detail_text);
        }
    }

    /**
     * For each label, finds its first occurrence in the spannable's text and covers it with the
     * text_color resource colour, exclusive at both ends so text added at the edges is not
     * coloured. A missing label ends the method through return, so any later labels in the same
     * call stay uncoloured even if they are present.
     */
    private void setColorForPath(Spannable spannable, String... paths) {
        for (String path : paths) {
            int start_ = -1;
            start_ = spannable.toString().indexOf(path);
            if (start_ == -1) return;
            int end_ = start_ + path.length();
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color)), start_, end_, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
