/*
 * Collects and stores one feedback entry. On creation it loads the service names from the
 * Firestore "AllServices" collection into serviceList for the service type picker. On submit, the
 * service type and subject must pass validateTextDetails before submit_feedback writes a
 * FeedbackVOs, tagged with the stored mobile number, to "my_queries". After a successful write it
 * closes, which brings back the screen that lists these entries.
 */
package com.torlarix.stems;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.dataobject.FeedbackVOs;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDetailsActivity extends BaseActivity {
    TextView serviceType, feedbackSubject,feedbackDescription, submitBtn, headerText;
    SaveResult saveResult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_entries);
        // Keeps the soft keyboard from covering the form as soon as it opens.
        hideKeyBoard(FeedbackDetailsActivity.this);
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setText("Feedback Form");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);
        serviceType = findViewById(R.id.service_val);
        feedbackSubject = findViewById(R.id.subject_val);
        feedbackDescription = findViewById(R.id.description_val);
        submitBtn = findViewById(R.id.submit_btn);
        serviceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the serviceList field at tap time, so the picker offers whatever names the
                // asynchronous load has added by then.
                getDialog(serviceList, serviceType,"Select Service Type");
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure, so the subject is checked
                // only after a service type is set. The description is not checked and may be sent
                // empty.
                if(validateTextDetails(serviceType,"Select Service Type")){
                    if(validateTextDetails(feedbackSubject,"Enter Feedback Subject")){
                        submit_feedback();
                    }
                }
            }
        });
        // This screen uses HttpUtils.isNetworkAvailable; without a connection the service names
        // are not loaded.
        if(HttpUtils.isNetworkAvailable(getApplicationContext())){
            getAllServices();
        } else {
            networkSnackBarForGet();
        }
        setFontType(R.id.service_val,R.id.feedback_title,R.id.submit_btn, R.id.subject_desc);
        setFontType(R.id.service_type, R.id.subject_val, R.id.description_val);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Filled by the Firestore callback in getAllServices, one entry per document in "AllServices".
     */
    List<String> serviceList;
    // Load the service names offered in the service type picker
    private void getAllServices() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        serviceList = new ArrayList<>();
        firestore.collection("AllServices").get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (task.getResult().size() > 0) {
                    for (DocumentSnapshot documentSnapshot : task.getResult().getDocuments()) {
                        // A document without a "ServiceName" field adds a null entry.
                        serviceList.add(documentSnapshot.getString("ServiceName"));
                    }
                }
            }
        });
    }
    /**
     * The reply field is not set here, so new entries carry no reply. The keyboard is hidden and
     * the screen finishes only after Firestore reports a successful add; on failure the form stays
     * open with its input and shows nothing.
     */
    public void submit_feedback(){
        FeedbackVOs feedbackVOs = new FeedbackVOs();
        feedbackVOs.setServiceType(serviceType.getText().toString());
        feedbackVOs.setFeedbackSubject(feedbackSubject.getText().toString());
        feedbackVOs.setFeedbackDescription(feedbackDescription.getText().toString());
        feedbackVOs.setMobileNumber(StemsPreferences.getMobileNumber());
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.collection("my_queries").add(feedbackVOs).addOnCompleteListener(task -> {
            if(task.isSuccessful()){
                hideKeyBoard(FeedbackDetailsActivity.this);
                finish();
            }
        });
    }
}
