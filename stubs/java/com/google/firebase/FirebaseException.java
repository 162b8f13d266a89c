// Stand-in for Firebase common (not served here): the base error of the Firebase services.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
