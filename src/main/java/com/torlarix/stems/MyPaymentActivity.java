/*
 * Lists the member's payments from the Firestore "Payment" collection, filtered by the stored
 * mobile number. Each document's refNo, date and amount go into a Payment, and the list is shown
 * through MyPaymentAdapter, with the empty-state layout when there are none. The toolbar's up
 * arrow simply finishes the activity. The back button needs two presses, and the second one opens
 * HomeActivity.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.MyPaymentAdapter;
import com.torlarix.dataobject.Payment;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPaymentActivity extends BaseActivity {

    private RecyclerView paymentRecycler;
    private List<Payment> paymentList;
    private MyPaymentAdapter adapter;
    private LinearLayout defaultLayout;
    private TextView default_text;
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Counts back presses and is never reset, so once one press has been counted, every later
     * press goes home.
     */
    int backButtonCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_payment_layout);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        TextView backPress = toolbar.findViewById(R.id.heading);
        backPress.setText(R.string.my_payments);
        backPress.setTextSize(14);
        fontTypes.setTypeface(backPress);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        paymentRecycler = findViewById(R.id.payment_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        paymentRecycler.setLayoutManager(layoutManager);
        defaultLayout = findViewById(R.id.default_layout);
        default_text = findViewById(R.id.default_text);
        setFontType(R.id.default_text);

        // When offline, only the snackbar is shown; otherwise the member's payments are loaded.
        if(!HttpUtils.IsNetwork(getApplicationContext())){
            networkSnackBarForGet();
        }
        else{
            getMyPayments();
        }
    }

    private void getMyPayments() {
        paymentList = new ArrayList<>();
        // One asynchronous query; the list is filled and bound inside the completion listener, not
        // when this method returns.
        FirebaseFirestore.getInstance().collection("Payment").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                for (DocumentSnapshot ds : task.getResult().getDocuments()) {
                    Payment payment = new Payment();
                    // getString returns null for an absent field, so a payment without "amount" is
                    // passed to the adapter with a null amount.
                    payment.setRefNo(ds.getString("refNo"));
                    payment.setDate(ds.getString("date"));
                    payment.setAmount(ds.getString("amount"));
                    paymentList.add(payment);
                }
                adapter = new MyPaymentAdapter(getApplicationContext(), paymentList);
                paymentRecycler.setAdapter(adapter);
                // With no payments the empty-state text shows instead of the list.
                defaultLayout.setVisibility(paymentList.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                // On failure only a toast appears; no adapter is set and the empty-state layout
                // keeps its current visibility.
                Toast.makeText(MyPaymentActivity.this, "Could not load payments. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The up arrow finishes at once, without the two-press rule that onBackPressed
                // applies.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The second press opens HomeActivity and finishes this one, instead of calling the
        // default back handling.
        if(backButtonCount >= 1) {
            Intent intent = new Intent(MyPaymentActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }
}
