// Stand-in for Firebase Authentication (not served here): phone number verification. No SMS is sent:
// verifyPhoneNumber makes a random 6-digit code, keeps it for a new verification id and calls
// onCodeSent on the main thread. Nothing is auto-verified. A test reads the code with lastSentCode().
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String> sentCodes = new HashMap<>();
    private static String lastSentCode;

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** For tests only: the code of the latest verifyPhoneNumber call, or null before any. */
    public static synchronized String lastSentCode() {
        return lastSentCode;
    }

    static synchronized String sentCode(String verificationId) {
        return sentCodes.get(verificationId);
    }

    /**
     * phoneNumber, timeout and activity are ignored, so any number gets a code, where Firebase
     * reports a malformed one through onVerificationFailed.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", new SecureRandom().nextInt(1000000));
        synchronized (PhoneAuthProvider.class) {
            sentCodes.put(verificationId, code);
            lastSentCode = code;
        }
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        /**
         * Abstract here, so each callback must implement it; Firebase gives onCodeSent an empty
         * default body.
         */
        public abstract void onCodeSent(String verificationId, ForceResendingToken token);

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }

    public static class ForceResendingToken {
    }
}
