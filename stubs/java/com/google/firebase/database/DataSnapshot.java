/*
 * Stand-in for a Firebase Realtime Database snapshot: an empty location.
 */
package com.google.firebase.database;

import java.util.Collections;

public class DataSnapshot {

    public Iterable<DataSnapshot> getChildren() {
        return Collections.emptyList();
    }

    public <T> T getValue(Class<T> valueType) {
        return null;
    }
}
