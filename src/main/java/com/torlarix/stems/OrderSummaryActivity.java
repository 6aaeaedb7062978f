/*
 * Shows an order summary screen with a toolbar that offers up-navigation and two vertical lists.
 * One list holds other services and the other holds cart entries; each adapter is built from the
 * activity alone, so this class loads no data itself. The rest of onCreate applies regular or bold
 * fonts to the summary labels and the confirm button.
 */
package com.torlarix.stems;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.adapter.CartListAdapter;
import com.torlarix.adapter.OtherServicesAdapter;

public class OrderSummaryActivity extends BaseActivity {
    /**
     * The options list is backed by OtherServicesAdapter and the cart list by CartListAdapter;
     * both are assigned in onCreate.
     */
    RecyclerView options,cartList;
    OtherServicesAdapter otherServicesAdapter;
    CartListAdapter adapter;
    String serviceName;
    TextView headerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_summary_layout);

        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setText(R.string.ordersummary);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Styles the heading with the regular font before its text size is set to 14.
        setFontType(R.id.heading);
        headerText.setTextSize(14);

        options =  findViewById(R.id.options);
        LinearLayoutManager optionsLayoutManager = new LinearLayoutManager(this);
        options.setLayoutManager(optionsLayoutManager);
        otherServicesAdapter =new OtherServicesAdapter(this);
        options.setAdapter(otherServicesAdapter);

        cartList =  findViewById(R.id.cart_list);
        LinearLayoutManager cartListEmptyLayoutManager = new LinearLayoutManager(this);
        cartList.setLayoutManager(cartListEmptyLayoutManager);
        adapter =new CartListAdapter(this);
        cartList.setAdapter(adapter);

        setFontType(R.id.event_details_text, R.id.event_details_val, R.id.venue_text, R.id.venue_val,
            R.id.cost_text, R.id.cost_val, R.id.number_of_invites_text, R.id.number_of_invites_val,
            R.id.manpower_text, R.id.manpower_val, R.id.travel_charges_text, R.id.travel_charges_val,
            R.id.service_charges_text, R.id.service_charges_val, R.id.total_estimate_value_text,
            R.id.total_estimate_value_val, R.id.confirm_btn);
        // These labels get the bold font; the summary rows above get the regular one.
        setBoldFontType(R.id.select_menu_text, R.id.subtotal_text, R.id.sub_total_val, R.id.other_services_text);
    }


    /**
     * The up arrow closes this screen and returns to the previous one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return (super.onOptionsItemSelected(item));
    }
}
