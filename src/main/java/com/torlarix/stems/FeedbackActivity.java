/*
 * Shows the "Contact Us" screen: a call button, a button that opens the feedback form, and a list
 * of feedback entries already sent from the user's stored mobile number. On creation it wires the
 * buttons and, if HttpUtils.IsNetwork reports a connection, queries the Firestore "my_queries"
 * collection and binds the matches to a FeedbackHistoryAdapter. The call button first reads the
 * contact number from the "/Settings/contact_us" document, then opens the dialer. Returning to
 * this screen restarts it, so the history query runs again and picks up entries added on the form.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.FeedbackHistoryAdapter;
import com.torlarix.dataobject.FeedbackVOs;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {
    /**
     * View references looked up once in onCreate; the history views start with whatever visibility
     * the layout gives them until the query succeeds with results.
     */
    TextView enrollContent, enrolmentHistoryText, enrollNowBtn, headerText,callBTN;
    RecyclerView enrollStudentsList;
    FeedbackHistoryAdapter adapter;
    NestedScrollView scrollView;
    /**
     * Rebuilt as a new empty list on each getFeedbackHistory call and filled inside the Firestore
     * callback, so it is empty until that callback runs.
     */
    private List<FeedbackVOs> fbVOs; // feedback entries sent from this mobile number
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_home_layout);
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setText("Contact Us");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);
        enrollContent = findViewById(R.id.enroll_content);
        enrollNowBtn = findViewById(R.id.enroll_now_btn);
        enrollStudentsList = findViewById(R.id.enroll_students_list);
        enrolmentHistoryText = findViewById(R.id.enrolment_history_text);
        callBTN = findViewById(R.id.call_us);
        callBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is fetched on every tap rather than cached, so a change to the
                // settings document takes effect on the next tap; if the read fails the tap does
                // nothing.
                FirebaseFirestore.getInstance().document("/Settings/contact_us")
                        .get().addOnCompleteListener(queryTask -> {
                    if (queryTask.isSuccessful()) {
                        String call_number = queryTask.getResult().getString("mobile_number");
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+call_number));
                        startActivity(intent);
                    }
                });
            }
        });

        enrollNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeedbackActivity.this,FeedbackDetailsActivity.class);
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        enrollStudentsList.setLayoutManager(linearLayoutManager);
        // Turning off its own nested scrolling lets the list scroll together with the enclosing
        // NestedScrollView instead of separately.
        enrollStudentsList.setNestedScrollingEnabled(false);
        // Without a connection the history is never requested; networkSnackBarForGet is called
        // instead and the list stays as laid out.
        if(HttpUtils.IsNetwork(getApplicationContext())) {
            getFeedbackHistory();
        } else {
            networkSnackBarForGet();
        }
        setFontType(R.id.call_us, R.id.enroll_content, R.id.enroll_now_btn, R.id.enrolment_history_text);
    }
    @Override
    public void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only request code 1 with RESULT_OK is handled, and it relaunches this screen with its
        // own intent; other results are ignored.
        if (requestCode == 1) {
            if(resultCode == RESULT_OK){
                startActivity(getIntent());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Reports RESULT_OK to whichever activity started this one for a result before closing
            // on the toolbar up arrow.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Matches on the "mobileNumber" field equal to StemsPreferences.getMobileNumber(), so only
     * that number's entries appear. If the query fails or matches nothing, the callback changes no
     * views.
     */
    private void getFeedbackHistory() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        fbVOs = new ArrayList<>();
        firestore.collection("my_queries").whereEqualTo("mobileNumber", StemsPreferences.getMobileNumber()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (task.getResult().size() > 0) {
                    for (DocumentSnapshot documentSnapshot : task.getResult().getDocuments()) {
                        // Each document maps four string fields into one FeedbackVOs; a field
                        // missing from a document is set as null.
                        FeedbackVOs studentVO = new FeedbackVOs();
                        studentVO.setServiceType(documentSnapshot.getString("serviceType"));
                        studentVO.setFeedbackSubject(documentSnapshot.getString("feedbackSubject"));
                        studentVO.setFeedbackDescription(documentSnapshot.getString("feedbackDescription"));
                        studentVO.setFeedbackReply(documentSnapshot.getString("feedbackReply"));
                        fbVOs.add(studentVO);
                    }
                    if (fbVOs != null && fbVOs.size() > 0) {
                        // A new adapter is created from the full list on each load rather than
                        // updating an existing one.
                        adapter = new FeedbackHistoryAdapter(getApplicationContext(), fbVOs);
                        enrollStudentsList.setAdapter(adapter);
                        enrolmentHistoryText.setVisibility(View.VISIBLE);
                        enrollStudentsList.setVisibility(View.VISIBLE);
                    } else{
                        enrolmentHistoryText.setVisibility(View.GONE);
                        enrollStudentsList.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
