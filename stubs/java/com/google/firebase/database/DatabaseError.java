/*
 * Stand-in for a Firebase Realtime Database error; the stand-in database reports none.
 */
package com.google.firebase.database;

public class DatabaseError {

    /**
     * Null here; Firebase describes the error.
     */
    public String getMessage() {
        return null;
    }
}
