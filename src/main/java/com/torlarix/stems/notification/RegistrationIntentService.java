package com.torlarix.stems.notification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Gets this device's FCM registration token and, once it has one, tells the app through the
 * local broadcast "registrationComplete" that HomeActivity listens for.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegistrationService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The task completes on the main thread, possibly after this service has stopped, so the
        // broadcast goes through the application context.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                return;
            }
            Log.d(TAG, "FCM registration token: " + task.getResult());
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("registrationComplete"));
        });
    }
}
