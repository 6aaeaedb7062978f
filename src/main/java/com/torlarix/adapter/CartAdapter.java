/*
 * Renders cart products with a struck-through market price followed by a larger green final price,
 * a colored delivery-status label, weight, quantity and a Firebase Storage image. The row count is
 * the num value given by the caller, not the list size, so num must stay within
 * productList.size(), because each bind reads productList.get(position). The price text is first
 * formatted into the marketPrice view and then read back, so the span offsets match the shown
 * string exactly.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.torlarix.dataobject.Product;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.ValidationUtils;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {
    private final List<Product> productList;
    private final FontTypes fontTypes;
    private final Context context;
    /**
     * A single span instance is used for the strike in every bound row.
     */
    private final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
    /**
     * Public and mutable, so callers can change the row count; RecyclerView sees a new value only
     * after a notify call.
     */
    public int num = 0;

    public CartAdapter(Context context, List<Product> productList, int num) {
        this.context = context;
        this.productList = productList;
        this.num = num;
        fontTypes = new FontTypes(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_detail_item_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Both arguments are strings with the currency symbol in front, for example the symbol
        // followed by 120 and the symbol followed by 99, filled into the currency_symbol pattern.
        String offerPrice = String.format(context.getResources().getString(R.string.currency_symbol), "" +
                ValidationUtils.getCurrencySymbol() + productList.get(position).getMarketPrice(), "" +
                ValidationUtils.getCurrencySymbol() + productList.get(position).getFinalPrice());
        holder.marketPrice.setText(offerPrice);

        // Reading the text back gives the exact displayed string, so the span indices below are
        // computed on what the view holds.
        String offerPrice1 = holder.marketPrice.getText().toString();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.clear();
        sb.append(offerPrice1);
        // The strike runs from the start of the text for the market price length plus two
        // characters. For example, a market price "120" strikes the first 5 characters.
        sb.setSpan(STRIKE_THROUGH_SPAN, 0, productList.get(position).getMarketPrice().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String disc = "" + ValidationUtils.getCurrencySymbol() + productList.get(position).getFinalPrice();
        // The final price is enlarged to 16dp from its last occurrence to the end of the text.
        // lastIndexOf takes the last match, so when both prices are equal the span starts at the
        // final price.
        sb.setSpan(new AbsoluteSizeSpan(16, true), offerPrice1.lastIndexOf(disc), offerPrice1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The green color covers the same range as the enlarged size, so the final price is both
        // bigger and colored.
        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.order_text_green)), offerPrice1.lastIndexOf(disc), offerPrice1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.marketPrice.setText(sb);

        // The status line is the hyphen pattern filled with the label and the product's delivery
        // status; only the label is then recolored.
        SpannableString deliveryStatus = new SpannableString(String.format(context.getString(R.string.hyphen), "Delivery Status",
                productList.get(position).getDeliveryStatus()));
        setColorForPath(deliveryStatus, new String[]{"Delivery Status"});
        holder.deliveryStatus.setText(deliveryStatus);
        holder.productName.setText(productList.get(position).getProductName());
        String weight = (String.format(context.getResources().getString(R.string.front_space), productList.get(position).getMeasurement()));
        holder.productWeight.setText(weight);
        // The cart count is boxed to an Integer for the qty format argument.
        String qty = String.format(context.getResources().getString(R.string.qty), Integer.valueOf(productList.get(position).getCartCount()));
        holder.productQty.setText(qty);
        // Glide loads only when there is an image path. A row without one has its image cleared.
        if (productList.get(position).getImage() != null && productList.get(position).getImage().length() > 0) {
            FirebaseStorage storage = FirebaseStorage.getInstance();
            Glide.with(context).load(storage.getReference(productList.get(position).getImage())).into(holder.productImage);
        } else {
            Glide.with(context).clear(holder.productImage);
        }
    }

    @Override
    public int getItemCount() {
        return num;
    }

    /**
     * Tints each path at its first occurrence with text_color. It stops at the first path that is
     * not found, so later paths in the array stay uncolored. For "Delivery Status", the tint
     * covers 15 characters from wherever that label first appears.
     */
    private void setColorForPath(Spannable spannable, String[] paths) {
        for (String path : paths) {
            int start_index = spannable.toString().indexOf(path);
            if (start_index == -1)
                return;
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color)), start_index,
                    start_index + path.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView productName, productQty, productWeight, marketPrice, offerPrice, deliveryStatus;
        final ImageView productImage;

        MyViewHolder(View view) {
            super(view);
            productName = (TextView) view.findViewById(R.id.product_name);
            productQty = (TextView) view.findViewById(R.id.product_qty);
            productWeight = (TextView) view.findViewById(R.id.product_weight);
            marketPrice = (TextView) view.findViewById(R.id.market_price);
            deliveryStatus = (TextView) view.findViewById(R.id.order_status_txt);
            offerPrice = (TextView) view.findViewById(R.id.offer_price);
            productImage = view.findViewById(R.id.product_image);

            // The typeface also reaches the market_price_text and offer_price_text views, which
            // are looked up here but not kept as fields.
            fontTypes.setTypeface(view.findViewById(R.id.order_status_txt), view.findViewById(R.id.product_name), view.findViewById(R.id.product_qty),
                    view.findViewById(R.id.product_weight), view.findViewById(R.id.market_price), view.findViewById(R.id.market_price_text),
                    view.findViewById(R.id.offer_price), view.findViewById(R.id.offer_price_text));
        }
    }
}
