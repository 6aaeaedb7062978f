/*
 * Shows two menu lists, non-vegetarian and vegetarian, each in its own vertical RecyclerView with
 * its own adapter, plus a button that opens the order summary. Both adapters are built from this
 * activity alone, so their rows come from the adapter classes and not from data passed in here.
 * The summary screen is started with a plain intent that carries no extras from this screen.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarix.adapter.NonVegListAdapter;
import com.torlarix.adapter.VegListAdapter;

public class SelectMenuActivity extends BaseActivity {

    RecyclerView nonVegList;
    NonVegListAdapter nonVegListAdapter;
    RecyclerView vegList;
    VegListAdapter vegListAdapter;
    TextView headerText;
    TextView viewBtn;
    TextView price;
    TextView tax;
    TextView itemsVal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_menu_layout);

        View setting_activity_NormalToolbar = findViewById(R.id.action_bar_layout);
        Toolbar toolbar = (Toolbar) setting_activity_NormalToolbar.findViewById(R.id.toolbar);
        headerText = (TextView) toolbar.findViewById(R.id.heading);
        headerText.setText(R.string.selectmenu);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);


        nonVegList = (RecyclerView) findViewById(R.id.non_veg_list);
        // The adapter is attached before the layout manager; the list draws its rows once both are
        // set.
        nonVegListAdapter = new NonVegListAdapter(this);
        nonVegList.setAdapter(nonVegListAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        nonVegList.setLayoutManager(layoutManager);

        vegList = (RecyclerView) findViewById(R.id.veg_list);
        vegListAdapter = new VegListAdapter(this);
        vegList.setAdapter(vegListAdapter);
        RecyclerView.LayoutManager vegLayoutManager = new LinearLayoutManager(this);
        vegList.setLayoutManager(vegLayoutManager);

        viewBtn = (TextView) findViewById(R.id.viewbtn);

        // Starts OrderSummaryActivity on top of this screen without finishing it, so back returns
        // here.
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OrderSummaryActivity.class);
                startActivity(intent);
            }
        });

        // Fonts are applied by view id, so each of these ids must exist in select_menu_layout.
        setFontType(R.id.items_val,R.id.price,R.id.tax,R.id.viewbtn,R.id.veg_text,R.id.nonveg_text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
