/*
 * Shows referral progress and routes to the refer and referral-list screens. onCreate binds views
 * and click handlers, then, when online, runs two Firestore queries on ReferAFriend for the stored
 * mobile number: one counts the referrals whose userRole is Member and the other counts all
 * referrals. The second query is chained so its listener runs only after the member query
 * completes. That listener computes a percentage, shows "members / referrals" and starts a
 * background thread that keeps pushing the percentage to the progress bar. The fields value,
 * value1 and total carry the counts between these callbacks and the thread.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.torlarix.dataobject.User;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;

public class InviteFriendScreen extends BaseActivity {

    private TextView invite_btn,
                     inviteText,
                     friends_text,
                    progress_text;

    private ImageView friends_btn;
    private RelativeLayout friends_list;
    TextProgressBar progressBar;
    private int progressStatus = 0;

    private Handler handler = new Handler();
    private int pStatus = 0;
    int myProgress = 0;
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Back presses seen so far; it is never reset, so once one press has shown the toast, every
     * later press closes the screen.
     */
    int backButtonCount = 0;
    User user;
    /**
     * Count of all referrals for this mobile number; it stays 0 if that query fails or returns
     * nothing, which selects the "0 / 0" display.
     */
    int value;
    /**
     * Count of referrals whose userRole is Member; like value, it is left unchanged by a failed or
     * empty query.
     */
    int value1;
    /**
     * Integer percentage of referrals that became members, computed once per fetch and read by the
     * refresh thread.
     */
    int total;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friend_screen);

        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        TextView headerText = toolbar.findViewById(R.id.heading);
        headerText.setText("Invite a Friend");
        headerText.setTextSize(14);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        setFontType(R.id.heading);

        inviteText = (TextView) findViewById(R.id.invite_text);
        invite_btn = (TextView) findViewById(R.id.invite_btn);
        friends_text = (TextView) findViewById(R.id.friends_text);
        friends_btn = (ImageView) findViewById(R.id.friends_btn);
        friends_list = (RelativeLayout) findViewById(R.id.friends_list);
        progressBar = new TextProgressBar(this);
        progressBar = (TextProgressBar) findViewById(R.id.pb);
        progress_text = (TextView) findViewById(R.id.progress_text);

        setFontType(R.id.invite_text,R.id.invite_text,R.id.friends_text,R.id.progress_text,R.id.invite_btn);

        invite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Referring is only offered once a profile exists; a null profile value keeps the
                // user on this screen and shows a validation message instead.
                if(StemsPreferences.getUserProfileGiven() != null){
                    Intent guestIntent = new Intent(InviteFriendScreen.this,ReferAFriendActivity.class);
                    guestIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    guestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(guestIntent);
                    // This screen closes after starting the refer flow, so Back from there does
                    // not return to it.
                    finish();
                }
                else
                {
                    setSnackBarValidation("Sorry, Please update your profile and refer your friends");
                }

            }
        });

        friends_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the invite path, this screen stays open beneath the list.
                Intent guestIntent = new Intent(InviteFriendScreen.this, ReferAFriendList.class);

                startActivity(guestIntent);

            }
        });
        // When offline, the counts are never fetched, so progress_text keeps the text set by the
        // layout.
        if (HttpUtils.isOnline(getApplicationContext())) {
           getReferralCount();

        } else {
            networkSnackBarForGet();
        }
    }
    private void getReferralCount()
    {


        // Makes sure a default FirebaseApp exists before FirebaseFirestore.getInstance() is
        // called, since getInstance needs one.
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseFirestore db=FirebaseFirestore.getInstance();
        // The second query's callback waits for this one's, so total uses the member count.
        Task<QuerySnapshot> members = db.collection("ReferAFriend").whereEqualTo("refererMobile", StemsPreferences.getMobileNumber()).whereEqualTo("userRole","Member").get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // An empty result leaves value1 at whatever it held before, which is 0 on
                        // the first fetch.
                        if (!task.getResult().isEmpty() && task != null)
                        {
                           value1 =  task.getResult().getDocuments().size();

                        }
                    }
                });


        // Same filter without the role condition, so this count includes the member referrals
        // counted above.
        db.collection("ReferAFriend").whereEqualTo("refererMobile", StemsPreferences.getMobileNumber()).get()
                .continueWithTask(task -> members.continueWithTask(done -> task))
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        if (!task.getResult().isEmpty() && task != null) {
                            value =  task.getResult().getDocuments().size();

                        }
                    }
                    // A zero count skips the division; this also covers a failed query, since
                    // value then stays 0.
                    if (value > 0){
                        // Multiplying before dividing keeps an integer percentage: 3 members out
                        // of 8 referrals gives 300 / 8 = 37.
                        total = (value1*100/value);
                        // The logged ratio uses plain integer division, so 3 out of 8 logs 0.
                        Log.e("value",String.valueOf(value1/value));

                        progress_text.setText(value1 +" / "+value);


                        // Keep refreshing the progress bar from a background thread
                        new Thread(new Runnable() {
                            public void run() {
                                // Both counts come from the same refererMobile filter. While total
                                // is at or below 100, this loop repeats every 500 ms until the
                                // screen is destroyed.
                                while (total <=100 && !isDestroyed()) {
                                    try {
                                        progressBar.setProgress(total);
                                        // An empty message wakes myHandle, which repeats the
                                        // progress update on the thread that created the handler.
                                        myHandle.sendMessage(myHandle.obtainMessage());
                                        Thread.sleep(500);
                                    } catch (Throwable t) {
                                    }
                                }
                            }
                            // Built with the no-argument constructor while the Runnable is created
                            // inside the Firestore listener, so it binds to that thread's Looper,
                            // which for Firestore's default callbacks is the main thread.
                            Handler myHandle = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    progressBar.setProgress(total);
                                }
                            };
                        }).start();
                    }
                    else
                    {
                        progress_text.setText("0 / 0");
                    }

                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen only re-checks connectivity; the counts fetched in onCreate are
        // not reloaded.
        if(!HttpUtils.isOnline(getApplicationContext())){
            networkSnackBarForGet();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if(id == android.R.id.home) {
            // The up arrow bypasses the back-press counter and finishes at once.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (backButtonCount >= 1)
        {
            super.onBackPressed();
            finish();
        }

        else
        {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }

    }


}
