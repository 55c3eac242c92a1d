/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in the JSON tree.
 * Reads and writes go to the file at once; results reach the listeners on the main thread, as the real
 * client delivers them.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    private final String[] path;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        try {
            final DataSnapshot snapshot = new DataSnapshot(null, FirebaseDatabase.read()).child(String.join("/", path));
            mainThread.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError(e.toString());
            mainThread.post(() -> listener.onCancelled(error));
        }
    }

    public void setValue(Object value, final CompletionListener listener) {
        DatabaseError error = null;
        try {
            JSONObject root = FirebaseDatabase.read();
            JSONObject node = root;
            for (int i = 0; i < path.length - 1; i++) {
                JSONObject next = node.optJSONObject(path[i]);
                if (next == null) {
                    next = new JSONObject();
                    node.put(path[i], next);
                }
                node = next;
            }
            node.put(path[path.length - 1], JSONObject.wrap(value));
            FirebaseDatabase.write(root);
        } catch (Exception e) {
            error = new DatabaseError(e.toString());
        }
        final DatabaseError result = error;
        mainThread.post(() -> listener.onComplete(result, this));
    }
}
