/*
 * Builds a refer/enroll screen whose toolbar title depends on a code passed by the caller, then
 * wires its two buttons and warns when the network is down. The extra is read before the toolbar
 * is looked up because the title branch needs it. Back navigation has two paths: the toolbar home
 * arrow finishes with RESULT_OK, while the hardware back key uses a two-press guard backed by a
 * delayed Handler callback that opens HomeActivity.
 */
package com.torlarix.stems;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torlarix.dataobject.SaveResult;
import com.torlarix.utils.HttpUtils;

/**
 * Title comes from the "heading" extra. Become a Member shows the thank-you popup; Close closes
 * the screen.
 */
public class GuestReferActivity extends BaseActivity {
    private TextView invite_text, member_now_btn,
            close_btn,thankyou_text,
            message;
    private RelativeLayout thankyou_popup;
    SaveResult saveResult;
    private TextView headerText;
    /**
     * Set by the first back press and cleared by the delayed callback 2000 ms later; a second
     * press inside that window lets the default back handling close the screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Title code from the "heading" extra: the strings "0" to "4" each pick a fixed title, and any
     * other string leaves the layout's own heading text.
     */
    String heading1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_refer);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            heading1 = bundle.getString("heading");
        }
        Toolbar toolbar = findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.heading);

        if (heading1.equals("1")) {
            headerText.setText("Enroll as a Student");
        } else if (heading1.equals("2")) {
            headerText.setText("Enroll as a Faculty");
        } else if (heading1.equals("3")) {
            headerText.setText("Refer as a Student");
        } else if (heading1.equals("4")) {
            headerText.setText("Refer as a Faculty");
        }
        else if(heading1.equals("0")){
            // Code "0" also sets size 14 here, and the size is set to 14 again below for every
            // code.
            headerText.setText("Invite a Friend");
            headerText.setTextSize(14);
        }

        // The toolbar must be installed as the support action bar before getSupportActionBar() can
        // return it and enable the up arrow.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        setFontType(R.id.heading);
        headerText.setTextSize(14);
        message = (TextView) findViewById(R.id.message);
        setFontType(R.id.message);

        invite_text = (TextView) findViewById(R.id.invite_text);
        member_now_btn = (TextView) findViewById(R.id.member_now_btn);
        close_btn = (TextView) findViewById(R.id.close_btn);
        thankyou_popup = (RelativeLayout) findViewById(R.id.thankyou_popup);
        thankyou_text = (TextView) findViewById(R.id.thankyou_text);

        setFontType(R.id.invite_text, R.id.member_now_btn, R.id.close_btn, R.id.thankyou_text);

        member_now_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing in this class hides the popup again, so further taps leave it as it is.
                thankyou_popup.setVisibility(View.VISIBLE);
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only a warning is shown when offline; onCreate makes no network calls, so the screen
        // still opens normally.
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            networkSnackBarForGet();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if(id == android.R.id.home) {
            // RESULT_OK is only reported on this path; Close and the back key finish without
            // setting a result, so a caller waiting for one sees the default canceled result.
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Second press within the window: defer to the normal back behaviour, which finishes this
        // activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // After 2000 ms the flag is cleared and, unless a second press has closed this screen,
        // HomeActivity is started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
                Intent intent = new Intent(GuestReferActivity.this, HomeActivity.class);
                if (!isFinishing()) {
                    startActivity(intent);
                }
            }
        }, 2000);
    }
}
