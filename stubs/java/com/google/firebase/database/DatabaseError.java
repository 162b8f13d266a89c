// Stand-in for Firebase Realtime Database (not served here): why a read was cancelled.
package com.google.firebase.database;

/**
 * Empty here, whereas Firebase's DatabaseError carries a code, message and details.
 */
public class DatabaseError {
}
