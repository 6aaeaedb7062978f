/*
 * Lists cashback offers, one row per offer, from a list handed in at construction, showing each
 * offer's discount as a percentage and its maximum limit. The list reference is final and never
 * replaced, so changes to its contents appear only after the caller notifies the adapter.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.CashbackOffersVO;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class CashbackListAdapter extends RecyclerView.Adapter<CashbackListAdapter.MyViewHolder> {

    private final Context context;
    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private OnItemClickListener mItemClickListener;
    private final List<CashbackOffersVO> cashbackOffersVOS;
    private final FontTypes fontTypes;

    public CashbackListAdapter(Context context, List<CashbackOffersVO> cashbackOffersVOS) {
        this.context = context;
        this.cashbackOffersVOS = cashbackOffersVOS;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getItemCount() {
        return cashbackOffersVOS.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView's default, which returns NO_ID, so rows have no stable IDs.
        return super.getItemId(position);
    }

    public CashbackOffersVO getItem(int position) {
        return cashbackOffersVOS.get(position);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Lookups use the holder's adapter position rather than the position argument.
        final int pos = holder.getAdapterPosition();
        // The discount gets a percent sign appended, so a discount of 10 shows as "10%".
        holder.cashbackDiscountVal.setText(cashbackOffersVOS.get(pos).getDiscount() + "%");
        // If the limit is an int, String.valueOf keeps setText from treating it as a string
        // resource ID.
        holder.limitVal.setText(String.valueOf(cashbackOffersVOS.get(pos).getMaxLimit()));

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cashback_tabler_layout, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView limitVal, cashbackDiscountVal;

        MyViewHolder(View view) {
            super(view);
            limitVal = (TextView) view.findViewById(R.id.limit_val);
            cashbackDiscountVal = (TextView) view.findViewById(R.id.discount_val);
            // The typeface is applied once when the holder is created, not on each bind.
            fontTypes.setTypeface(limitVal, cashbackDiscountVal);
        }
    }

    public interface OnItemClickListener {
    }
}
