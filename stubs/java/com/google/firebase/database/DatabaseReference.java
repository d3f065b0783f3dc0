/*
 * Stand-in for a Firebase Realtime Database location: nothing is stored, so a read delivers an empty snapshot.
 */
package com.google.firebase.database;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path + "/" + name);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot());
    }
}
