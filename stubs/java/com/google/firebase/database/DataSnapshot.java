// Stand-in for Firebase Realtime Database (not served here): an immutable copy of the JSON node at a
// location; a missing node does not exist.
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    /** The node under `node` at the slash-separated `path`, or null when there is none. */
    static Object nodeAt(Object node, String path) {
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return node;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(nodeAt(value, path));
    }

    /**
     * Only casts the stored JSON value; Firebase instead converts the node into the requested
     * class.
     */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
