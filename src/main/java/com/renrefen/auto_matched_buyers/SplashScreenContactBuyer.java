/*
 * Shows a splash layout while it sends one buyer inquiry, then moves to a success screen or back
 * to the contact form. onCreate loads the local user's details and starts Produce, which checks on
 * a background thread whether the device can reach a public web host. onPostExecute reads the
 * shared created_or_not flag: when the host is reachable it calls contactBuyers, which queues a
 * Volley form POST built from the intent extras. A reply with error false clears the stored
 * preferences and calls goToStartSelling; an error reply, a Volley failure or no connectivity
 * calls problemCreatingAccount, which reopens ContactBuyer.
 */
package com.renrefen.auto_matched_buyers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.renrefen.JSONParserPostListing;
import com.renrefen.R;
import com.renrefen.agronomy.base.MainApplication;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.utils.Constants;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenContactBuyer extends Activity {

    private String TAG = SplashScreenContactBuyer.class.getSimpleName();

    HashMap<String, String> selleRDetails;

    String mobile_number;

    SharedPreferences sharedPreference;

    private static String product = Constants.SERVER + "/app/text_v_2_create_product.php";

    public String paypal;
    public String western_union;
    public String mobile_money;
    public String lc;
    public String dl;
    public String tt;
    public String dp;
    /**
     * Inquiry endpoint that contactBuyers posts the form to; it is also passed to Produce.execute,
     * but doInBackground probes a different address.
     */
    String url = "http://api.example:8080/api/post_inquiries";
    /**
     * Intent extra keys written by startActivity and read back in problemCreatingAccount and
     * getParams; both sides must use these same constants.
     */
    static String MESSAGE = "message";
    static String RECEIVER_ID = "receiver_id";
    static String ITEM_ID = "item_id";
    static String CATEGORY = "category";
    static String RECEIVER_NAME = "receiver_name";

    /**
     * Shared outcome flag: the connectivity probe sets it in the background and onPostExecute
     * reads it to choose between posting and returning to the form; the Volley callbacks set it
     * again afterwards.
     */
    boolean created_or_not = false;
    JSONParserPostListing parser = new JSONParserPostListing();

    String tag = "produce";
    private static final String TAG_SUCCESS = "success";

    /**
     * Entry point for callers: packs the five inquiry values into extras under the keys above and
     * launches this screen, which posts them without further input.
     */
    public static void startActivity(Context context, String message, String receiver_id, String receiver_name, String item_id, String category) {
        Intent intent = new Intent(context, SplashScreenContactBuyer.class);
        intent.putExtra(MESSAGE, message);
        intent.putExtra(RECEIVER_ID, receiver_id);
        intent.putExtra(RECEIVER_NAME, receiver_name);
        intent.putExtra(ITEM_ID, item_id);
        intent.putExtra(CATEGORY, category);
        context.startActivity(intent);
        Log.i("message", message + receiver_id + item_id + category);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_post_listing);

        // Private "MyPrefs" store, wiped by clearSharedPreferance only after the server accepts
        // the inquiry.
        sharedPreference = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        /********* Get the seller's details from the local database **********/
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        // The map's "uid" entry becomes sender_id in getParams, so the user must already be stored
        // locally before this screen opens.
        selleRDetails = db.getUserDetails();
        mobile_number = selleRDetails.get("mobileNumber");

        // The post is sent only after this probe finishes; onPostExecute then calls contactBuyers
        // or problemCreatingAccount.
        new Produce().execute(url);
    }

    private void goToStartSelling() {
        // Sets a static flag on another activity before leaving; finish() removes the splash so
        // Back does not return to it.
        com.renrefen.MainActivity.fisrtTimeOrNot = "first";
        Intent i = new Intent(this, ContactBuyerSuccessMessage.class);
        startActivity(i);
        finish();
    }

    /**
     * Failure path: reopens ContactBuyer with the receiver's name, id and category plus "1"; the
     * message and item id are not passed on. getExtras() must be non-null, which holds when the
     * screen was started through startActivity.
     */
    public void problemCreatingAccount() {
        String receiver_name = getIntent().getExtras().getString(RECEIVER_NAME);
        String receiver_id = getIntent().getExtras().getString(RECEIVER_ID);
        String category = getIntent().getExtras().getString(CATEGORY);
        ContactBuyer.startActivityMessage(this, receiver_name, receiver_id, category, "1");
        finish();
    }

    private void clearSharedPreferance() {
        SharedPreferences.Editor editor = sharedPreference.edit();
        // Removes every key in MyPrefs, not only inquiry data; apply() writes to disk
        // asynchronously.
        editor.clear();
        editor.apply();

    }

    /**
     * Posts the inquiry to the server
     */
    private void contactBuyers() {
        // Form-encoded POST; the reply must be JSON with a boolean "error" and a string "message",
        // otherwise getBoolean or getString throws JSONException.
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response: " + response);

                try {

                    JSONObject obj = new JSONObject(response);

                    // check for error flag
                    if (obj.getBoolean("error") == false) {
                        created_or_not = true;
                        // inquiry successfully posted

                        String message = obj.getString("message");

                        Log.e(TAG, "Record Saved" + message);
                        clearSharedPreferance();

                        goToStartSelling();

                    } else {
                        // Error in posting the inquiry
                        Toast.makeText(getApplicationContext(),
                                "" + obj.getString("message"),
                                Toast.LENGTH_LONG).show();
                        // The server's own message is toasted before the user is sent back to the
                        // contact form.
                        problemCreatingAccount();
                    }

                } catch (JSONException e) {
                    // A reply that cannot be parsed only shows a toast: no navigation happens and
                    // the splash stays open.
                    Log.e(TAG, "json parsing error: " + e.getMessage());
                    Toast.makeText(getApplicationContext(),
                            "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Navigation happens first; networkResponse is null when no HTTP reply arrived,
                // for example on a timeout, and then logs as "null".
                problemCreatingAccount();
                NetworkResponse response = error.networkResponse;
                created_or_not = false;

                Log.e(TAG, "Volley error: " + error.getMessage() + ", code: " + response);
                Toast.makeText(getApplicationContext(),
                        "Volley error: " + error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("sender_id", selleRDetails.get("uid"));
                params.put("receiver_id", getIntent().getExtras().getString(RECEIVER_ID));
                params.put("item_id", getIntent().getExtras().getString(ITEM_ID));
                params.put("message", getIntent().getExtras().getString(MESSAGE));
                params.put("category", getIntent().getExtras().getString(CATEGORY));

                Log.e("Posting", selleRDetails.get("uid") + "   RECEIVER_ID: " + getIntent().getExtras().getString(RECEIVER_ID) + "   item_id " + getIntent().getExtras().getString(ITEM_ID) + "   message: " + getIntent().getExtras().getString(MESSAGE) + "  category: " + getIntent().getExtras().getString(CATEGORY));
                return params;
            }


        };

        // Adding request to request queue
        MainApplication.instance().addToRequestQueue(strReq);

    }

    /**
     * Reachability probe that runs off the main thread; its result travels through created_or_not,
     * and the returned String is always null.
     */
    private class Produce extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no active network, which counts as
            // unreachable without trying a connection.
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    URL url = new URL("http://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    // Connect timeout is 3000 ms; no read timeout is set, so a slow reply can keep
                    // the task running longer.
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    // Only status 200 counts as reachable; any other code, a malformed URL or an
                    // IOException sets the flag to false.
                    if (urlc.getResponseCode() == 200) {
                        created_or_not = true;

                    } else {
                        created_or_not = false;


                    }
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                    created_or_not = false;


                } catch (IOException e) {
                    e.printStackTrace();
                    created_or_not = false;


                }
            } else {
                created_or_not = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread, so contactBuyers queues the request and
            // problemCreatingAccount starts the next activity from there.
            if (created_or_not) {
                Log.i("onPostExecute", "in here onPostExecute");
                contactBuyers();


            } else {
                Log.i("onPostExecute", "in here");
                problemCreatingAccount();

            }


        }
    }

}
