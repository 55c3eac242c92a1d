/*
 * Stand-in for the Firebase Realtime Database client (the service can't be reached here): a small working
 * replacement that keeps the whole database as one JSON tree in the file named by the system property
 * firebase.database.file. Only the members the app calls are here.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path.split("/"));
    }

    private static File file() {
        return new File(System.getProperty("firebase.database.file", ""));
    }

    static synchronized JSONObject read() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8));
    }

    static synchronized void write(JSONObject root) throws IOException, JSONException {
        Files.write(file().toPath(), root.toString(2).getBytes(StandardCharsets.UTF_8));
    }
}
