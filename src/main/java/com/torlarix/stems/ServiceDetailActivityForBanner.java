/*
 * Shows a service's detail text with four option cards and a toggle that expands or collapses the
 * description. Each card checks the stored member record: members go straight to the matching
 * enrol or refer screen, and anyone else goes to a guest screen that is told which card was
 * tapped. Back works in two presses: the first shows a hint, and any later press opens the home
 * screen and closes this one. The service id comes from the launching intent.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.torlarix.dataobject.Services;
import com.torlarix.helper.StemsPreferences;

public class ServiceDetailActivityForBanner extends BaseActivity {

    boolean doubleBackToExitPressedOnce = false;
    /**
     * Counts back presses and is never reset, so after the first press every later press goes
     * home.
     */
    int backButtonCount = 0;
    TextView headerText;
    int id;
    TextView serviceDesText;
    ImageView serviceImage;
    LinearLayout optionsList;
    public TextView viewBtn;
    CardView card1,card2,card3,card4;
    TextView card1Text,card2Text,card3Text,card4Text;

    private String serviceImageString;
    private String serviceName;
    private String serviceDescription;

    Services services;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_service_detail);

        View setting_activity_NormalToolbar = findViewById(R.id.action_bar_layout);
        Toolbar toolbar = (Toolbar) setting_activity_NormalToolbar.findViewById(R.id.toolbar);
        headerText = (TextView) toolbar.findViewById(R.id.heading);
        setFontType(R.id.heading);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }



        // Missing extras leave id at 0; a bundle without the "service_id" key also gives 0.
        Bundle b = getIntent().getExtras();
        if (b != null){
            id = b.getInt("service_id");
        }
        serviceDesText = (TextView) findViewById(R.id.detail_content_text);
        serviceImage = (ImageView) findViewById(R.id.service_image);
        optionsList = (LinearLayout) findViewById(R.id.options_list);
        // The options list is forced visible, whatever the layout's default.
        optionsList.setVisibility(View.VISIBLE);
        card1 = (CardView) findViewById(R.id.card1);
        card2 = (CardView) findViewById(R.id.card2);
        card3 = (CardView) findViewById(R.id.card3);
        card4 = (CardView) findViewById(R.id.card4);
        card1Text = (TextView) findViewById(R.id.card1_text);
        card2Text = (TextView) findViewById(R.id.card2_text);
        card3Text = (TextView) findViewById(R.id.card3_text);
        card4Text = (TextView) findViewById(R.id.card4_text);
        viewBtn = (TextView) findViewById(R.id.view_btn);

        // Card 1 opens student enrolment for members; with FLAG_ACTIVITY_CLEAR_TOP, if that screen
        // is already in the task, the screens above it are closed instead of a copy being stacked.
        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMember is checked for null before isMember, so a missing member record falls
                // to the guest branch.
                if (StemsPreferences.getMember() != null && StemsPreferences.getMember().isMember()){
                    Intent intent = new Intent(ServiceDetailActivityForBanner.this,EnrollAsAStudentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getApplicationContext(),GuestReferActivity.class);
                    // The heading extra names the tapped card as a string, "1" to "4", for the
                    // guest screen to read.
                    intent.putExtra("heading","1");
                    startActivity(intent);
                }
            }
        });

        // Card 2 follows the same member check and opens faculty enrolment, sending heading "2"
        // for guests.
        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StemsPreferences.getMember()!= null && StemsPreferences.getMember().isMember()){
                    Intent intent = new Intent(ServiceDetailActivityForBanner.this, EnrollAsAFacultyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getApplicationContext(),GuestReferActivity.class);
                    intent.putExtra("heading","2");
                    startActivity(intent);
                }
            }
        });

        // Card 3 opens the member's student referral list, or the guest screen with heading "3".
        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StemsPreferences.getMember() != null && StemsPreferences.getMember().isMember()){
                    Intent intent = new Intent(ServiceDetailActivityForBanner.this,ReferAStudentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getApplicationContext(),GuestReferActivity.class);
                    intent.putExtra("heading","3");
                    startActivity(intent);
                }
            }
        });

        // Card 4 opens faculty referral for members, or the guest screen with heading "4".
        card4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StemsPreferences.getMember() != null && StemsPreferences.getMember().isMember()){
                    Intent intent = new Intent(ServiceDetailActivityForBanner.this,ReferAFacultyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getApplicationContext(),GuestReferActivity.class);
                    intent.putExtra("heading","4");
                    startActivity(intent);
                }
            }
        });

        headerText.setTextSize(14);

        // The current state is read from the button's own label, so these strings must match the
        // layout's label, ignoring case. With any other starting label, the first tap collapses
        // the text to one line and sets the label to "View More Details".
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewBtn.getText().toString().equalsIgnoreCase("View More Details")) {
                    // Integer.MAX_VALUE removes the line limit so the full description shows.
                    serviceDesText.setMaxLines(Integer.MAX_VALUE);
                    viewBtn.setText("View Less Details");
                } else {
                    serviceDesText.setMaxLines(1);
                    viewBtn.setText("View More Details");
                }
            }
        });

        setFontType(R.id.detail_text,R.id.detail_content_text);
        setFontType(R.id.card1_text,R.id.card2_text,R.id.card3_text,R.id.card4_text);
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

    /**
     * Example: the first press shows the toast and raises the count from 0 to 1; the next press
     * starts HomeActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (backButtonCount >= 1) {
            Intent intent = new Intent(this,HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }
}
