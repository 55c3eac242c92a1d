/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): why a read or a write failed.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
