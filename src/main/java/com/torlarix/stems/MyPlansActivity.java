/*
 * Collects a property plan. The user picks a property type from the three options in the
 * "Settings/property_types" document, picks a location from the "Mandals" collection, and types
 * free-text preferences. Submit validates the three fields and adds a PropEnrollments record with
 * action "PLAN" to "my_plans". A save, or a second back press, finishes with RESULT_CANCELED and
 * the flag "PLAN". The toolbar's up arrow finishes with RESULT_OK and no data.
 */
package com.torlarix.stems;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.dataobject.KeyValueVO;
import com.torlarix.dataobject.PropEnrollments;
import com.torlarix.helper.StemsPreferences;

import java.util.ArrayList;
import java.util.List;

public class MyPlansActivity extends BaseActivity {

    private TextView submit;
    private TextView headerText;
    private EditText preference;
    /**
     * Counts back presses and is never reset, so after the first press every later one finishes
     * the activity.
     */
    int backButtonCount = 0;
    private TextView propertyType,prefLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_plan_layout);
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setTextSize(14);
        headerText.setText("My Plan");
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading,R.id.property_type, R.id.property_type_val, R.id.preferences_val, R.id.preferred_location,
                R.id.preferred_location_val, R.id.preferences, R.id.submit_btn);
        preference = findViewById(R.id.preferences_val);
        propertyType = findViewById(R.id.property_type_val);
        prefLocation = findViewById(R.id.preferred_location_val);
        propertyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new list is filled on each tap, so the options are fetched from Firestore
                // every time the field is clicked.
                final List<String> propertyList = new ArrayList<>();
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                DocumentReference listRef = db.document("/Settings/property_types");
                listRef.get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Exactly three options are read; a missing field adds null to the list.
                        propertyList.add(task.getResult().getString("option1"));
                        propertyList.add(task.getResult().getString("option2"));
                        propertyList.add(task.getResult().getString("option3"));
                    }
                    // The dialog opens even when the read fails, in that case with an empty list.
                    getDialog(propertyList,propertyType,"Property Type");
                });
            }
        });

        prefLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FirebaseFirestore db = FirebaseFirestore.getInstance();
                final List<KeyValueVO> mandalList = new ArrayList<>();

                CollectionReference listRef = db.collection("Mandals");
                listRef.get().addOnCompleteListener(task -> {
                    if(task.isSuccessful()){
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            KeyValueVO keyValueVO= new KeyValueVO();
                            // Each Mandal document gives one ID-and-description pair to the
                            // dialog.
                            keyValueVO.setID(document.getString("ID"));
                            keyValueVO.setDescription(document.getString("Mandal_or_Taluka"));
                            mandalList.add(keyValueVO);
                        }
                    }
                    // As with the property types, a failed query still opens the dialog, with no
                    // entries.
                    getDialogForID(mandalList,prefLocation,getString(R.string.mandal));
                });
            }
        });
        submit = findViewById(R.id.submit_btn);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId() == R.id.submit_btn){
            savePlan();
        }
    }

    private void savePlan() {
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        // The record is built before validation and simply discarded if any check fails.
        PropEnrollments enrollments = new PropEnrollments();
        enrollments.setMobileNumber(StemsPreferences.getMobileNumber());
        enrollments.setLocation(prefLocation.getText().toString());
        enrollments.setDesc(preference.getText().toString());
        enrollments.setAction("PLAN");
        enrollments.setServiceName(propertyType.getText().toString());
        // The checks are joined with &&, so only the first failing field reports its message; the
        // add to "my_plans" runs only when all three pass.
        if(validateTextDetails(propertyType,"Please property type") &&
                validateTextDetails(prefLocation,"Please select preferred location") &&
                validateTextDetails(preference,"Please enter your preferences"))
        firebaseFirestore.collection("my_plans").add(enrollments).addOnCompleteListener(task -> {
            if(task.isSuccessful()){
                Intent i = new Intent();
                i.putExtra("flag","PLAN");
                // The caller tells this outcome apart through the "flag" extra.
                setResult(RESULT_CANCELED,i);
                // Hides the keyboard before finishing, so it does not stay open over the calling
                // screen.
                hideKeyBoard(MyPlansActivity.this);
                finish();
            } else {
                // On failure the activity stays open with the entered values, so the user can
                // submit again.
                Toast.makeText(MyPlansActivity.this, "Unable to save your plan. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The up arrow returns RESULT_OK without an intent, unlike a save or a back press,
                // which return RESULT_CANCELED with the flag.
                setResult(Activity.RESULT_OK);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The second and later back presses return RESULT_CANCELED with flag "PLAN", the same
        // result as a successful save.
        if(backButtonCount >= 1) {
            Intent i = new Intent();
            i.putExtra("flag","PLAN");
            setResult(RESULT_CANCELED,i);
            finish();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            // The first press only shows the toast and counts it.
            backButtonCount++;
        }
    }
}
