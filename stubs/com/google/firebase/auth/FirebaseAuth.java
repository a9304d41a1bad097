// Stand-in for Firebase phone sign-in, which no registry here serves: it signs in only with the
// code that PhoneAuthProvider "sent" for the credential's verification id, and signs out.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    /** The signed-in phone number, or null when nobody is signed in. */
    private String phoneNumber;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String number = PhoneAuthProvider.numberFor(credential);
        if (number == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        phoneNumber = number;
        return Tasks.forResult((AuthResult) new AuthResult() {
        });
    }

    public void signOut() {
        phoneNumber = null;
    }
}
