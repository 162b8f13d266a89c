// Stand-in for Firebase Realtime Database (not served here): a location in the database. The data is
// a JSON tree read from the file named by the system property "firebase.database.file", read again at
// each listener registration; no property, no file or no node at the path gives a snapshot that does
// not exist. The answer is posted to the main thread, as the real service answers asynchronously there.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        String fileName = System.getProperty("firebase.database.file");
        Object root = null;
        if (fileName != null && new File(fileName).isFile()) {
            try {
                root = new JSONObject(new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                mainHandler.post(() -> listener.onCancelled(new DatabaseError()));
                return;
            }
        }
        final DataSnapshot snapshot = new DataSnapshot(DataSnapshot.nodeAt(root, path));
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }
}
