/*
 * Shows a service request form by reusing the coach enrolment layout, hiding its qualification and
 * experience rows and relabelling fields according to the "currentService" extra. The extras are
 * read first because the title and labels depend on them. The appointment date picker is only
 * wired for health requests, while the location field opens a picker fed from areasList. After
 * toolbar setup, pick lists are loaded and an offline warning is shown if needed.
 */
package com.torlarix.stems;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torlarix.utils.HttpUtils;

public class HealthAssistanceRequestActivity extends BaseActivity {

    TextView headerText;
    /**
     * Selects the layout variant: "healthReq" adds the date row, and any other value, including
     * null, gets the assistant labels. The constant comes first in equals so that a null extra
     * does not throw.
     */
    String currentService;
    TextView requesterName, mobileVal;
    TextView descriptionVal;

    TextView descriptionText, serviceTypeVal, locationVal, serviceTypeText;
    String serviceName;
    /**
     * Bundle.getInt yields 0 when the "serviceid" key is absent.
     */
    int serviceid;
    TextView dateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll_coach_layout);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serviceName = bundle.getString("name");
            serviceid = bundle.getInt("serviceid");
            currentService = bundle.getString("currentService");
        }

        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);

        headerText = toolbar.findViewById(R.id.heading);
        // A missing "name" extra leaves serviceName null, and TextView.setText treats null as
        // empty text.
        headerText.setText(serviceName);


        serviceTypeText=(TextView)findViewById(R.id.sport_type_text);
        serviceTypeVal = (TextView) findViewById(R.id.sport_type_val);
        locationVal = (TextView) findViewById(R.id.location_val);
        // The shared layout carries coach-only rows; hiding them with GONE also removes the space
        // they take up in the form.
        findViewById(R.id.qualification_text).setVisibility(View.GONE);
        findViewById(R.id.qualification_val).setVisibility(View.GONE);
        findViewById(R.id.experience_val).setVisibility(View.GONE);
        findViewById(R.id.experience_text).setVisibility(View.GONE);

        descriptionText=(TextView) findViewById(R.id.request_description_text);
        descriptionVal = (TextView) findViewById(R.id.request_desc_val);

        if("healthReq".equals(currentService)){
            // The date label and its value field are switched on together so that the row appears
            // complete.
            findViewById(R.id.appointment_date).setVisibility(View.VISIBLE);
            dateText = (TextView)findViewById(R.id.date_text);
            dateText.setVisibility(View.VISIBLE);
            descriptionText.setText("Assistance Description");
            serviceTypeText.setText("Health Assistance Required");
        }
        else{
            descriptionText.setText("Assistance Description");
            serviceTypeText.setText("Assistant Role");
        }


        // The date field is only looked up for health requests
        if (dateText != null) {
            dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDateDialog(dateText);
                }
            });
        }

        serviceTypeVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        locationVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // areasList is read when the field is tapped, not when this listener is created,
                // so it reflects the state after onCreate, including the loadPickLists call below.
                getLocationDialog(areasList,locationVal);
            }
        });

        // Runs after both branches, so the label always ends up as "Request Type", replacing the
        // text either branch set.
        serviceTypeText.setText("Request Type");




        setFontType(R.id.sport_type_text, R.id.appointment_date, R.id.date_text);


        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        setFontType(R.id.heading);
        // Applied after the font helper, so the title ends up at size 14.
        headerText.setTextSize(14);

        loadPickLists();
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            networkSnackBarForGet();
        }

        // Fonts for the remaining form views are applied last, after the visibility changes above.
        setFontType(R.id.health_assistance_type_text, R.id.health_assistance_type_val, R.id.name_text, R.id.name_val,
                R.id.experience_text, R.id.experience_val, R.id.number_text, R.id.number_val,
                R.id.location_text, R.id.location_val, R.id.description_text, R.id.description_val,
                R.id.confirm_btn,R.id.request_description_text,R.id.request_desc_val,R.id.sport_type_val);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if(id == android.R.id.home) {
            // The up arrow just finishes, without setting a result.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
