/*
 * Runs on IntentService's worker thread, one intent at a time, reading the current Firebase
 * instance id token. It saves the token to the private preferences file that SharedPrefUtil reads.
 * The intent's extras are never read, so any start of the service refreshes the saved token.
 */
package com.renrefen.gcm.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Started with extra key="register" after a sign-in: keeps this device's Firebase token in the
 * "application_preferences" file under "firebase_token", where the web pages read it.
 */
public class GcmIntentService extends IntentService {

    private static final String TAG = GcmIntentService.class.getSimpleName();

    public GcmIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getToken can return null while no token has been generated yet; a null passed to
        // putString removes the saved key instead of storing a value.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.i(TAG, "Firebase token: " + token);

        SharedPreferences.Editor editor = getSharedPreferences("application_preferences", Context.MODE_PRIVATE).edit();
        editor.putString("firebase_token", token);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later read through SharedPrefUtil sees the new token.
        editor.apply();
    }
}
