/*
 * Shows a splash screen while a buyer's inquiry is sent to a seller. The static startActivity
 * packs the message, receiver, item and category into intent extras. onCreate loads the signed-in
 * user's details, then the Produce task checks for an active network and probes an external site.
 * If reachable, contactBuyers posts the extras plus the user's uid through Volley. On success it
 * clears "MyPrefs" and moves to ContactSellerSuccessMessage. Otherwise, or on a failed probe or
 * request error, it reopens ContactInputSeller for the same receiver. created_or_not carries the
 * probe outcome from the background thread to onPostExecute.
 */
package com.renrefen.inputs.view;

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
import com.renrefen.MainActivity;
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

public class SplashScreenContactSeller extends Activity {

    private static final String TAG_SUCCESS = "success";
    private static String product = Constants.SERVER + "/market/text_v_2_create_product.php";
    private String TAG = SplashScreenContactSeller.class.getSimpleName();

    /**
     * The endpoint contactBuyers posts the inquiry form to.
     */
    String url = "http://market.example:8080/api/post_inquiries";

    /**
     * Set by the background probe and read in onPostExecute to decide between posting and
     * returning to the form; the response handlers also overwrite it.
     */
    boolean created_or_not = false;
    JSONParserPostListing parser = new JSONParserPostListing();
    String mobile_number;
    public String dl, dp, lc, tt, western_union, paypal, mobile_money;
    SharedPreferences sharedPreference;
    HashMap<String, String> selleRDetails;

    /**
     * Extra keys shared by startActivity, problemCreatingAccount and getParams, which all read the
     * same intent extras.
     */
    static String MESSAGE = "message";
    static String RECEIVER_ID = "receiver_id";
    static String ITEM_ID = "item_id";
    static String CATEGORY = "category";
    static String RECEIVER_NAME = "receiver_name";
    String tag = "produce";

    /**
     * All five extras are read back later, by getParams when the request is sent and by
     * problemCreatingAccount when returning to the form.
     */
    public static void startActivity(Context context, String message, String receiver_id, String receiver_name, String item_id, String category) {
        Intent intent = new Intent(context, SplashScreenContactSeller.class);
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
        setContentView(R.layout.splash_contact_seller);
        sharedPreference = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        // The map supplies "mobileNumber" here and "uid" as sender_id in the posted form.
        selleRDetails = db.getUserDetails();
        mobile_number = selleRDetails.get("mobileNumber");
        // Nothing is posted until the Produce probe finishes and reports success.
        new Produce().execute(url);
    }

    private void goToStartSelling() {
        // The static flag on MainActivity is set before navigating; finish() keeps the splash out
        // of the back stack.
        MainActivity.fisrtTimeOrNot = "first";
        Intent intent = new Intent(this, ContactSellerSuccessMessage.class);
        startActivity(intent);
        finish();
    }

    public void problemCreatingAccount() {
        // Return to the contact form for the same seller
        String receiver_name = getIntent().getExtras().getString(RECEIVER_NAME);
        String receiver_id = getIntent().getExtras().getString(RECEIVER_ID);
        ContactInputSeller.startActivityMessage(SplashScreenContactSeller.this, receiver_name, receiver_id, "1");
        finish();
    }

    private void clearSharedPreferance() {
        SharedPreferences.Editor editor = sharedPreference.edit();
        // clear() removes every key in "MyPrefs", and it is called only after the server reports
        // no error.
        editor.clear();
        editor.apply();
    }

    /*Posts the inquiry to the seller through the server*/
    private void contactBuyers() {
        // A Volley POST whose form body comes from getParams; both listeners run on the main
        // thread, so they can toast and start activities.
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response: " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Check for error node in json
                    if (!obj.getBoolean("error")) {
                        created_or_not = true;
                        String message = obj.getString("message");
                        Log.e(TAG, "Record Saved" + message);
                        clearSharedPreferance();
                        goToStartSelling();
                    } else {
                        // Get the error message
                        String errorMsg = obj.getString("message");
                        Toast.makeText(getApplicationContext(), errorMsg + "", Toast.LENGTH_LONG).show();
                        problemCreatingAccount();
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "json parsing error: " + e.getMessage());
                    Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Navigation back to the form happens before logging, so every request error
                // returns the user to the contact screen.
                problemCreatingAccount();
                NetworkResponse networkResponse = error.networkResponse;
                created_or_not = false;
                Log.e(TAG, "Volley error: " + error.getMessage() + ", code: " + networkResponse);
                Toast.makeText(getApplicationContext(), "Volley error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when the request is built for sending, so the values are read
                // from the intent at that moment.
                Map<String, String> params = new HashMap<String, String>();
                params.put("sender_id", selleRDetails.get("uid"));
                params.put("receiver_id", getIntent().getExtras().getString(RECEIVER_ID));
                params.put("item_id", getIntent().getExtras().getString(ITEM_ID));
                params.put("message", getIntent().getExtras().getString(MESSAGE));
                params.put("category", getIntent().getExtras().getString(CATEGORY));
                Log.e("Posting", selleRDetails.get("uid") +
                        "   RECEIVER_ID: " + getIntent().getExtras().getString(RECEIVER_ID) +
                        "   item_id " + getIntent().getExtras().getString(ITEM_ID) +
                        "   message: " + getIntent().getExtras().getString(MESSAGE) +
                        "  category: " + getIntent().getExtras().getString(CATEGORY));
                return params;
            }
        };

        // Adding request to request queue
        MainApplication.instance().addToRequestQueue(strReq);
    }

    // Checks the internet connection off the UI thread before posting
    private class Produce extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            //Check for internet connection
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // The probe is skipped entirely when there is no active, connected network, which
            // counts as failure.
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    URL url = new URL("http://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000); // Set Timeout is 3 sec
                    urlc.connect();
                    // Only HTTP 200 within the 3-second connect timeout counts as reachable; any
                    // other code or an I/O error leads to problemCreatingAccount.
                    if (urlc.getResponseCode() == 200) {             // Successful response
                        created_or_not = true;
                    } else {
                        created_or_not = false;
                    }
                } catch (MalformedURLException e1) {
                    // Error
                    e1.printStackTrace();
                    created_or_not = false;
                } catch (IOException e) {
                    // Error
                    e.printStackTrace();
                    created_or_not = false;
                }
            } else // No Internet
            {
                created_or_not = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread once the probe ends: success starts the Volley post, and
            // failure returns to the contact form.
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
