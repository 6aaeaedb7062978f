/*
 * Reads the property ID from the extras, then, only when connected, queries "Properties" for
 * documents whose "ID" field equals it and fills the heading and four text views from the first
 * match. A failed query or an empty result shows the "No details found" snackbar, and the views
 * keep their layout text. The ID is kept in a field so the status button can forward it to
 * PropertyStatusActivity, and the up arrow simply finishes the screen.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.utils.HttpUtils;

/**
 * Shows the "Properties" document whose ID equals the "propertyID" extra: its name, type,
 * location and description. The status button opens PropertyStatusActivity for the same ID.
 */
public class ProjectDetailActivity extends BaseActivity {

    /**
     * headerText is kept because the query result replaces the "Project Details" heading with the
     * property name.
     */
    private TextView headerText, nameText, typeText, locationText, descriptionText;
    /**
     * Stays null when the intent carries no extras; it is still used in the query and forwarded by
     * the status button.
     */
    private String propertyID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_detail_layout);
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setTextSize(14.0F);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            propertyID = bundle.getString("propertyID");
        }
        headerText.setText("Project Details");
        nameText = findViewById(R.id.property_name_text);
        typeText = findViewById(R.id.property_type_text);
        locationText = findViewById(R.id.property_location_text);
        descriptionText = findViewById(R.id.property_desc_text);
        findViewById(R.id.status_btn).setOnClickListener(this);
        setFontType(R.id.heading, R.id.property_name_text, R.id.property_type_text, R.id.property_location_text,
                R.id.property_desc_text, R.id.status_btn);
        if (HttpUtils.IsNetwork(getApplicationContext())) {
            getProperty();
        } else {
            networkSnackBarForGet();
        }
    }

    private void getProperty() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // "ID" is a field inside the document, not the document id, so a query is needed; if
        // several documents share the value, only the first returned is shown.
        db.collection("Properties").whereEqualTo("ID", propertyID).get().addOnCompleteListener(task -> {
            // A successful query with no match and a failed query both lead to the snackbar below.
            if (task.isSuccessful() && !task.getResult().isEmpty()) {
                DocumentSnapshot documentSnapshot = task.getResult().getDocuments().get(0);
                // The property name replaces the placeholder heading as well as filling the name
                // line.
                headerText.setText(documentSnapshot.getString("propertyName"));
                nameText.setText(documentSnapshot.getString("propertyName"));
                typeText.setText(documentSnapshot.getString("propertyType"));
                locationText.setText(documentSnapshot.getString("propLocation"));
                descriptionText.setText(documentSnapshot.getString("propertyDescription"));
            } else {
                setSnackBarValidation("No details found");
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.status_btn) {
            Intent intent = new Intent(getApplicationContext(), PropertyStatusActivity.class);
            // Forwards the same value used for the query, including null when none was given.
            intent.putExtra("propertyID", propertyID);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }
}
