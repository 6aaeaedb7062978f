/*
 * Binds payment records into rows of three text lines: a receipt reference formatted through the
 * receipt string resource, a "Payment On" date line, and an "Amount:" line made from the currency
 * symbol and the amount. Each bind calls payments.get(position) separately for each of the three
 * lines.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.Payment;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.ValidationUtils;

import java.util.List;

public class MyPaymentAdapter extends RecyclerView.Adapter<MyPaymentAdapter.MyViewHolder> {

    private final List<Payment> payments;
    private final Context context;
    private final FontTypes fontTypes;

    public MyPaymentAdapter(Context context, List<Payment> payments) {
        this.context = context;
        this.payments = payments;
        fontTypes = new FontTypes(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_payment_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        String value = String.format(context.getResources().getString(R.string.receipt),payments.get(position).getRefNo());
        holder.refNoText.setText(value);

        value = "Payment On "+payments.get(position).getDate();
        holder.dateText.setText(value);

        // With the symbol "$" and an amount of 250, the line reads "Amount: $250", with no space
        // between the symbol and the number.
        value = "Amount: "+ ValidationUtils.getCurrencySymbol()+payments.get(position).getAmount();
        holder.amount.setText(value);
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    /**
     * Non-static so the constructor can use the adapter's fontTypes.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView refNoText;
        final TextView amount;
        final TextView dateText;

        MyViewHolder(View itemView) {
            super(itemView);

            refNoText = itemView.findViewById(R.id.ref_no_text);
            // The amount line goes to the view with id date_text and the date line to the view
            // with id deposits_text.
            amount = itemView.findViewById(R.id.date_text);
            dateText = itemView.findViewById(R.id.deposits_text);

            fontTypes.setTypeface(refNoText, dateText, amount);
        }
    }
}
