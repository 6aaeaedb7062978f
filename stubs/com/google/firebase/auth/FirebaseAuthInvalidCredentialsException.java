// Stand-in for the real Firebase Auth FirebaseAuthInvalidCredentialsException: raised for a
// malformed phone number or a wrong verification code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String code, String message) {
        super(code + ": " + message);
    }
}
