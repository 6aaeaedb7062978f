/*
 * Shows a passbook grouped by day, where each row shows one entry of dates above an inner list,
 * driven by PassbookStatementAdapter, that holds that day's transactions. On each bind it scans
 * the whole txnStatement, parses each item's "dd MMM yyyy HH:mm" date, and keeps the items whose
 * day, formatted as "dd MMM yyyy", equals the row's label. Matched items have their date cut to
 * "HH:mm" in place for the inner list, which is why originalTxnDates caches each item's full date
 * the first time it is read. The number of rows comes from dates only, so items that match no
 * label are never shown.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.dataobject.PassBookTxnHistoryVO;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PassbookAdapter extends RecyclerView.Adapter<PassbookAdapter.MyViewHolder> {

    Context context;
    private final List<PassBookTxnHistoryVO> txnStatement;
    private final FontTypes fontTypes;
    /**
     * Day labels, which must be in exactly the "dd MMM yyyy" form to match any item.
     */
    private final ArrayList<String> dates;
    // full "dd MMM yyyy HH:mm" date of each item, kept after the item is set to show time only
    private final Map<PassBookTxnHistoryVO, String> originalTxnDates = new IdentityHashMap<>();
    /**
     * Holds only the adapter made by the latest bind, and each inner list keeps its own through
     * setAdapter.
     */
    PassbookStatementAdapter passbookStatementAdapter;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final RecyclerView passbook_statement_view;

        public MyViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date_wise_text);
            passbook_statement_view = view.findViewById(R.id.passbook_recycler_view);

            // Each inner list needs its own layout manager, because RecyclerView rejects one that
            // is already attached elsewhere.
            LinearLayoutManager mLayoutManager1_1 = new LinearLayoutManager(context);
            mLayoutManager1_1.setOrientation(RecyclerView.VERTICAL);
            passbook_statement_view.setLayoutManager(mLayoutManager1_1);

            fontTypes.setTypeface(date);
        }
    }

    public PassbookAdapter(Context context, ArrayList<String> dates, List<PassBookTxnHistoryVO> txnStatement) {
        this.context = context;
        this.txnStatement = txnStatement;
        this.fontTypes = new FontTypes(context);
        this.dates = dates;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.passbook_day_wise_layout, parent, false);
        return new PassbookAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PassbookAdapter.MyViewHolder holder, final int position) {

        holder.date.setText(dates.get(position));
        // each day row gets its own list, so other rows' statements are not overwritten
        List<PassBookTxnHistoryVO> dateTxnStatement = new ArrayList<>();
        // Every bind walks the full statement, so binding all rows costs rows times items.
        for (int i=0; i<txnStatement.size(); i++){
            // These formats use the default locale, so "MMM" month names in the stored strings
            // must be in that language or parsing fails.
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy HH:mm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
            try {
                // The map is keyed by object identity: the first read stores the item's still-full
                // date, and later binds use that cached value because the item's own field may by
                // then hold only "HH:mm". A null date stores nothing and makes parse throw, which
                // is caught below.
                Date actualDate = sdf1.parse(originalTxnDates.computeIfAbsent(txnStatement.get(i), PassBookTxnHistoryVO::getTxnDate));
                String currentDate = sdf2.format(actualDate);
                String currentTime = sdf3.format(actualDate);
                // Plain string equality, so a label differing in spacing or case matches nothing
                // and gives that row an empty inner list.
                if (dates.get(position).equals(currentDate)){
                    // This rewrites the date on the item in txnStatement itself, not on a copy,
                    // leaving only "HH:mm"; the full date stays in originalTxnDates for later binds.
                    txnStatement.get(i).setTxnDate(currentTime);
                    dateTxnStatement.add(txnStatement.get(i));
                }
            } catch (Exception e) {
                System.out.println("Exception "+e);
            }
        }
        // A new inner adapter is built on each bind from the freshly filtered list.
        passbookStatementAdapter = new PassbookStatementAdapter(context, dateTxnStatement);
        holder.passbook_statement_view.setAdapter(passbookStatementAdapter);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }
}
