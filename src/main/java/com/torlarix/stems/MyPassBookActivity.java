/*
 * Shows the member's passbook: a prepaid cash balance, a postpaid credit balance, and transactions
 * grouped by day. getMyTransactions runs a StemsAsyncTask whose process() blocks on a Firestore
 * query of the "PassbookVO" collection by mobile number and fills passbookVO. afterPostExecute
 * then renders both balances through textStyling and gives the distinct days and the transactions
 * to PassbookAdapter. When the credit balance is zero, the activate button is shown. The button
 * opens PostpaidTopupActivateActivity with request code 104, and an OK result recreates the
 * activity, which loads the passbook again.
 */
package com.torlarix.stems;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.PassbookAdapter;
import com.torlarix.dataobject.PassBookTxnHistoryVO;
import com.torlarix.dataobject.PassbookVO;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;
import com.torlarix.utils.ValidationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class MyPassBookActivity extends BaseActivity{

    private TextView cashBalance, creditBalance;
    private TextView activateTopup;
    private RecyclerView dayWiseTxnRecyclerView;
    private PassbookAdapter passbookAdapter;
    /**
     * Written by the task's process() and read by afterPostExecute and onClick; it stays null
     * until the query returns a document.
     */
    private PassbookVO passbookVO;
    private int topupValue;
    private RecyclerView notesRecyclerView;
    private final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_passbook_layout);
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        TextView backPress = toolbar.findViewById(R.id.heading);
        backPress.setText("Passbook");
        backPress.setTextSize(14);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);

        cashBalance = findViewById(R.id.cash_bal_val);
        creditBalance = findViewById(R.id.credit_bal_val);
        activateTopup = findViewById(R.id.activate_button);
        // The activity handles this click itself; onClick below calls the base handler first, then
        // checks for this button's ID.
        activateTopup.setOnClickListener(this);

        dayWiseTxnRecyclerView = findViewById(R.id.day_wise_transactions);
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dayWiseTxnRecyclerView.setVerticalScrollBarEnabled(true);
        dayWiseTxnRecyclerView.setLayoutManager(recyclerLayoutManager);

        // Offline, the passbook is not loaded, so the balance views keep whatever the layout
        // shows.
        if(HttpUtils.IsNetwork(getApplicationContext())){
            getMyTransactions();
        }
        else{
            networkSnackBarForGet();
        }

        setFontType(R.id.activate_button,R.id.postpaid_hint,R.id.prepaid_hint,R.id.notes_title,R.id.cash_bal_val,R.id.credit_bal_val);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 104 && resultCode == Activity.RESULT_OK){
            findViewById(R.id.activate_button).setVisibility(View.GONE);
            // recreate runs onCreate again, which queries the passbook anew and so shows the
            // balance after activation.
            this.recreate();
        }
    }

    /**
     * Colours in green and sizes to 16dp the span that starts at the first occurrence of otp and
     * ends at the end of the message. Callers build each message so that it ends with the
     * highlighted text, so the span covers exactly that text.
     */
    private void textStyling(TextView otpMessageTxt, String otpMessage,String otp) {
        Spannable otpText = new SpannableStringBuilder();
        ((SpannableStringBuilder) otpText).clear();
        ((SpannableStringBuilder) otpText).append(otpMessage);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.order_text_green));
        ((SpannableStringBuilder) otpText).setSpan(foregroundColorSpan, otpMessage.indexOf(otp), otpMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((SpannableStringBuilder) otpText).setSpan(new AbsoluteSizeSpan(16,true), otpMessage.indexOf(otp), otpMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        otpMessageTxt.setText(otpText);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId() == R.id.activate_button){
            Intent activate_topup_intent = new Intent(getApplicationContext(),PostpaidTopupActivateActivity.class);
            // Passes the current credit balance so the top-up screen can show it.
            activate_topup_intent.putExtra("postpaid_bal",passbookVO.getCreditBalance());
            startActivityForResult(activate_topup_intent,104);
        }
    }

    private void getMyTransactions() {

        // process() reads the member's passbook, with its transactions; afterPostExecute renders
        // whatever passbookVO holds at that point.
        StemsAsyncTask stemsAsyncTask = new StemsAsyncTask(MyPassBookActivity.this) {
            // Set when the blocking query throws; afterPostExecute then shows a toast and renders
            // nothing.
            private boolean loadFailed;

            @Override
            public void process() {
                try {
                    // Tasks.await blocks until the query finishes. Each matching document
                    // overwrites passbookVO, so with two documents only the second is kept, and
                    // with none passbookVO keeps its previous value.
                    for (DocumentSnapshot ds : Tasks.await(FirebaseFirestore.getInstance().collection("PassbookVO")
                            .whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get()).getDocuments()) {
                        passbookVO = new PassbookVO();
                        passbookVO.setCashBalance(ds.get("cashBalance", Double.class));
                        passbookVO.setCreditBalance(ds.get("creditBalance", Double.class));
                        // Transactions are stored as a list of maps whose four fields are read as
                        // strings.
                        List<Map<String, Object>> txns = (List<Map<String, Object>>) ds.get("passBookTxnHistoryVOList");
                        // A document without a transaction list leaves the list unset, and
                        // afterPostExecute then hides the transactions view.
                        if (txns != null) {
                            List<PassBookTxnHistoryVO> txnList = new ArrayList<>();
                            for (Map<String, Object> txn : txns) {
                                PassBookTxnHistoryVO txnVO = new PassBookTxnHistoryVO();
                                txnVO.setTxnDate((String) txn.get("txnDate"));
                                txnVO.setTxnAmount((String) txn.get("txnAmount"));
                                txnVO.setPaymentMode((String) txn.get("paymentMode"));
                                txnVO.setRemarks((String) txn.get("remarks"));
                                txnList.add(txnVO);
                            }
                            passbookVO.setPassBookTxnHistoryVOList(txnList);
                        }
                    }
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    loadFailed = true;
                    // Restores the thread's interrupt flag, which catching InterruptedException
                    // clears.
                    if (e instanceof InterruptedException) Thread.currentThread().interrupt();
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterPostExecute() {
                if(loadFailed){
                    Toast.makeText(getApplicationContext(), "Unable to load passbook", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(passbookVO != null){

                    // A zero credit balance shows the activate button; any other value leaves its
                    // visibility as the layout set it.
                    if(passbookVO.getCreditBalance() == 0){
                        findViewById(R.id.activate_button).setVisibility(View.VISIBLE);
                    }
                    // The highlight text is the currency symbol followed by the balance; a credit
                    // balance of 250.0 makes the highlight the symbol plus "250.0" on the second
                    // line.
                    textStyling(creditBalance,"Postpaid Cash " + "\n" + ValidationUtils.getCurrencySymbol() + passbookVO.getCreditBalance(),(ValidationUtils.getCurrencySymbol()+passbookVO.getCreditBalance()));

                    textStyling(cashBalance,"Prepaid Cash "+"\n" + ValidationUtils.getCurrencySymbol() + passbookVO.getCashBalance(),(ValidationUtils.getCurrencySymbol()+passbookVO.getCashBalance()));

                    List<String> monthList = new ArrayList<>();

                    if(passbookVO.getPassBookTxnHistoryVOList() != null){
                        for (int i = 0; i< passbookVO.getPassBookTxnHistoryVOList().size(); i++ ){

                        // format1 parses the stored date-and-time text, and format2 prints the day
                        // without the time, so two transactions on the same day at different times
                        // give the same label.
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat format1 = new SimpleDateFormat("dd MMM yyyy HH:mm");
                        SimpleDateFormat format2=new SimpleDateFormat("dd MMM yyyy");
                        Date date = null;
                            try {
                                // A transaction date that fails to parse is skipped by continue.
                                // It gets no day label, but it is still in the list given to the
                                // adapter.
                                date = format1.parse(passbookVO.getPassBookTxnHistoryVOList().get(i).getTxnDate());
                            }
                            catch (Exception e) {System.out.println("Exception " + e); continue;}
                        String monthFormat=format2.format(date);
                        monthList.add(monthFormat);
                        }

                        // The LinkedHashSet removes duplicate days and keeps them in the order of
                        // the transactions.
                        LinkedHashSet<String> monthSet = new LinkedHashSet<String>(monthList);
                        // The day labels are not sorted; they keep the order in which each day
                        // first appears among the transactions.
                        List<String> monthSort = new ArrayList<String>(monthSet);

                        // The adapter receives the distinct day labels and the full transaction
                        // list, presumably to match transactions to days.
                        passbookAdapter = new PassbookAdapter(getApplicationContext(),new ArrayList<>(monthSort),passbookVO.getPassBookTxnHistoryVOList());
                        dayWiseTxnRecyclerView.setAdapter(passbookAdapter);
                        passbookAdapter.notifyDataSetChanged();
                    }else{
                        // With no transaction list, the day-wise view is hidden entirely.
                        dayWiseTxnRecyclerView.setVisibility(View.GONE);
                    }
                }else{
                    // With no passbook document, the credit line shows a balance of 0, while the
                    // cash line is left untouched.
                    textStyling(creditBalance,"Postpaid Cash " + "\n" + ValidationUtils.getCurrencySymbol() + "0",(ValidationUtils.getCurrencySymbol()+"0"));
                }
            }
        };
        // Starts the task; process and afterPostExecute run after this call, in the order
        // StemsAsyncTask defines.
        stemsAsyncTask.execute();
    }
}
