/*
 * Shows a list of QuotationVO offers, one row per quotation inflated from rqst_history_item. Each
 * row has labelled lines for product, quantity, rate, payment terms and supply date, and each line
 * is the hyphen format string filled with a label and a value. setColorForPath then colours just
 * the label part. The contact and invite views are hidden on every bind. The delete button reports
 * the row position to the optional listener; getQuotation maps that position back to an item from
 * the caller's list, which is used in place.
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

import com.torlarix.dataobject.QuotationVO;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class QuotationListAdapter extends RecyclerView.Adapter<QuotationListAdapter.MyViewHolder> {

  private final List<QuotationVO> quotationsList;
  private final Context context;
  private final FontTypes fontTypes;
  /**
   * Null until setOnItemClickListener1 is called; delete taps are then ignored.
   */
  private OnItemClickListener mItemClickListener;

  public QuotationListAdapter(Context context, List<QuotationVO> contacts) {
    this.context = context;
    this.quotationsList = contacts;
    fontTypes = new FontTypes(context);
  }

  @NonNull
  @Override
  public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rqst_history_item, parent, false);
    return new MyViewHolder(view);
  }

  public QuotationVO getQuotation(int pos) {
    return quotationsList.get(pos);
  }

  @Override
  public int getItemCount() {
    return quotationsList.size();
  }


  public void setOnItemClickListener1(final OnItemClickListener mItemClickListener) {
    this.mItemClickListener = mItemClickListener;
  }

  @Override
  public void onBindViewHolder(@NonNull QuotationListAdapter.MyViewHolder holder, int position) {
    // The position comes from the holder and is captured by the delete listener, so a tap reports
    // the position at bind time.
    int pos = holder.getAdapterPosition();
    QuotationVO quotation = quotationsList.get(pos);

    // These views are hidden on every bind, so a recycled row never shows contact or invite
    // details.
    holder.invite_text.setVisibility(View.GONE);
    holder.contact_dtl_text.setVisibility(View.GONE);
    holder.line_image1.setVisibility(View.GONE);
    holder.contact_dtl_text.setVisibility(View.GONE);
    holder.contact_name_text.setVisibility(View.GONE);
    // Every labelled line follows the same steps: format the label and value, wrap the result in a
    // SpannableString, colour the label, then set it on the view.
    SpannableString productSpan = new SpannableString(String.format(context.getString(R.string.hyphen), context.getString(R.string.product_supply), quotation.getProductName()));
    setColorForPath(productSpan, new String[]{context.getString(R.string.product_supply)});
    holder.service_text.setText(productSpan);
    // The value is the offered quantity, a space, then the unit of measure.
    SpannableString qtyOfferedSpan = new SpannableString(String.format(context.getString(R.string.hyphen), context.getString(R.string.supply_qty), (quotation.getQtyOffered() + " " + quotation.getUom())));
    setColorForPath(qtyOfferedSpan, new String[]{context.getString(R.string.supply_qty)});
    holder.quantity_text.setText(qtyOfferedSpan);
    // The value is the offer price, a slash, then the rate per unit of measure.
    SpannableString offerPriceSpan = new SpannableString(String.format(context.getString(R.string.hyphen), context.getString(R.string.rate), (quotation.getOfferPrice() + "/" + quotation.getRatePerUOM())));
    setColorForPath(offerPriceSpan, new String[]{context.getString(R.string.rate)});
    holder.rate_text.setText(offerPriceSpan);
    SpannableString paymentTermsSpan = new SpannableString(String.format(context.getString(R.string.hyphen), context.getString(R.string.payment_terms), quotation.getPaymentTerms()));
    setColorForPath(paymentTermsSpan, new String[]{context.getString(R.string.payment_terms)});
    holder.type_text.setText(paymentTermsSpan);
    SpannableString expectedDelDateSpan = new SpannableString(String.format(context.getString(R.string.hyphen), context.getString(R.string.supply_date), quotation.getExpectedDelDate()));
    setColorForPath(expectedDelDateSpan, new String[]{context.getString(R.string.supply_date)});
    holder.date_text.setText(expectedDelDateSpan);
    // The status is shown as stored, with no label or colour.
    holder.status_val_text.setText(quotation.getqStatus());
    holder.del_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mItemClickListener != null) mItemClickListener.onDeleteQuotation(pos);
      }
    });
  }

  /**
   * For each label, only its first match in the text is coloured. If a label is missing, the
   * method returns and stops the loop, so later labels stay plain. For example, a label found at
   * index 0 with 7 characters gets a span from 0 to 7. With exclusive-exclusive flags, text
   * inserted at either edge is not coloured.
   */
  private void setColorForPath(Spannable recentPosts, String[] textToColor) {
    String text = recentPosts.toString();
    for (String aTextToColor : textToColor) {
      int start = text.indexOf(aTextToColor);
      if (start == -1) {
        return;
      }
      ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_color));
      recentPosts.setSpan(foregroundSpan, start, start + aTextToColor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  public interface OnItemClickListener {
    void onDeleteQuotation(int pos);
  }

  /**
   * divider and del_button get no typeface. The status_text label is looked up only to set its
   * font and is not kept.
   */
  public class MyViewHolder extends RecyclerView.ViewHolder {
    final TextView detail_text;
    final TextView status_val_text;
    final TextView date_text;
    final TextView invite_text;
    final TextView service_text;
    final TextView type_text;
    final TextView rate_text;
    final TextView quantity_text;
    final TextView contact_name_text;
    final TextView contact_dtl_text;
    final View divider;
    final ImageView del_button;
    final ImageView line_image1;

    MyViewHolder(View view) {
      super(view);
      detail_text = view.findViewById(R.id.detail_text);
      contact_name_text = view.findViewById(R.id.contact_name_text);
      contact_dtl_text = view.findViewById(R.id.contact_dtl_text);
      status_val_text = view.findViewById(R.id.status_val_text);
      service_text = view.findViewById(R.id.service_text);
      date_text = view.findViewById(R.id.date_text);
      rate_text = view.findViewById(R.id.rate_text);
      quantity_text = view.findViewById(R.id.quantity_text);
      type_text = view.findViewById(R.id.type_text);
      invite_text = view.findViewById(R.id.invite_text);
      divider = view.findViewById(R.id.divider_line);
      del_button = view.findViewById(R.id.del_button);
      line_image1 = view.findViewById(R.id.line_image1);
      fontTypes.setTypeface(view.findViewById(R.id.status_text), status_val_text, date_text, rate_text, quantity_text, invite_text, type_text, service_text, detail_text);
    }
  }

}
