/*
 * Shows the order id from the "OrderId" extra at once and fills the amount line later from an
 * asynchronous Firestore read, made only when a network is present; offline, a snackbar is shown
 * and the amount line stays empty. The home button, the toolbar up arrow and back all go through
 * goHome, which brings HomeActivity forward with CLEAR_TOP and finishes this screen, so back from
 * home does not return here. The My orders button starts MyOrdersTabActivity on top and leaves
 * this screen in the stack.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.utils.HttpUtils;
import com.torlarix.utils.ValidationUtils;

/**
 * Confirms the sales_order that BuyActivity has just written (extra "OrderId"): its id and amount,
 * a way to the user's orders, and back, up or the home button lead to HomeActivity.
 */
public class OrderConfirmation extends BaseActivity {
    /**
     * A field because the Firestore callback sets it after onCreate has returned.
     */
    private TextView orderAmountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_confirmation_layout);
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        TextView headingText = toolbar.findViewById(R.id.heading);
        headingText.setText("Order confirmation");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The id is shown as received; no check is made on it before it is displayed or used as a
        // document path.
        String orderId = getIntent().getStringExtra("OrderId");
        TextView orderIdText = findViewById(R.id.order_id_text);
        orderIdText.setText("ORDER ID# " + orderId);
        orderAmountText = findViewById(R.id.order_amount_text);
        // Both buttons are routed to this activity's onClick, which passes each click to
        // BaseActivity first.
        findViewById(R.id.my_orders_btn).setOnClickListener(this);
        findViewById(R.id.home_btn).setOnClickListener(this);

        // The amount is requested only when connected; the id line does not depend on the network.
        if (HttpUtils.IsNetwork(getApplicationContext())) {
            getOrderAmount(orderId);
        } else {
            networkSnackBarForGet();
        }
        setFontType(R.id.heading, R.id.order_placed_text, R.id.order_id_text, R.id.order_amount_text,
                R.id.my_orders_btn, R.id.home_btn);
    }

    /**
     * Reads orderAmount as the order screens do; a failed read or a missing field leaves the
     * amount line empty.
     */
    private void getOrderAmount(String orderId) {
        // Reads one document by its path rather than running a query.
        FirebaseFirestore.getInstance().document("sales_order/" + orderId).get().addOnCompleteListener(task -> {
            // All three checks must pass, or the text is left as laid out. For example,
            // orderAmount 250.0 gives "Order value ₹250.0", since the Double is appended with its
            // default string form.
            if (task.isSuccessful() && task.getResult() != null && task.getResult().contains("orderAmount")) {
                orderAmountText.setText("Order value " + ValidationUtils.getCurrencySymbol()
                        + task.getResult().get("orderAmount", Double.class));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // BaseActivity sees the click first; ids not matched below are ignored here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.my_orders_btn:
                startActivity(new Intent(getApplicationContext(), MyOrdersTabActivity.class));
                break;
            case R.id.home_btn:
                goHome();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back takes the same route as the home button and the up arrow, not the default finish.
        goHome();
    }

    private void goHome() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        // If HomeActivity already exists in the task, CLEAR_TOP removes the activities above it
        // instead of stacking a second copy; finish then closes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
