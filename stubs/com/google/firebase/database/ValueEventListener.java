/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): receives a read's result.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
