/*
 * Sets up the toolbar as the action bar with an up arrow, then connects a two-page ViewPager to
 * the TabLayout and labels the two tabs.
 */
package com.torlarix.stems;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torlarix.adapter.OrderTabAdapter;

/**
 * The user's orders in two tabs: open orders (MyOrderOpenFragment) and closed ones
 * (MyOrderCloseFragment), paged through OrderTabAdapter.
 */
public class MyOrdersTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's root is main_layout, where the fragments anchor their snackbars.
        setContentView(R.layout.my_orders_tab_layout);
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        TextView headingText = toolbar.findViewById(R.id.heading);
        headingText.setText("My orders");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // The tab labels set below assume the adapter supplies at least two pages, because
        // getTabAt returns null for an index that has no tab.
        viewPager.setAdapter(new OrderTabAdapter(getSupportFragmentManager(), 2));
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager rebuilds the tabs from the adapter, so the labels have to be set
        // after this call. A later change to the adapter's data would rebuild the tabs and drop
        // these labels.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("Open");
        tabLayout.getTabAt(1).setText("Closed");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes this activity, returning to whatever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
