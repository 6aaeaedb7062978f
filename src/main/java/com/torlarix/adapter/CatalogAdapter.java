/*
 * Shows catalog entries as detail rows whose labels and optional lines depend on vendor settings
 * fetched from Firestore for each row's category. Each bind hides text4, wires the delete icon and
 * starts an asynchronous vendor_settings query. For type "suppliers" it then fills the row at once
 * with category, product, supply quantity, contact and pincode. The query callback drops its
 * result if the row has since been rebound. Otherwise it rewrites the type and service lines and
 * shows or hides the supply, service-range and offer-price lines by string flags. Running later,
 * the callback's text replaces the supplier text wherever both write the same view.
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

import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.dataobject.Catalog;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Read when the delete icon is tapped; while null, taps do nothing.
     */
    private OnItemClickListener mItemClickListener;
    private final List<Catalog> catalogs;
    private final FontTypes fontTypes;

    /**
     * These fields are shared by all rows and overwritten by each query result. Each callback
     * reads them right after writing them.
     */
    private String typeText,serviceNameTxt,msq_flag,service_flag,rate_flag;

    public CatalogAdapter(Context context, List<Catalog> catalogs) {
        this.context = context;
        this.catalogs = catalogs;
        fontTypes = new FontTypes(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leads_history_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Final so that the query callback can compare it with the row's tag.
        final Catalog mCatalog = catalogs.get(position);

        holder.del_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // Passes the bind-time position; nothing is removed here, so removing the
                    // entry and notifying the adapter are left to the listener.
                    mItemClickListener.onDeleteItem(position);

                }
            }
        });

        // Field labels and which optional rows to show come from the vendor settings of the category
        holder.itemView.setTag(mCatalog);
        // Hiding text4 at the start of each bind keeps a recycled row from showing the previous
        // entry's pincode or offer price. The supplier branch, or a rate_flag of "true", shows it
        // again.
        holder.text4.setVisibility(View.GONE);
        // Matches vendor_settings documents whose nested Vendor_Sub_Category.display_value equals
        // this entry's category; only the first matching document is read.
        FirebaseFirestore.getInstance()
                .collection("vendor_settings").whereEqualTo("Vendor_Sub_Category.display_value",mCatalog.getCategory())
                .get().addOnCompleteListener(task -> {

                    // The tag was set to this entry before the query. If the holder was rebound
                    // while the query ran, the tag is now another Catalog and this stale result is
                    // ignored. The comparison is by reference.
                    if (holder.itemView.getTag() != mCatalog) {
                        return;
                    }

                    // On failure or no match, the row keeps only what the synchronous part of the
                    // bind set.
                    if (task.isSuccessful() && task.getResult().size()>0){

                        // When the key is absent, typeText is cleared and service_text is left as is.
                        if (task.getResult().getDocuments().get(0).contains("text_header_title")){

                            typeText=task.getResult().getDocuments().get(0).getString("text_header_title");
                        } else {
                            typeText=null;
                        }
                        serviceNameTxt=task.getResult().getDocuments().get(0).getString("Service_Title_Text");
                        // getString returns null for a missing field, which the checks below treat
                        // as not "true".
                        service_flag=task.getResult().getDocuments().get(0).getString("service_flag");
                        rate_flag=task.getResult().getDocuments().get(0).getString("rate_flag");
                        msq_flag=task.getResult().getDocuments().get(0).getString("msq_flag");

                            // Shown whenever settings are found, replacing a supplier's "Product
                            // Category" line with the service title and service name.
                            holder.type_text.setVisibility(View.VISIBLE);
                        // A missing Service_Title_Text leaves serviceNameTxt null, which formats
                        // as "null", and setColorForPath then colours nothing.
                        final SpannableString st1 = new SpannableString(String.format(context.getString(R.string.hyphen),serviceNameTxt, mCatalog.getServiceName()));
                        setColorForPath(st1, new String[]{serviceNameTxt});
                        holder.type_text.setText(st1);

                        if (typeText != null) {
                            final SpannableString st2 = new SpannableString(String.format(context.getString(R.string.hyphen), typeText, mCatalog.getProduct()));
                            setColorForPath(st2, new String[]{typeText});
                            holder.service_text.setText(st2);
                        }


                        // Only the exact string "true" counts. This branch sets the text and
                        // makes invite_text visible again.
                        if ("true".equals(msq_flag)){
                            holder.invite_text.setVisibility(View.VISIBLE);
                            final SpannableString st = new SpannableString(String.format(context.getString(R.string.hyphen), context.getString(R.string.min_supply_qty), mCatalog.getSupplyQty()));
                            setColorForPath(st, new String[]{context.getString(R.string.min_supply_qty)});
                            holder.invite_text.setText(st);

                        }else{

                            holder.invite_text.setVisibility(View.GONE);
                        }


                        // A service_flag of "true" shows the service range on text3; any other
                        // value, including a missing field, hides it.
                        if ("true".equals(service_flag)){
                            holder.text3.setVisibility(View.VISIBLE);
                            final SpannableString st3 = new SpannableString(String.format(context.getString(R.string.hyphen), context.getString(R.string.service_range), mCatalog.getServiceRange()));
                            setColorForPath(st3, new String[]{context.getString(R.string.service_range)});
                            holder.text3.setText(st3);
                        }else{
                            holder.text3.setVisibility(View.GONE);

                        }
                        holder.line_image1.setVisibility(View.VISIBLE);


                        // The contact number is written for every entry whose settings are found,
                        // not only for suppliers.
                        holder.contact_num_text.setText(mCatalog.getContactNo());

                        // With no else branch, text4 keeps what the bind set (hidden, or a
                        // supplier's pincode) when rate_flag is not "true".
                        if ("true".equals(rate_flag)){
                            holder.text4.setVisibility(View.VISIBLE);
                            final SpannableString st4 = new SpannableString(String.format(context.getString(R.string.hyphen), context.getString(R.string.offer_price), mCatalog.getOfferPrice()));
                            setColorForPath(st4, new String[]{context.getString(R.string.offer_price)});
                            holder.text4.setText(st4);
                        }
                    }

        });

        // getType() must be non-null here because equals is called on it. Entries of any other
        // type get their content only from the query callback.
        if(mCatalog.getType().equals("suppliers")){
            holder.type_text.setVisibility(View.VISIBLE);
            final SpannableString st3 = new SpannableString(String.format(context.getString(R.string.hyphen), "Product Category", mCatalog.getCategory()));
            setColorForPath(st3, new String[]{"Product Category"});
            holder.type_text.setText(st3);
            final SpannableString st1 = new SpannableString(String.format(context.getString(R.string.hyphen), "Product Name", mCatalog.getProduct()));
            setColorForPath(st1, new String[]{"Product Name"});
            holder.service_text.setText(st1);
            final SpannableString st2 = new SpannableString(String.format(context.getString(R.string.hyphen), context.getString(R.string.min_supply_qty), mCatalog.getSupplyQty()));
            setColorForPath(st2, new String[]{context.getString(R.string.min_supply_qty)});
            holder.invite_text.setText(st2);
            holder.contact_num_text.setText(mCatalog.getContactNo());
            holder.line_image1.setVisibility(View.VISIBLE);
            holder.text4.setVisibility(View.VISIBLE);
            final SpannableString st = new SpannableString(String.format(context.getString(R.string.hyphen), context.getString(R.string.pincode), mCatalog.getPincode()));
            setColorForPath(st, new String[]{context.getString(R.string.pincode)});
            holder.text4.setText(st);
        }

    }

    @Override
    public int getItemCount() {
    return catalogs.size();
    }


    public Catalog getItem(int position) {
        return catalogs.get(position);
    }

    /**
     * Colours the first occurrence of each label with text_color. For the text "Offer Price: 40"
     * and the label "Offer Price", start is 0 and end is 11, so only the label is coloured. A null
     * or absent label returns at once, and labels after it in the array are left uncoloured.
     */
    private void setColorForPath(Spannable spannable, String[] texts) {

        for (String text : texts) {

            int start = text == null ? -1 : spannable.toString().indexOf(text);
            if (start == -1) {
                return;
            }

            int end = start + text.length();
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                    R.color.text_color)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    public void setOnItemClickListener1(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Inner rather than static so that the constructor can apply the adapter's fontTypes to all
     * eight text views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView detail_text, service_text, type_text, contact_num_text, contact_dtl_text,invite_text, text3,text4;
        final ImageView del_lead;
        final View divider;
        final ImageView line_image1;

        MyViewHolder(View view) {
            super(view);
            detail_text = (TextView) view.findViewById(R.id.detail_text);
            service_text = (TextView) view.findViewById(R.id.service_text);
            type_text = (TextView) view.findViewById(R.id.type_text);
            contact_num_text = (TextView) view.findViewById(R.id.contact_num_text);
            contact_dtl_text = (TextView) view.findViewById(R.id.contact_dtl_text);
            invite_text = (TextView) view.findViewById(R.id.invite_text);
            text3 = (TextView) view.findViewById(R.id.text3);
            text4 = (TextView) view.findViewById(R.id.text4);
            divider = view.findViewById(R.id.divider_line);
            del_lead=(ImageView)view.findViewById(R.id.del_lead);
            line_image1=(ImageView)view.findViewById(R.id.line_image1);

            fontTypes.setTypeface(contact_dtl_text, contact_num_text,text3,text4,invite_text,type_text,service_text,detail_text);

        }
    }

    public interface OnItemClickListener {
        void onDeleteItem(int position);
    }
}
