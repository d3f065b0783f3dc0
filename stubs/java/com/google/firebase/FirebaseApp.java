/*
 * Stand-in for Firebase (not served by any registry here): initialising is remembered, nothing is contacted.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    /**
     * Context ignored; Firebase reads its options from the app's resources.
     */
    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
