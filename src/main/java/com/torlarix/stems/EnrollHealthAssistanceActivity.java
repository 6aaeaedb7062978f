/*
 * Shows the coach enrolment layout re-labelled for a service named by the launching intent.
 * onCreate reads the "name" and "serviceid" extras, hides the appointment date row and makes the
 * qualification and experience rows visible. It also titles the description field "Assistance
 * Description". The Up button simply finishes the screen.
 */
package com.torlarix.stems;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class EnrollHealthAssistanceActivity extends BaseActivity  {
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
     * Toolbar title taken from the "name" extra; it stays null when the intent has no extras.
     */
    String serviceName;
    /**
     * From the "serviceid" extra. Bundle.getInt gives 0 when the key is absent.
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
        // The layout is shared with the coach form, so rows that do not apply are switched off
        // here and the ones that do are switched on explicitly.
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
        // serviceName is read from the extras above, before the toolbar is set up, so the title
        // reflects the extra.
        headerText.setText(serviceName);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);
        setFontType(R.id.health_assistance_type_text,R.id.health_assistance_type_val,R.id.name_text,R.id.name_val,R.id.qualification_text,R.id.qualification_val,R.id.number_text,
                R.id.number_val,R.id.location_text,R.id.location_val,R.id.spec_text,R.id.spec_val,R.id.confirm_btn);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // Up closes the screen without setting a result.
        if(id==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
