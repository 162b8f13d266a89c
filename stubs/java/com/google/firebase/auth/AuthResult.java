// Stand-in for Firebase Authentication (not served here): the result of a successful sign-in.
package com.google.firebase.auth;

/**
 * Empty here; Firebase's AuthResult also gives the signed-in user.
 */
public interface AuthResult {
}
