/*
 * Lists one day's transactions, each row showing the remarks, the amount prefixed with the
 * currency symbol from ValidationUtils, the txnDate text and the payment mode. A payment mode of
 * "Credit", with case ignored, gets a green rupee icon and the green mode colour, and every other
 * mode, null included, gets the red ones. The vertical divider is hidden only on the last row.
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

import com.torlarix.dataobject.PassBookTxnHistoryVO;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.ValidationUtils;

import java.util.List;

public class PassbookStatementAdapter extends RecyclerView.Adapter<PassbookStatementAdapter.MyViewHolder> {

    Context context;
    /**
     * Used as given, and PassbookAdapter passes a fresh per-day list whose dates already hold only
     * "HH:mm".
     */
    List<PassBookTxnHistoryVO> passBookTxnHistoryVOS;
    private final FontTypes fontTypes;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView statement_desc;
        final TextView txn_amount, txn_date_time;
        final TextView txn_type;
        final ImageView txn_image;
        final View view_vertical;

        public MyViewHolder(View view) {
            super(view);
            statement_desc = view.findViewById(R.id.statement_summary);
            txn_amount = view.findViewById(R.id.txn_amount);
            txn_image = view.findViewById(R.id.txn_image);
            txn_date_time = view.findViewById(R.id.txn_date_time);
            txn_type = view.findViewById(R.id.txn_type);
            view_vertical = view.findViewById(R.id.view_vertical);
            
            // Fonts are applied once per holder, not on each bind.
            fontTypes.setTypeface(statement_desc, txn_amount, txn_date_time, txn_type);
        }
    }

    public PassbookStatementAdapter(Context context, List<PassBookTxnHistoryVO> txnStatement) {
        this.context = context;
        this.passBookTxnHistoryVOS = txnStatement;
        this.fontTypes = new FontTypes(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_layout_for_recycler_view, parent, false);
        return new PassbookStatementAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PassbookStatementAdapter.MyViewHolder holder, final int position) {
        holder.statement_desc.setText(passBookTxnHistoryVOS.get(position).getRemarks());
        // The amount is joined as it stands with no number formatting, so 250 shows as the symbol
        // followed by "250".
        holder.txn_amount.setText(ValidationUtils.getCurrencySymbol()+passBookTxnHistoryVOS.get(position).getTxnAmount());
        // String.valueOf shows "null" for a null date or mode instead of throwing.
        holder.txn_date_time.setText(String.valueOf(passBookTxnHistoryVOS.get(position).getTxnDate()));
        holder.txn_type.setText(String.valueOf(passBookTxnHistoryVOS.get(position).getPaymentMode()));
        // Only the last position satisfies this, so with 3 rows the divider hides at position 2;
        // the else branch restores it on a holder recycled from a last row.
        if (passBookTxnHistoryVOS.size() == position + 1){
            holder.view_vertical.setVisibility(View.GONE);
        }
        else
            holder.view_vertical.setVisibility(View.VISIBLE);

        // With the constant first, a null payment mode falls to the red branch instead of
        // throwing.
        if ("Credit".equalsIgnoreCase(passBookTxnHistoryVOS.get(position).getPaymentMode())){
            holder.txn_image.setImageResource(R.drawable.ic_rupee_green);
            holder.txn_type.setTextColor(context.getResources().getColor(R.color.kisankart));
        }else {
            holder.txn_image.setImageResource(R.drawable.ic_rupee_rad);
            holder.txn_type.setTextColor(context.getResources().getColor(R.color.order_text_red));

        }

    }

    @Override
    public int getItemCount() {
        return passBookTxnHistoryVOS.size();
    }
}
