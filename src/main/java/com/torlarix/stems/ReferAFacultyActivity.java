/*
 * Shows the signed-in member's faculty referral history in a vertical list, with a button that
 * opens FacultyReferralFormActivity to add another referral. onCreate sets up the toolbar and the
 * list. It loads the history from Firestore only when HttpUtils reports a network; otherwise it
 * shows the network snackbar. Because onRestart finishes and relaunches the same intent, coming
 * back from the form runs onCreate again, so the history is queried afresh and a referral just
 * submitted can appear.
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
import com.torlarix.adapter.EnrollAsAStudentAdapter;
import com.torlarix.dataobject.FacultyReferrals;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ReferAFacultyActivity extends BaseActivity{

    TextView headerText,referNowBtn,referHeadingText,referContent;
    RecyclerView referStudentsList;
    EnrollAsAStudentAdapter adapter;
    /**
     * Filled only inside getReferrals's completion callback and handed whole to the adapter; each
     * load starts a new list, so rows from an earlier query never carry over.
     */
    private List<FacultyReferrals> referals;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_student_layout);
        hideKeyBoard(ReferAFacultyActivity.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setText("Refer a Faculty");
        headerText.setTextSize(14);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, hence the check; the up arrow it enables arrives as
        // android.R.id.home in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);

        referStudentsList =  (RecyclerView) findViewById(R.id.refer_student_list);
        referHeadingText =  (TextView) findViewById(R.id.refer_heading_text);
        referNowBtn = (TextView) findViewById(R.id.refer_btn);

        referHeadingText.setText(R.string.faculty_referral_history);

        referNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i =  new Intent(ReferAFacultyActivity.this,FacultyReferralFormActivity.class);
                startActivity(i);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        referStudentsList.setLayoutManager(layoutManager);
        referStudentsList.setNestedScrollingEnabled(false);

        // Without a network no query is made, and the list has no adapter until the screen is
        // created again.
        if (!HttpUtils.IsNetwork(getApplicationContext()))
            networkSnackBarForGet();
        else
            getReferrals();

        setFontType(R.id.refer_content,R.id.refer_btn,R.id.refer_heading_text);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Finishing before relaunching replaces this instance rather than stacking a second copy,
        // and the new instance reloads the history in its own onCreate.
        finish();
        startActivity(getIntent());
    }

    /**
     * The member's faculty referrals, read by refererMobile as ReferAFriendList reads its invites.
     */
    private void getReferrals() {
        referals = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("FacultyReferrals")
                .whereEqualTo("refererMobile", StemsPreferences.getMobileNumber())
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // DocumentSnapshot.getString returns null for a missing field, and that
                        // null is what each setter below receives.
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            FacultyReferrals referral = new FacultyReferrals();
                            referral.setName(document.getString("name"));
                            referral.setPhone(document.getString("phone"));
                            referral.setQualification(document.getString("qualification"));
                            referral.setAppStatus(document.getString("appStatus"));
                            referals.add(referral);
                        }
                    } else {
                        Toast.makeText(ReferAFacultyActivity.this, "Unable to load referral history", Toast.LENGTH_SHORT).show();
                        // Returning here skips setting an adapter, so after a failed query a
                        // freshly created screen shows an empty list with only the toast.
                        return;
                    }
                    // A successful query that matches no documents still sets an adapter, over an
                    // empty list.
                    adapter = new EnrollAsAStudentAdapter(getApplicationContext(), referals);
                    referStudentsList.setAdapter(adapter);
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow closes this screen like the back button.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
