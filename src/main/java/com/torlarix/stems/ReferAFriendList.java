/*
 * Lists the invites the signed-in member has sent, read from the Firestore ReferAFriend collection
 * by refererMobile, and lets a tap on an invite's number open the phone dialer with it. onCreate
 * sets up the toolbar and a vertical RecyclerView and queries only when HttpUtils reports a
 * network. The query callback maps each document into a Referal and attaches a
 * ReferAFriendListAdapter with this activity as its click listener. Back presses are counted: the
 * first shows a toast, and any later one opens HomeActivity and finishes this screen.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.net.Uri;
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
import com.torlarix.dataobject.Referal;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ReferAFriendList extends BaseActivity implements ReferAFriendListAdapter.OnItemClickListener {
    RecyclerView recyclerView;
    Referal referal;
    String phoneNumber;
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Counts back presses and is never reset, so after the first press every later one leaves for
     * HomeActivity.
     */
    int backButtonCount = 0;
    private TextView headerText;
    private List<Referal> referals;
    private FirebaseFirestore db;
    ReferAFriendListAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_friends_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);
        headerText.setText("My Invites");
        headerText.setTextSize(14);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);

        recyclerView = (RecyclerView) findViewById(R.id.refer_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        if (HttpUtils.IsNetwork(getApplicationContext()))
        {
            getReferals();
        }
        else{
            networkSnackBarForGet();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_OK);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getReferals(){

        // A fresh list is made per load, so reloading never duplicates rows from a previous query.
        referals = new ArrayList<>();
        db = FirebaseFirestore.getInstance();

        db.collection("ReferAFriend")
                .whereEqualTo("refererMobile", StemsPreferences.getMobileNumber())
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            // Each document gets a new Referal even though the shared field holds
                            // it, so the entries in the list stay distinct objects.
                            referal =  new Referal();
                            referal.setName(document.getString("name"));
                            referal.setMobileNumber(document.getString("phone"));
                            // The status shown for an invite is the userRole field, which
                            // ReferAFriendActivity writes as "Guest" when it creates the invite.
                            referal.setStatus(document.getString("userRole"));
                            referal.setAppStatus(document.getString("appStatus"));
                            referals.add(referal);
                        }
                    } else {
                        // After the toast the callback still reaches the size check below, where
                        // the empty list means no adapter is set.
                        Toast.makeText(this, "Could not load invites. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                    // An empty result leaves the RecyclerView without an adapter, so nothing is
                    // drawn rather than an empty adapter.
                    if(referals != null && referals.size()>0)
                    {
                        adapter = new ReferAFriendListAdapter(getApplicationContext(),referals);
                        recyclerView.setAdapter(adapter);
                        // Registering this activity routes taps on a number to
                        // onItemClickMobileNum.
                        adapter.setOnItemClickListener1(this);
                    }
                });

    }

    @Override
    public void onBackPressed() {
         // The first press only warns and counts; from the second press on, HomeActivity is
         // started and this screen finished instead of calling super.
         if (backButtonCount >= 1) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
             finish();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }

    @Override
    public void onItemClickMobileNum(View view, String number) {
        phoneNumber = number;
        String TEL = "tel:";
        // ACTION_DIAL opens the dialer with the number filled in, for example "tel:+919876543210",
        // and leaves placing the call to the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(TEL + number));
        startActivity(intent);
    }
}
