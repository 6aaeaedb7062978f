/*
 * Shows the signed-in member's student referrals and offers a button that opens the referral form.
 * onCreate wires the toolbar, the button and a vertical list, then queries Firestore only if the
 * network check passes, otherwise showing the base class's offline snackbar. When the query
 * completes, each document becomes a StudentReferrals object and the list is handed to a new
 * ReferStudentAdapter. Returning to the screen restarts the activity so the list is fetched again.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torlarix.adapter.ReferStudentAdapter;
import com.torlarix.dataobject.StudentReferrals;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ReferAStudentActivity extends BaseActivity {
    /**
     * Rebuilt on each getReferrals call and then handed to the adapter created from it.
     */
    private List<StudentReferrals> referals;
    ReferStudentAdapter adapter;
    RecyclerView referStudentsList;
    TextView referNowBtn;
    TextView headerText;
    TextView referHeadingText;
    TextView referContent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_student_layout);

        View setting_activity_NormalToolbar = findViewById(R.id.action_bar_layout);
        Toolbar toolbar = (Toolbar) setting_activity_NormalToolbar.findViewById(R.id.toolbar);
        headerText = (TextView) toolbar.findViewById(R.id.heading);
        headerText.setText("Refer a Student");

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);

        referStudentsList = (RecyclerView) findViewById(R.id.refer_student_list);

        referNowBtn = (TextView) findViewById(R.id.refer_btn);
        referHeadingText = (TextView) findViewById(R.id.refer_heading_text);

        referNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ReferAStudentActivity.this, StudentReferralFormActivty.class);
                startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        referStudentsList.setLayoutManager(layoutManager);
        // Nested scrolling is off, so the list moves with its parent layout instead of scrolling
        // on its own.
        referStudentsList.setNestedScrollingEnabled(false);

        // Without a network the query is never issued and the list stays without an adapter.
        if (!HttpUtils.IsNetwork(getApplicationContext())){
            networkSnackBarForGet();
        } else {
            getReferrals();
        }
        setFontType(R.id.refer_content,R.id.refer_btn,R.id.refer_heading_text);

    }

    /**
     * Finishes and relaunches with the same intent, so onCreate runs again and re-queries; for
     * example, after adding a student in the form and pressing back, the new entry appears.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    /**
     * The member's student referrals, read by refererMobile as ReferAFriendList reads its invites.
     */
    private void getReferrals() {
        referals = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("StudentReferrals")
                .whereEqualTo("refererMobile", StemsPreferences.getMobileNumber())
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Each document yields one row; a field missing from a document comes back
                        // as a null string.
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            StudentReferrals referral = new StudentReferrals();
                            referral.setName(document.getString("name"));
                            referral.setPhone(document.getString("phone"));
                            referral.setStandard(document.getString("standard"));
                            referral.setAppStatus(document.getString("appStatus"));
                            referals.add(referral);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Could not load referrals. Please try again.", Toast.LENGTH_LONG).show();
                        // Leaves any earlier adapter in place; on a fresh start the list stays
                        // empty.
                        return;
                    }
                    // A query with no matches still reaches here and sets an adapter over an empty
                    // list.
                    adapter = new ReferStudentAdapter(getApplicationContext(), referals);
                    referStudentsList.setAdapter(adapter);
                });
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
