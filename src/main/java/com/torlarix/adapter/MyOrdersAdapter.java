/*
 * Shows orders as cards with the order value, ID, tracking status, delivery address, delivery
 * contact and delivery time. The ID and status lines are built with SpannableStringBuilder and
 * AbsoluteSizeSpan so that part of each is drawn at a fixed 14dp size, while the address and
 * contact lines go through string format resources. A tap on a card refreshes the whole list and
 * then hands the tapped view and its position to a listener set through setOnItemClickListener1.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.Order;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.ValidationUtils;

import java.util.List;

public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.MyViewHolder> {
    private final List<Order> orderList;

    private final Context context;
    private final FontTypes fontTypes;
    private OnItemClickListener onItemClickListener;

    public MyOrdersAdapter(List<Order> orderList, Context context) {
        this.orderList = orderList;
        this.context = context;
        fontTypes = new FontTypes(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_orders_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int pos) {
        Order item = orderList.get(pos);

        // The currency symbol comes from ValidationUtils and is joined to the amount with no space
        // between them.
        holder.orderValue.setText(ValidationUtils.getCurrencySymbol() + item.getOrderAmount());

        String text = "ORDER ID#\n" + item.getOrderID();

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.clear();
        stringBuilder.append(text);
        String idText = item.getOrderID();
        // The span runs from the first occurrence of the ID to the end of the text; for the ID
        // "A12" the text is "ORDER ID#\nA12", 13 characters long, and indexOf gives 10, so
        // characters 10 to 13 are drawn at 14dp, where true makes the size density-independent.
        stringBuilder.setSpan(new AbsoluteSizeSpan(14, true), text.indexOf("" + idText), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.serviceHeaderTxt.setText(stringBuilder);

        String text1 = item.getTrackingStatus() + " on\n" + item.getCreatedAt();
        SpannableStringBuilder stringBuilder1 = new SpannableStringBuilder();
        stringBuilder1.clear();
        stringBuilder1.append(text1);
        String statusText = item.getTrackingStatus();
        // The text begins with the status, so indexOf returns 0 and the span covers all of it; for
        // the status "Shipped" and the date "D", the text "Shipped on\nD" is sized from 0 to 12.
        stringBuilder1.setSpan(new AbsoluteSizeSpan(14, true), text1.indexOf("" + statusText), text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.statusTxt.setText(stringBuilder1);

        // Fills the comma5 resource's placeholders in order with the flat, the place, the literal
        // "Pincode " and the pincode with "." appended.
        String del_location = String.format(context.getString(R.string.comma5),
                item.getDelFlat(),
                item.getDelPlace(),
                "Pincode ", item.getPincode() + ".");
        holder.delLocationText.setText(del_location);

        String status = String.format(context.getString(R.string.two_lines),
                item.getDeliverByContactName(), item.getDeliverByContactNo());
        holder.statusText.setText(status);

        holder.delTimeText.setText(item.getDeliveryDateTime());

        if (item.getProductList() != null && item.getProductList().size() > 0) {
            item.getProductList().size();
        }

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // notifyDataSetChanged rebinds every visible row before the listener runs; the
                    // listener gets the position captured when this row was bound.
                    notifyDataSetChanged();
                    onItemClickListener.onItemClickOrder(view, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, as List.get does.
     */
    public Order getItem(int position) {
        return orderList.get(position);
    }

    public interface OnItemClickListener {
        void onItemClickOrder(final View view, final int position);
    }

    public void setOnItemClickListener1(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final CardView mainLayout;
        final TextView orderValue, orderValText, delLocationText, statusText;
        final TextView delTimeText, serviceHeaderTxt, statusTxt;

        MyViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.main_layout);

            orderValue = itemView.findViewById(R.id.order_value);
            orderValText = itemView.findViewById(R.id.order_value_text);
            delLocationText = itemView.findViewById(R.id.del_location_text);
            statusText = itemView.findViewById(R.id.status_text);
            delTimeText = itemView.findViewById(R.id.del_time_text);
            serviceHeaderTxt = itemView.findViewById(R.id.order_id_txt);
            statusTxt = itemView.findViewById(R.id.order_status_val);

            fontTypes.setTypeface(orderValue, delLocationText, statusText, delTimeText, serviceHeaderTxt, statusTxt);
            // A second pass applies the typeface by view id, reaching label views that are not
            // kept as fields; order_value and status_text are covered by both calls.
            fontTypes.setTypeface(itemView.findViewById(R.id.order_value_text),
                    itemView.findViewById(R.id.del_time),
                    itemView.findViewById(R.id.del_location),
                    itemView.findViewById(R.id.status_title_text),
                    itemView.findViewById(R.id.order_value),
                    itemView.findViewById(R.id.status_text));
        }
    }
}
