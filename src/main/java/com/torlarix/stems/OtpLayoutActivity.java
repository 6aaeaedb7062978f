/*
 * Shows a one-time-code entry screen. It reads "verification", "number" and "code" extras from the
 * launching intent. While resumed, it keeps a receiver registered for the SMS Retriever broadcast
 * and copies any message the receiver hands over into the PIN field. A two-minute countdown shows
 * the time left and reveals the resend link when it ends. Pressing resend clears the PIN field if
 * the network is up. A separate profile step copies profileInfoFilled into a new User, stores it
 * in StemsPreferences and opens HomeActivity.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.material.snackbar.Snackbar;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.User;
import com.torlarix.helper.StemsAsyncTask;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;

import java.util.concurrent.TimeUnit;

public class OtpLayoutActivity extends BaseActivity {

    TextView enterOtpText, verificationText, timerText, resendOtp;
    String code, number, verification;
    private PinEntryEditText otpText;
    private boolean isOtp;
    /**
     * Static, so every instance of this screen shares one timer, and the SMS callback cancels
     * whichever timer was last started.
     */
    private static CountDownTimer countDownTimer;
    private TextView otpTimer;
    private User profileInfoFilled;
    /**
     * Set in onResume and set back to null in onPause, so null means no receiver is registered.
     */
    private MySMSBroadcastReceiver receiver;
    ImageView next_arrow;
    private TextView headerText;
    private String otpResult;
    private SaveResult result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_layout);
        otpText = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar_layout).findViewById(R.id.toolbar);
        headerText = (TextView) toolbar.findViewById(R.id.heading);

        headerText.setText("OTP");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFontType(R.id.heading);

        // getStringExtra returns null for a missing key, so the caller must supply "number"; the
        // isEmpty calls below depend on it.
        verification = getIntent().getStringExtra("verification");
        number = getIntent().getStringExtra("number");
        code = getIntent().getStringExtra("code");
        resendOtp = findViewById(R.id.resend_text);
        otpTimer = findViewById(R.id.otp_timer);
        // Stays hidden until the countdown's onFinish makes it visible.
        resendOtp.setVisibility(View.GONE);
        next_arrow = findViewById(R.id.next_arrow);
        setFontType(R.id.enter_otp_text, R.id.verification_text, R.id.timer_text, R.id.didnt_recieve_text,
                R.id.resend_text, R.id.otp_timer);
        pinEntry();
        // The timer label is made visible here only when the number is empty and isOtp is true.
        if (number.isEmpty() && isOtp) {
            otpTimer.setVisibility(View.VISIBLE);
        }
        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resending needs a number; an empty one shows the mobile_number string as a
                // snackbar instead.
                if (!number.isEmpty()) {
                    if (HttpUtils.IsNetwork(getApplicationContext())) {
                        // Clears any digits already entered or filled in from an earlier SMS.
                        otpText.setText("");
                    } else {
                        networkSnackBarForPost();
                    }

                } else {
                    setSnackBarValidation(getString(R.string.mobile_number));
                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on every resume to match the unregister in onPause.
        registerReceiver();
    }

    @Override
    protected void onPause() {
        // With no receiver registered there is nothing to unregister.
        if (receiver == null)
            return;
        // The receiver was registered on the application context, so it has to be unregistered on
        // that same context.
        getApplicationContext().unregisterReceiver(receiver);
        receiver = null;
        super.onPause();
    }


    private void pinEntry() {
        final PinEntryEditText pinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        if (pinEntry != null) {


            // Fires when every PIN box is filled, whether typed by the user or set by the SMS
            // callback, and hides the keyboard.
            pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {

                    hideKeyBoard(OtpLayoutActivity.this);

                }
            });
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the broadcast that Google Play services' SMS Retriever sends when a matching
        // SMS arrives.
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        // A new receiver for each registration, stored so that onPause can unregister exactly this
        // one.
        receiver = createReceiver();
        getApplicationContext().registerReceiver(receiver, intentFilter);
    }

    private MySMSBroadcastReceiver createReceiver() {
        return new MySMSBroadcastReceiver(new IMessageReceiver() {
            @Override
            public void onMessageReceived(String message) {

                // If no timer has been started, countDownTimer is null and cancel throws; the
                // catch logs it. The PIN text is already set by then, but the timer label stays as
                // it was.
                try  {
                    otpText.setText(message);
                    countDownTimer.cancel();
                    otpTimer.setVisibility(View.GONE);
                }
                catch(Exception e){
                    e.printStackTrace();
                }

            }
        });


    }


    private void timerForOtp() {
        resendOtp.setVisibility(View.GONE);
        // Counts down 120000 ms (two minutes) in 1000 ms ticks.
        countDownTimer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as minutes and seconds within the hour; for example,
                // 95000 ms gives 1 minute and 95 − 60 = 35 seconds, so the label reads "01:35
                // Sec".
                String timer = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                otpTimer.setText(timer+" Sec");
            }

            public void onFinish() {
                // When time runs out, the resend link appears and the label keeps its last tick
                // text.
                resendOtp.setVisibility(View.VISIBLE);
                otpTimer.setVisibility(View.VISIBLE);
            }
        }.start();

    }



    @Override
    void setSnackBarValidation(String errorSnackMessage){


        // Anchored to main_layout, with a white background and green, centred text in the
        // Montserrat asset font.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main_layout), errorSnackMessage, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.WHITE);
        // snackbar_text is the id of the message view inside a Material Snackbar.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);

        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        textView.setTypeface(boldTypeface);
        textView.setTextColor(Color.parseColor("#3da56b"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbar.show();
    }

    /**
     * Needs the network; without it, only the network snackbar is shown. process does no work, so
     * afterPostExecute uses profileInfoFilled as it already stands.
     */
    private void isUserRegisterdOrNot() {
        if (HttpUtils.IsNetwork(getApplicationContext())) {
            StemsAsyncTask stemsAsyncTask = new StemsAsyncTask(OtpLayoutActivity.this) {
                @Override
                public void process() {


                }


                @Override
                public void afterPostExecute() {

                    User userProfilePreference = new User();

                    // When profileInfoFilled is null, nothing is stored and no screen is opened.
                    if (profileInfoFilled != null) {
                        userProfilePreference.setProfileGiven(profileInfoFilled.isProfileGiven());
                        userProfilePreference.setMember(profileInfoFilled.isMember());
                        userProfilePreference.setMobileNumber(profileInfoFilled.getMobileNumber());

                        userProfilePreference.setImage(profileInfoFilled.getImage());

                        userProfilePreference.setFirstName(profileInfoFilled.getFirstName());

                        userProfilePreference.setLastName(profileInfoFilled.getLastName());
                        userProfilePreference.setBloodGroup(profileInfoFilled.getBloodGroup());
                        userProfilePreference.setEmail(profileInfoFilled.getEmail());
                        userProfilePreference.setQualification(profileInfoFilled.getQualification());
                        userProfilePreference.setWorkingOrganization(profileInfoFilled.getWorkingOrganization());
                        userProfilePreference.setCaste(profileInfoFilled.getCaste());
                        userProfilePreference.setServices(profileInfoFilled.getServices());

                        // The same copied User goes into both the profile-given and the member
                        // preferences.
                        StemsPreferences.setUserProfileGiven(userProfilePreference);
                        StemsPreferences.setMember(userProfilePreference);
                        // The two checks are independent, and each one that finds a stored value
                        // starts HomeActivity.
                        if (StemsPreferences.getUserProfileGiven() != null) {

                            Intent intent2 = new Intent(getApplicationContext(), HomeActivity.class);
                            startActivity(intent2);

                        }
                        if (StemsPreferences.getMember() != null) {
                            // The "Customer" role is set only when a member value is stored.
                            StemsPreferences.setRole("Customer");
                            Intent intent2 = new Intent(getApplicationContext(), HomeActivity.class);
                            startActivity(intent2);

                        }

                    }


                }

            };
            stemsAsyncTask.execute();
        } else {
            networkSnackBarForGet();

        }

    }

}
