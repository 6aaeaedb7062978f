/*
 * Presents enroll_coach_layout set up for a service provider enrolment, titled with the service
 * name from the launching intent. onCreate hides the appointment date row, shows the qualification
 * and experience rows and relabels the description field "Assistance Description". Pressing Up
 * finishes the screen without a result.
 */
package com.torlarix.stems;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class EnrollServiceProviderActivity extends BaseActivity {
    TextView serviceTypeText;
    TextView serviceTypeVal;
    TextView locationVal;
    TextView requesterName;
    TextView mobileVal;
    TextView dateText;
    TextView descriptionText;
    TextView headerText;
    TextView descriptionVal;
    /**
     * Toolbar title from the "name" extra; it stays null when no extras were passed.
     */
    String serviceName;
    /**
     * From the "serviceid" extra, or 0 when the key is absent, as Bundle.getInt defaults.
     */
    int serviceid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll_coach_layout);

        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            serviceName=bundle.getString("name");
            serviceid=bundle.getInt("serviceid");
        }

        serviceTypeText=findViewById(R.id.sport_type_text);
        serviceTypeVal=findViewById(R.id.sport_type_val);
        locationVal=findViewById(R.id.location_val);
        // The coach layout is reused, so rows that do not fit this screen are hidden and the
        // needed ones are made visible explicitly.
        findViewById(R.id.appointment_date).setVisibility(View.GONE);
        dateText=findViewById(R.id.date_text);
        dateText.setVisibility(View.GONE);
        findViewById(R.id.qualification_text).setVisibility(View.VISIBLE);
        findViewById(R.id.qualification_val).setVisibility(View.VISIBLE);
        findViewById(R.id.experience_val).setVisibility(View.VISIBLE);
        findViewById(R.id.experience_text).setVisibility(View.VISIBLE);
        descriptionText=findViewById(R.id.request_description_text);
        descriptionText.setText("Assistance Description");
        descriptionVal=findViewById(R.id.request_desc_val);
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText=toolbar.findViewById(R.id.heading);
        // This runs after the extras are read, so the title shows the passed service name.
        headerText.setText(serviceName);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);

        setFontType(R.id.service_type_text,R.id.service_type_val,R.id.name_text,R.id.name_val,R.id.number_text,
                R.id.number_val,R.id.location_text,R.id.location_val,R.id.description_text,R.id.description_val,R.id.confirm_btn);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if(id==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
