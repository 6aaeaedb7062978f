/*
 * Cab booking screen that takes a service name and id from the launching intent's extras and shows
 * the name as the toolbar heading. Tapping the pickup date field opens a date dialog. setFontType
 * styles the form fields, and the toolbar's up arrow closes the screen.
 */
package com.torlarix.stems;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class BookACabActivity extends BaseActivity {

    TextView headerText,pickupDate;
    /**
     * If the intent has no extras, this stays null and serviceid stays 0.
     */
    String serviceName;
    int serviceid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookacab_layout);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serviceName = bundle.getString("name");
            serviceid = bundle.getInt("serviceid");

        }
        // The toolbar sits inside the included action_bar_layout, so it is looked up through that
        // parent view.
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setText(serviceName);
        pickupDate= (TextView)findViewById(R.id.pickupdate_val);


        pickupDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              // getDateDialog is inherited from BaseActivity and is passed the tapped field
              // itself.
              getDateDialog(pickupDate);
            }
        });

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setFontType(R.id.heading);
        headerText.setTextSize(14);



        // Applies the font to every label, value, button and service selector of the booking form
        // in one varargs call.
        setFontType(R.id.passenger_name_text,R.id.passenger_name_val, R.id.pickup_text


                , R.id.pickup_val, R.id.drop_text,R.id.drop_val,R.id.number_text, R.id.number_val, R.id.pickupdate_text, R.id.pickupdate_val,R.id.save_btn, R.id.service_type_text,R.id.select_service);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Any other menu item is left to the default handling.
        return super.onOptionsItemSelected(item);

    }
}
