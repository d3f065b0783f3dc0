/*
 * A background task checks for a network and a reachable probe URL, posts the saved sign-up values
 * for registration and stores the returned user. It records the outcome in two fields instead of
 * in the task's result. onPostExecute reads those fields on the main thread: success starts the
 * notification registration service and MyAccount, and anything else restarts sign-up carrying the
 * message. The splash always finishes, so Back never returns to it.
 */
package com.renrefen.sign.up;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.gcm.gcm.GcmIntentService;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.library.UserFunctions;
import com.renrefen.my_account.MyAccount;
import com.renrefen.sign.in.LoginActivity;
import com.renrefen.sign.up.dialoge.CountySelection;
import com.renrefen.sign.up.dialoge.DistrictSelection;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Started by Gender: registers what the sign-up steps saved in "MyPrefs", stores the new user
 * like LoginActivity does and opens MyAccount. On failure the wizard starts again with the
 * server's message (or a connection message) shown on its first step.
 */
public class SplashActivity extends Activity {

    /**
     * Becomes true only after the user is stored; every earlier return or exception leaves it
     * false.
     */
    boolean created_or_not = false;
    /**
     * Kept when the network or the probe fails or an exception is thrown; replaced only by a
     * server error message.
     */
    String message = "No internet connection.\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_post_listing);
        ((TextView) findViewById(R.id.textView__postlisting)).setText("Creating your account");
        new Register().execute();
    }

    private class Register extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // With no network, everything is skipped and the task returns null with the defaults,
            // which shows the connection message.
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    // A probe that answers with anything but 200 also leaves the defaults in
                    // place.
                    if (urlc.getResponseCode() == 200) {
                        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        // Each step stored its value in MyPrefs under its own key; a key that was
                        // never saved is sent as an empty string.
                        params.add(new BasicNameValuePair("mobile_number", prefs.getString(PhoneNumber.PHONE_NUMBER, "")));
                        params.add(new BasicNameValuePair("first_name", prefs.getString(UserName.FIRST_NAME, "")));
                        params.add(new BasicNameValuePair("last_name", prefs.getString(UserName.LAST_NAME, "")));
                        params.add(new BasicNameValuePair("country", prefs.getString(Country.COUNTRY, "")));
                        params.add(new BasicNameValuePair("country_id", prefs.getString(CountySelection.COUNTRY_ID, "")));
                        params.add(new BasicNameValuePair("district", prefs.getString(District.DISTRICT, "")));
                        params.add(new BasicNameValuePair("district_id", prefs.getString(DistrictSelection.DISTRICT_ID, "")));
                        params.add(new BasicNameValuePair("market", prefs.getString(Market.MARKET, "")));
                        params.add(new BasicNameValuePair("password", prefs.getString(Password.PASSWORD, "")));
                        params.add(new BasicNameValuePair("birthday", prefs.getString(Birthday.BIRTHDAY, "")));
                        params.add(new BasicNameValuePair("gender", prefs.getString(Gender.GENDER, "")));

                        // registerUser returns the server's JSON; success is read from
                        // LoginActivity.KEY_SUCCESS and must equal 1.
                        JSONObject json = new UserFunctions().registerUser(params);
                        if (json.getInt(LoginActivity.KEY_SUCCESS) == 1) {
                            // Only the first entry of the user array is used; a missing array or
                            // key throws JSONException, which is caught below, so the wizard
                            // restarts with the default message.
                            JSONObject json_user = json.getJSONArray("user").getJSONObject(0);
                            new UserFunctions().logoutUser(getApplicationContext());
                            new DatabaseHandler(getApplicationContext()).addUser(json_user.getString(LoginActivity.KEY_MOBILE_NUMBER),
                                    json_user.getString(LoginActivity.KEY_AUTH_TOKEN),
                                    json_user.getString(LoginActivity.KEY_UID),
                                    json_user.getString(LoginActivity.KEY_USER_NAME),
                                    json_user.getString(LoginActivity.KEY_FIREBASE_TOKEN),
                                    json_user.getString(LoginActivity.KEY_CREATED_AT));
                            // Set last, so an exception from logoutUser or addUser still counts as
                            // not created.
                            created_or_not = true;
                        } else {
                            // For example, a server error message "Number already registered"
                            // becomes "Number already registered.\n".
                            message = json.getString(LoginActivity.KEY_ERROR_MSG) + ".\n";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including JSON or I/O errors, ends as a failed registration.
                    created_or_not = false;
                }
            }
            // The result is unused; onPostExecute reads created_or_not and message, which this
            // background thread has finished writing by then.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (created_or_not) {
                Intent gcm = new Intent(SplashActivity.this, GcmIntentService.class);
                // The service reads the extra named key; "register" is the value sent here after
                // sign-up.
                gcm.putExtra("key", "register");
                startService(gcm);
                startActivity(new Intent(SplashActivity.this, MyAccount.class));
            } else {
                Intent signUp = new Intent(SplashActivity.this, SignUpFragmentActivity.class);
                // ARG_POSITION set to "no_connection", together with message, is what PhoneNumber
                // shows on return, even when the real cause was a server error.
                signUp.putExtra(PhoneNumber.ARG_POSITION, "no_connection");
                signUp.putExtra("message", message);
                startActivity(signUp);
            }
            // finish removes the splash in both cases, so Back from MyAccount or from the wizard
            // does not reopen it and run registration again.
            finish();
        }
    }
}
