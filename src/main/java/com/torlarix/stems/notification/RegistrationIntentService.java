package com.torlarix.stems.notification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Registers this device for push messages: asks FCM for its registration token and logs it. A
 * failed request (no network, no Play services) is logged and otherwise ignored, as HomeActivity
 * does with its own token request.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegistrationService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                return;
            }
            Log.d(TAG, "FCM registration token: " + task.getResult());
        });
    }
}
