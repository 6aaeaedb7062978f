// Stand-in for the real Firebase Auth entry point (firebase-auth is not served): phone sign-in
// against the codes that PhoneAuthProvider "sends" to the log; keeps the signed-in user in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    /** All state of the stand-in hangs off this field; setting it to null starts afresh. */
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;
    /** Verification id -> {phone number, code sent}. */
    private final Map<String, String[]> sentCodes = new HashMap<>();

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Succeeds only when the credential's code is the one sent for its verification id. */
    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        String[] sent = sentCodes.get(credential.getVerificationId());
        if (sent != null && sent[1].equals(credential.getSmsCode())) {
            currentUser = new FirebaseUser(sent[0]);
            source.setResult(new AuthResult(currentUser));
        } else {
            source.setException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The SMS verification code used to create the phone auth credential is invalid."));
        }
        return source.getTask();
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized void codeSent(String verificationId, String phoneNumber, String code) {
        sentCodes.put(verificationId, new String[] {phoneNumber, code});
    }
}
