/*
 * Signs a user in by phone number through Firebase phone authentication and sends them on once
 * signed in. onCreate wires the views and listeners, opens the platform's phone-number hint picker
 * and starts the SMS Retriever. The sign-in button or the resend link calls setSendOtp, whose
 * outcome arrives in mCallbacks, which stores the verification id and resend token. Once the pin
 * field is full, registerOtp turns that id and the typed code into a credential for
 * signInWithPhoneAuthCredential, which saves login state and opens the splash screen. A demo
 * number skips all of this through goToSplashScreen, and a shared static timer shows the
 * countdown.
 */
package com.torlarix.stems;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.torlarix.adapter.CurriencesAdapter;
import com.torlarix.dataobject.Curriences;
import com.torlarix.dataobject.SaveResult;
import com.torlarix.dataobject.User;
import com.torlarix.helper.StemsPreferences;
import com.torlarix.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {

    public TextView otpTimer,countryCode;
    private EditText mobileNumber;
    boolean isMobile = true;
    private PinEntryEditText otpText;
    private Button signIn;
    /**
     * Static, so one timer is shared by every instance of this activity; timerForOtp cancels the
     * old one before starting another, and onDestroy cancels and clears it.
     */
    private static CountDownTimer countDownTimer;
    private User profileInfoFilled;
    TextView resendOtp;
    private MySMSBroadcastReceiver receiver;
    /**
     * Request code for the phone-number hint picker; onActivityResult matches incoming results
     * against it.
     */
    private static final int RESOLVE_HINT = 5;
    private CheckBox termsCheck;
    /**
     * Set to "Y" only when the entered number equals the demo setting; pinEntry then skips
     * Firebase, and goToSplashScreen passes the value on as the "dummyAC" extra.
     */
    private String dummyAc = "";

    public ImageView radio;

    public RelativeLayout currencies_popup;
    CurriencesAdapter adapter;

    private List<Curriences> curriences;
    ListView listView;

    private SaveResult result;

    private FirebaseAuth mAuth;
    /**
     * Null until onCodeSent fires; registerOtp refuses to build a credential while it is null.
     */
    private String mVerificationId;
    /**
     * Token from the last onCodeSent; setSendOtp passes it back so that later sends go out as
     * resends.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private String otpResult;
    private LinearLayout otpLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otpLayout = findViewById(R.id.otp_layout);
        FirebaseApp.initializeApp(this);
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // Receives every result of the verifyPhoneNumber call started in setSendOtp, so it has to
        // exist before any send can happen.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(
                    PhoneAuthCredential credential) {

                Log.d("LoginActivity","onVerificationCompleted:" + credential);
                // getSmsCode can be null when the number was verified without an SMS, so the pin
                // field is filled only when a code came back.
                String code = credential.getSmsCode();
               if(code != null){
                   otpText.setText(code);
               }
               signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {

                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                Log.w("LoginActivity","onVerificationFailed",e);
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                } else if (e instanceof FirebaseTooManyRequestsException) {

                }
                // Shows the number entry again, since onClick hid it before the send, so the user
                // can correct the number or retry.
                findViewById(R.id.login_layout).setVisibility(View.VISIBLE);
                setSnackBarValidation("Verification failed. Please try again.");

            }

            @Override
            public void onCodeSent(@NonNull String verificationId,
                                   @NonNull PhoneAuthProvider.ForceResendingToken token) {
                Log.d("LoginActivity","onCodeSent:" + verificationId);

                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                mResendToken = token;
                // Swaps the number entry for the OTP view now that a code is on its way.
                otpTimer.setVisibility(View.VISIBLE);
                findViewById(R.id.login_layout).setVisibility(View.GONE);

            }
        };
        setContentView(R.layout.login_layout);
        curriences = new ArrayList<>();
        StemsPreferences.setPref(this);
        countryCode = (TextView) findViewById(R.id.country_code);
        mobileNumber = (EditText) findViewById(R.id.mobile_number_text);
        otpTimer = (TextView) findViewById(R.id.otp_timer);
        otpText = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        resendOtp = (TextView) findViewById(R.id.resend_text);
        resendOtp.setOnClickListener(this);
        signIn = (Button) findViewById(R.id.sign_in_button);
        countryCode.setText(getString(R.string.country_code));
        // Limits typed numbers to 10 characters; the full number sent is the country code text
        // followed by these digits.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(10);
        mobileNumber.setFilters(fArray);
        countryCode.setOnClickListener(this);
        signIn.setOnClickListener(this);

        countryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The hint picker and SMS Retriever start only after the views they fill have been found.
        requestHint();
        smsRetriever();
        pinEntry();
        setFontType(R.id.otp_timer, R.id.enter_otp_text, R.id.didnt_recieve_text, R.id.timer_text,
                R.id.verification_text, R.id.country_code, R.id.mobile_number_text, R.id.txt_pin_entry,
                R.id.login_text, R.id.resend_text,R.id.text);

        setBoldFontType(R.id.sign_in_button,R.id.privacy_policy_txt);

        termsCheck = (CheckBox)findViewById(R.id.terms_check);

        TextView textView = findViewById(R.id.privacy_policy_txt);

        String text = "By Continuing, you agree to our <a href='http://app.example/terms-conditions'> Terms & Conditions</a> and <a href='http://app.example/privacy-policy'>Privacy Policy.</a>";
        String patternString = "Terms & Conditions";
        Pattern pattern = Pattern.compile(patternString);

        // LinkMovementMethod is what makes the anchors parsed by Html.fromHtml respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(text));

    }


    private void requestHint() {
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle;
        // connection failures are only logged.
        GoogleApiClient apiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(Auth.CREDENTIALS_API)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        Log.e("LOGINACTIVITY", "Client connection failed: " + connectionResult.getErrorMessage());
                    }
                })
                .build();

        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        // The picker result comes back to onActivityResult under RESOLVE_HINT; if the picker
        // cannot be started, the stack trace is printed and the user types the number by hand.
        PendingIntent mIntent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest);
        try {
            startIntentSenderForResult(mIntent.getIntentSender(), RESOLVE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESOLVE_HINT:

                // The credential is read only on RESULT_OK, so cancelling leaves the field empty.
                // The id has its "+91" prefix stripped so that only the digits land in the
                // 10-character field next to the country code.
                if (resultCode == RESULT_OK) {
                    Credential credentials = data.getParcelableExtra(Credential.EXTRA_KEY);
                    mobileNumber.setText(credentials.getId().replace("+91",""));
                }
                break;
        }
    }




    private void smsRetriever(){
        SmsRetrieverClient client = SmsRetriever.getClient(this);

        // Both outcomes are only logged; nothing here waits on the task.
        Task<Void> task = client.startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // API successfully started
                Log.d("Success","SMS Retriver");

            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Fail to start API
                Log.d("Failure","SMS Retriver");
            }
        });
    }


    /**
     * The given string must already carry the country code. Results arrive in mCallbacks, and the
     * 120 seconds bound how long Firebase may try automatic verification.
     */
    private void setSendOtp(String mobileNumber) {
        PhoneAuthOptions.Builder builder =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(mobileNumber)       // Phone number to verify
                        .setTimeout(120L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(LoginActivity.this)                 // Activity (for callback binding)
                        .setCallbacks(mCallbacks);          // OnVerificationStateChangedCallbacks
        // After the first onCodeSent a token exists, so every later call goes out as a forced
        // resend of the code.
        if (mResendToken != null) {
            builder.setForceResendingToken(mResendToken);
        }
        PhoneAuthProvider.verifyPhoneNumber(builder.build());
    }

    private void registerOtp() {
        // Guards against a full pin being entered before onCodeSent has stored the verification
        // id.
        if (mVerificationId == null) {
            setSnackBarValidation("Please wait for the OTP to be sent.");
            return;
        }

        // The typed pin is checked only by Firebase during sign-in; a wrong code surfaces as a
        // failure in signInWithPhoneAuthCredential.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, otpText.getText().toString());
        signInWithPhoneAuthCredential(credential);


    }

    private void timerForOtp() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down 60000 ms in 1000 ms ticks, so the label runs from about 01:00 to 00:00,
        // separately from the 120-second timeout in setSendOtp.
        countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Gives minutes within the hour and seconds within the minute: for 59000 ms,
                // minutes 0 and seconds 59 give "00:59"; for 60000 ms, minutes 1 and seconds 60
                // minus 60 give "01:00".
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                otpTimer.setText(hms + getString(R.string.secs));
                Log.d("Login Activity", "onTick: " + otpTimer.getText().toString());

            }

            @Override
            public void onFinish() {
                // The last tick may not land on zero, so the label is set to 00:00 explicitly.
                otpTimer.setText("00:00" + getString(R.string.secs));
            }
        }.start();

    }

    private void pinEntry() {
        PinEntryEditText txtPinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        if (txtPinEntry != null) {
            // Fires once every pin box is filled; the keyboard is hidden before either path runs.
            txtPinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    hideKeyBoard(LoginActivity.this);
                       // The demo account bypasses the credential check entirely.
                       if(dummyAc.equals("Y")){
                           goToSplashScreen();
                       }else {
                           registerOtp();
                       }

                }
            });
        }
    }

    private void goToSplashScreen() {
        // Marks the user logged in and stores "+91" followed by the typed digits, then opens
        // HomeActivity with the demo flag as an extra; CLEAR_TOP removes any activities above an
        // existing HomeActivity.
        StemsPreferences.setLoggedIn(true);
        StemsPreferences.setMobileNumber("+91"+mobileNumber.getText().toString());
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.putExtra("dummyAC",dummyAc);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }



    @Override
    public void onClick(View v) {
        // Read once for both branches; the sign-in branch reads the same field again below.
        String mobileNo = mobileNumber.getText().toString();
        switch (v.getId()) {
            case R.id.sign_in_button:
                hideKeyBoard(LoginActivity.this);
                // Empty input shows the hint as an error and keeps the form visible.
                if(mobileNo.isEmpty()){
                    setSnackBarValidation(getString(R.string.mobile_number_hint));
                }else {
                    findViewById(R.id.login_layout).setVisibility(View.GONE);
                    String mobileNo1 = mobileNumber.getText().toString();
                    Log.d("Mobile number",mobileNumber.getText().toString());
                    // The demo account, named by the setting stems.demo.number, signs in without an
                    // OTP; with the setting unset there is none.
                        if(mobileNo1.equals(System.getProperty("stems.demo.number"))){
                        dummyAc = "Y";
                    }else {
                        // Real numbers are sent with the country code label prepended to the typed
                        // digits.
                        setSendOtp(countryCode.getText().toString() + mobileNumber.getText().toString());
                    }
                    // The timer starts on both paths, the demo one included, before any code has
                    // been sent.
                    timerForOtp();
                }
                break;
            case R.id.resend_text:
                // A resend needs a number and a network connection. The pin field is cleared so
                // the old code is not resubmitted, and setSendOtp adds the stored resend token.
                if (!mobileNo.isEmpty()){
                    if(HttpUtils.IsNetwork(getApplicationContext())) {
                        otpText.setText("");
                        setSendOtp(countryCode.getText().toString() + mobileNo);
                    }else
                        networkSnackBarForPost();
                }else
                    setSnackBarValidation(getString(R.string.mobile_number_hint));
                break;
        }
    }

    /**
     * Both the auto-verified credential from mCallbacks and the one built in registerOtp end up
     * here.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d("LoginActivity",task.getResult().getUser().getPhoneNumber());
                            FirebaseUser user = task.getResult().getUser();
                            StemsPreferences.setLoggedIn(true);
                            // Firebase returns the number in full international form, and only the
                            // last 10 characters are stored. For example, a 13-character "+91"
                            // number keeps its ten digits, and anything 10 characters or shorter
                            // is kept whole.
                            String base = user.getPhoneNumber();

                            if (base.length() > 10) {
                              base = base.substring(base.length() - 10);
                            }

                            StemsPreferences.setMobileNumber(base);

                            // Navigation happens first; the referral and topic work below runs on
                            // without being awaited and only updates or logs.
                            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                            // referral start
                            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                            // Marks a pending referral for this number as downloaded; only the
                            // first matching document is updated, and a failed query is ignored.
                            firestore.collection("ReferAFriend")
                                    .whereEqualTo("phone",base)
                                    .whereEqualTo("appStatus","App not downloaded")
                                    .get().addOnCompleteListener(task1 -> {
                                if(task1.isSuccessful()){
                                    if(task1.getResult().getDocuments().size()>0){
                                        firestore.document(task1.getResult().getDocuments().get(0).getReference().getPath())
                                                .update("appStatus","App Downloaded");
                                    }
                                }
                            });

                            // Subscribes every signed-in user to the shared topic; the result is
                            // only logged.
                            FirebaseMessaging.getInstance().subscribeToTopic("stemsAll")
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            String msg = "Subscribed";
                                            if (!task.isSuccessful()) {
                                                msg = "Subscribe failed";
                                            }
                                            Log.d("Topic subscribe", msg);
                                        }
                                    });


                        } else {
                            // Sign in failed, display a message and update the UI
                            Log.w("LoginActivity","signInWithCredential:failure",task.getException());
                            // A wrong code gives the invalid-credentials message; any other
                            // failure gives the generic one.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                                setSnackBarValidation("Invalid OTP. Please try again.");
                            } else {
                                setSnackBarValidation("Sign in failed. Please try again.");
                            }

                        }
                    }
                });
    }

    @Override
    void setSnackBarValidation(String msg) {
        // Anchored to main_layout, so the current layout must contain that view; the font is
        // loaded from assets on every call.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main_layout), msg,
                Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.WHITE);
        TextView textView = (TextView) snackbarView
                .findViewById(R.id.snackbar_text);
        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Regular.otf");
        textView.setTypeface(face);
        textView.setTextColor(Color.parseColor("#1C4A31"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbar.show();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of the default finish, so this activity
        // stays in its task.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }




}
