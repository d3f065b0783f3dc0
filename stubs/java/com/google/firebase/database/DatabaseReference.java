/*
 * Stand-in for a Firebase Realtime Database location: nothing is stored, so a read delivers an empty snapshot.
 */
package com.google.firebase.database;

public class DatabaseReference {

    public DatabaseReference child(String name) {
        return new DatabaseReference();
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // Called now; Firebase calls back later, on the main thread.
        listener.onDataChange(new DataSnapshot());
    }
}
