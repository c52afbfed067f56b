package com.google.firebase.database;

/** Stand-in for the Realtime Database read listener. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);
    void onCancelled(DatabaseError error);
}
