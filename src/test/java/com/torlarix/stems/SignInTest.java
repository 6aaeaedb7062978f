/*
 * Checks sign-in from app start through to a signed-in member. SplashScreen routes to
 * LoginActivity or HomeActivity depending on whether Auth has a user, and the number form refuses
 * an empty number. A code is sent and read back with sentCode, and only that code signs in. Demo
 * sign-in is controlled by a system property, and an SMS Retriever broadcast fills in the PIN. The
 * send happens on the looper, so each step idles before reading the code or the next screen.
 */
package com.torlarix.stems;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.torlarix.helper.StemsPreferences;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignInTest extends StemsCase {

    @Test
    public void startWithNobodySignedInOpensSignIn() {
        start(SplashScreen.class);
        // With no Auth user, SplashScreen goes to LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void startWhenSignedInOpensHome() {
        // signIn leaves a current Auth user, so SplashScreen goes home.
        signIn("+919876543210");
        start(SplashScreen.class);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signInScreenShowsNumberFormAndTerms() {
        LoginActivity login = start(LoginActivity.class);
        // "[Mobile number]" is the empty number field's hint, bracketed by texts.
        assertTrue(texts(login).containsAll(java.util.Arrays.asList("+91", "[Mobile number]", "Sign in",
                "By Continuing, you agree to our Terms & Conditions and Privacy Policy.")));
    }

    @Test
    public void emptyNumberIsRefused() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.sign_in_button).performClick();
        idle();
        // The refusal reuses the number hint as its message, and the form stays on screen.
        snackbarShows(login, login.getString(R.string.mobile_number_hint));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void theSentCodeSignsInAndMarksTheReferral() {
        // The referral holds the ten digits without +91, and a successful sign-in must update it.
        put("ReferAFriend/r1", "phone", "9876543210", "appStatus", "App not downloaded");
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_number_text)).setText("9876543210");
        login.findViewById(R.id.sign_in_button).performClick();
        idle();
        assertEquals(View.GONE, login.findViewById(R.id.login_layout).getVisibility());
        String code = sentCode();

        EditText pin = login.findViewById(R.id.txt_pin_entry);
        // Any code other than the sent one. 111111 is used when the sent code happens to be
        // 000000, so the wrong entry never matches.
        pin.setText(code.equals("000000") ? "111111" : "000000");
        idle();
        // A wrong code starts no screen.
        assertNull(nextStarted());

        pin.setText("");
        pin.setText(code);
        idle();
        // The right code goes to SplashScreen with Auth holding the +91 form and preferences
        // holding the bare number. It also marks the referral.
        assertEquals(SplashScreen.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("+919876543210", com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        assertEquals("9876543210", StemsPreferences.getMobileNumber());
        assertEquals("App Downloaded", doc("ReferAFriend/r1").getString("appStatus"));
    }

    @Test
    public void demoNumberOpensHomeWithoutCodeOnlyWhenSet() {
        // Without the property, the demo number gets no shortcut and no screen starts.
        assertNull(demoSignIn());
        System.setProperty("stems.demo.number", "5550100100");
        try {
            Intent home = demoSignIn();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            assertEquals("Y", home.getStringExtra("dummyAC"));
        } finally {
            // Cleared in finally, so a failed assertion cannot leave demo mode on for later tests.
            System.clearProperty("stems.demo.number");
        }
    }

    /**
     * Enters the number and a PIN without waiting for any code, and returns the screen started, or
     * null.
     */
    private Intent demoSignIn() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_number_text)).setText("5550100100");
        login.findViewById(R.id.sign_in_button).performClick();
        ((EditText) login.findViewById(R.id.txt_pin_entry)).setText("123456");
        idle();
        return nextStarted();
    }

    @Test
    public void retrievedSmsFillsThePin() {
        OtpLayoutActivity otp = start(OtpLayoutActivity.class, new Intent().putExtra("number", "9876543210"));
        // A successful SMS Retriever broadcast, from which the screen takes the six-digit code.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your Stems code is 482913."));
        idle();
        assertEquals("482913", ((EditText) otp.findViewById(R.id.txt_pin_entry)).getText().toString());
    }
}
