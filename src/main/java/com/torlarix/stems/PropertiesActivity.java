package com.torlarix.stems;

import android.os.Bundle;

/**
 * The property list of one type, opened from a real-estate category of AllServicesActivity with
 * the category name as "propType". PropertyEnrollmentActivity lists "Properties" by propertyType
 * and writes the member's "enrollments", so this screen runs it with that name as "service_name".
 */
public class PropertiesActivity extends PropertyEnrollmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("service_name", getIntent().getStringExtra("propType"));
        super.onCreate(savedInstanceState);
    }
}
