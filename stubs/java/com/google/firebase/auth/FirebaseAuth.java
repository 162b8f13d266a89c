// Stand-in for Firebase Authentication (not served here): signing in with a phone credential succeeds
// only when its code is the one PhoneAuthProvider "sent" for its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String sentCode = PhoneAuthProvider.sentCode(credential.getVerificationId());
        if (sentCode != null && sentCode.equals(credential.getSmsCode())) {
            return Tasks.forResult(new AuthResult() {});
        }
        // A wrong code fails with a plain FirebaseException, where Firebase fails with
        // FirebaseAuthInvalidCredentialsException.
        return Tasks.forException(new FirebaseException("The sms verification code used to create the phone auth credential is invalid."));
    }
}
