package com.torlarix.stems;

import android.os.Bundle;

import com.torlarix.dataobject.Service;

/**
 * The property list of one type, opened from a real-estate category of AllServicesActivity with
 * the category name as "propType". RealEstateActivity lists the "Properties" of the service it is
 * given and marks or unmarks the member's "enrollments" on a tap, so this screen runs it with a
 * service of that name.
 */
public class PropertiesActivity extends RealEstateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Service service = new Service();
        service.setName(getIntent().getStringExtra("propType"));
        getIntent().putExtra("service", service);
        super.onCreate(savedInstanceState);
    }
}
