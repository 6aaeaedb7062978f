/*
 * Shows a request form for one service, titled with the service name passed in the launching
 * intent, and applies the app font to its labels, values and confirm button. Only the toolbar, the
 * title and the fonts are set up here, and the back arrow closes the screen.
 */
package com.torlarix.stems;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class RequestServiceActivity extends BaseActivity {

    String serviceName;
    int serviceid;
    TextView headerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.requestfora_service_layout);

        // With no extras, serviceName stays null and serviceid stays 0; a bundle without the
        // "serviceid" key also gives 0.
        Bundle b = getIntent().getExtras();
        if (b != null){
            serviceName = b.getString("name");
            serviceid = b.getInt("serviceid");
        }

        View setting_activity_NormalToolbar = findViewById(R.id.action_bar_layout);
        Toolbar toolbar = (Toolbar) setting_activity_NormalToolbar.findViewById(R.id.toolbar);
        headerText = (TextView) toolbar.findViewById(R.id.heading);
        // Must run after the extras are read, since the title comes from them.
        headerText.setText(serviceName);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);

        setFontType(R.id.service_type_text,R.id.service_type_val,R.id.name_text,R.id.name_val
                ,R.id.number_text,R.id.number_val,R.id.location_text,R.id.location_val,R.id.description_text
                ,R.id.description_val,R.id.confirm_btn);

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
