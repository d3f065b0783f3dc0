/*
 * Shows the buyers matched to one produce item and opens a buyer's details when a row is tapped.
 * The static launchers save the produce name, id and optional district in the "MyPrefs"
 * preferences and start the activity with the same values as extras. onCreate reads the user from
 * the local database, builds the list and runs a connectivity probe. Only when the probe succeeds
 * does it POST to the buyers endpoint, parse the JSON into BuyerBean rows and refresh the adapter.
 * Any failure shows the no-connection panel and a snackbar, and the retry button runs the probe
 * again.
 */
package com.renrefen.auto_matched_buyers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renrefen.R;
import com.renrefen.agronomy.base.MainApplication;
import com.renrefen.auto_matched_buyers.adapter.AutoMatchAdapter;
import com.renrefen.auto_matched_buyers.adapter.BuyerAdapter;
import com.renrefen.auto_matched_buyers.model.BuyerBean;
import com.renrefen.gcm.helper.SimpleDividerItemDecoration;
import com.renrefen.library.DatabaseHandler;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The preference fields are static so the static launchers can write to them before any instance
 * exists, and onCreate reassigns them so they are also set when the activity starts some other
 * way.
 */
public class Buyers extends AppCompatActivity {

    /**
     * Assigned in onCreate before the first probe starts; the retry click, the probe callback and
     * both Volley callbacks all use it, so it must be set before any of them run.
     */
    public static ProgressBar progress_bar_buyers;

    private RecyclerView recyclerView;
    /**
     * Backing list shared with mAdapter; parsed rows are appended here in server order, and click
     * positions from the touch listener index straight into it.
     */
    private ArrayList<BuyerBean> buyerArrayList;

    /**
     * Hidden at start and on a successful probe; shown whenever the probe or the fetch fails,
     * which is the only way to reach retry_buyer.
     */
    LinearLayout linearLayout_no_connection;
    Button retry_buyer;


    private CoordinatorLayout coordinatorLayout;
    /**
     * Written on the background thread in doInBackground and read in onPostExecute on the main
     * thread; 1 means the probe got HTTP 200, 0 means any other status or an exception.
     */
    private int internetConnection = 0;

    private String TAG = Buyers.class.getSimpleName();
    static String produce_name;

    /**
     * POST target used by fetchAutoMatchedBuyers.
     */
    String url = "http://produce-api.example:8080/api/buyers_details";

    //For getting produce id
    String produce_id;

    //for User details
    String uid;

    /**
     * Map returned by the local database; only the "mobileNumber" and "uid" keys are read from it.
     */
    HashMap<String, String> selleRDetails;
    String mobile_number;
    BuyerAdapter mAdapter;
    /**
     * "MyPrefs" file holding produce_name, produce_id and district_id, written by saveParameter
     * and read by onStart and getParams.
     */
    static SharedPreferences sharedPreference;
    String district_id;
    String name;
    //for Tagging
    static SharedPreferences sharedPreferences;
    /**
     * Name of the preferences file where category() stores the key "category".
     */
    public static String PREF_NAME_CATEGORY = "category";

    /**
     * Opens both preference files first because saveParameter dereferences sharedPreference.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen.
     */
    public static void StartActivity(Context context, String produce_name, String produce_id) {
        sharedPreference = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        sharedPreferences = context.getSharedPreferences(PREF_NAME_CATEGORY,Context.MODE_PRIVATE);
        Intent intent = new Intent(context, Buyers.class);
        intent.putExtra("produce_name", produce_name);
        intent.putExtra("produce_id", produce_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // Passes a null district; SharedPreferences treats putString with null as a remove, so a
        // district saved by an earlier launch is cleared.
        saveParameter(produce_name,produce_id,null);
    }

    /**
     * Unlike StartActivity, this opens only "MyPrefs"; the category file is opened later in
     * onCreate. The district is sent both as an extra and in preferences.
     */
    public static void StartActivityFromDistrict(Context context, String produce_name, String produce_id, String district_id) {
        sharedPreference = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Intent intent = new Intent(context, Buyers.class);
        intent.putExtra("produce_name", produce_name);
        intent.putExtra("produce_id", produce_id);
        intent.putExtra("district_id", district_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        saveParameter(produce_name,produce_id,district_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyers);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Reopened here because the static fields may still be null if the activity was started
        // without one of the launchers.
        sharedPreferences = getSharedPreferences(PREF_NAME_CATEGORY,Context.MODE_PRIVATE);
        sharedPreference = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        //For Buyer
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        // Fetching user details from the local database
        selleRDetails = db.getUserDetails();
        // HashMap.get gives null for a missing key, so uid and mobile_number can be null and are
        // passed on as is.
        mobile_number = selleRDetails.get("mobileNumber");
        uid = selleRDetails.get("uid");

        // With no extras, getExtras() returns null and the call throws. The sentinel
        // "from_details" then tells getParams to read the produce values from preferences instead
        // of the intent.
        try {
            name = getIntent().getExtras().getString("produce_name");
        } catch (RuntimeException e) {
            name = ("from_details");
        }

        linearLayout_no_connection = (LinearLayout) findViewById(R.id.no_connection);
        linearLayout_no_connection.setVisibility(View.GONE);

        retry_buyer = (Button) findViewById(R.id.retry_buyer);
        // Retry hides the panel, shows the spinner and repeats the probe, so a fetch only runs
        // again after the probe succeeds.
        retry_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout_no_connection.setVisibility(View.GONE);
                progress_bar_buyers.setVisibility(View.VISIBLE);
                checkInternetConnection();
            }
        });


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_buyers);
        buyerArrayList = new ArrayList<>();
        mAdapter = new BuyerAdapter(this, buyerArrayList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // The touch listener reports adapter positions; each one picks a bean from buyerArrayList,
        // which stays in step with the adapter because both share the same list.
        recyclerView.addOnItemTouchListener(new AutoMatchAdapter.RecyclerTouchListener(this, recyclerView, new AutoMatchAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                //view for position and view whatever
                String title = buyerArrayList.get(position).getName();
                String id = buyerArrayList.get(position).getBuyers_id();
                // Name and id are joined with no separator; for example "A" and "12" show as
                // "A12".
                Toast.makeText(Buyers.this, "" + title + id, Toast.LENGTH_SHORT).show();
                // Saves the category before opening the details screen, so the value is already
                // written when BuyerDetails starts.
                category("buyer");
                // Passes every field of the tapped bean, plus the seller's own mobile_number from
                // the local database.
                BuyerDetails.startActivity(Buyers.this, buyerArrayList.get(position).getBuyers_id(), buyerArrayList.get(position).getComodity_id(), buyerArrayList.get(position).getComodity_name(),
                        buyerArrayList.get(position).getPrice(), buyerArrayList.get(position).getCurrency(), buyerArrayList.get(position).getUnit(),buyerArrayList.get(position).getName(),buyerArrayList.get(position).getDistrict_no(),
                        buyerArrayList.get(position).getProfile_image(),buyerArrayList.get(position).getVerification_status(),buyerArrayList.get(position).getFirebase_token(),buyerArrayList.get(position).getSupply_ability_minimum(),
                        buyerArrayList.get(position).getSupply_ability_unit(),buyerArrayList.get(position).getOne_time(),buyerArrayList.get(position).getWeekly(),buyerArrayList.get(position).getMonthly(),buyerArrayList.get(position).getYearly(),
                        buyerArrayList.get(position).getTerms_and_conditions_title(),buyerArrayList.get(position).getTerms_and_conditions_description(),mobile_number);
            }
        }));

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // Must be assigned before checkInternetConnection below, because its callbacks hide or
        // show this bar.
        progress_bar_buyers = (ProgressBar) findViewById(R.id.progressBar_buyers);
        progress_bar_buyers.setVisibility(View.VISIBLE);
        checkInternetConnection();
    }


    /**
     * Stores the label under the key "category" in the category file; apply() updates memory at
     * once and writes to disk in the background.
     */
    private void category(String category){
        Log.e("category",category);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("category", category );
        editor.apply();
    }

    /**
     * Reads the title from preferences, not the intent; with nothing saved it becomes "Buyers for
     * ".
     */
    @Override
    protected void onStart() {
        super.onStart();
        setTitle("Buyers for " + sharedPreference.getString("produce_name", ""));
    }

    /**
     * Probes reachability with an anonymous AsyncTask: a GET to a fixed HTTPS address with a 3000
     * ms connect timeout. Only status 200 counts as online; a redirect or any exception counts as
     * offline. The result is passed through the internetConnection field, not the task's return
     * value, which is always null.
     */
    public void checkInternetConnection() {

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200) {
                        internetConnection = 1;
                        Log.i("Internet ON", "" + internetConnection);
                    } else {
                        internetConnection = 0;
                        Log.i(" No Internet", "" + internetConnection);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    internetConnection = 0;
                    Log.i("MalformedURLException e", "" + internetConnection);
                } catch (IOException e) {
                    e.printStackTrace();
                    internetConnection = 0;
                    Log.i("IOException e", "" + internetConnection);
                } catch (Exception e) {
                    internetConnection = 0;
                    Log.i("Exception e", "" + internetConnection);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread, so it can change views. The offline
                // branch does the same work as noInternetConnection.
                if (internetConnection == 0) {
                    progress_bar_buyers.setVisibility(View.GONE);
                    snackbar();
                    linearLayout_no_connection.setVisibility(View.VISIBLE);
                } else {
                    internetConnection = 1;
                    linearLayout_no_connection.setVisibility(View.GONE);
                    // The buyers request is sent only after a successful probe.
                    fetchAutoMatchedBuyers();
                }
            }
        }.execute();
    }

    /**
     * Builds a Volley form POST whose body comes from getParams, and adds it to the
     * application-wide request queue; both listeners run on the main thread.
     */
    private void fetchAutoMatchedBuyers() {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response: " + response);

                // Hidden before parsing, so the spinner stops whether the body parses or not.
                progress_bar_buyers.setVisibility(View.GONE);

                // A missing "error" or "buyers" key or a bad body throws JSONException and goes to
                // the catch below. In every branch the adapter is notified afterwards, so any rows
                // already appended are still shown.
                try {
                    JSONObject obj = new JSONObject(response);

                    // check error flag of the response
                    if (!obj.getBoolean("error")) {

                         // Rows are appended to buyerArrayList, which is not cleared here.
                         JSONArray autoMatchArray = obj.getJSONArray("buyers");

                        for (int i = 0; i < autoMatchArray.length(); i++) {
                            JSONObject buyerObj = (JSONObject) autoMatchArray.get(i);


                            BuyerBean cr = new BuyerBean();
                            // These fields are required: if any key is missing, getString throws
                            // and the loop stops, keeping only the rows added before it.
                            cr.setBuyers_id(buyerObj.getString("buyer_id"));
                            cr.setComodity_id(buyerObj.getString("comodity_id"));
                            cr.setComodity_name(buyerObj.getString("comodity_name"));
                            cr.setPrice(buyerObj.getString("price"));
                            cr.setCurrency(buyerObj.getString("currency"));
                            cr.setUnit(buyerObj.getString("unit"));
                            cr.setName(buyerObj.getString("name"));
                            cr.setDistrict_no(buyerObj.getString("district_no"));
                            cr.setProfile_image(buyerObj.getString("profile_image"));
                            cr.setVerification_status(buyerObj.getString("verification_status"));
                            cr.setFirebase_token(buyerObj.getString("firebase_token"));
                            cr.setSupply_ability_minimum(buyerObj.getString("supply_ability_minimum"));
                            cr.setSupply_ability_unit(buyerObj.getString("supply_ability_unit"));
                            cr.setOne_time(buyerObj.getString("one_time"));
                            cr.setWeekly(buyerObj.getString("weekly"));
                            cr.setMonthly(buyerObj.getString("monthly"));
                            cr.setYearly(buyerObj.getString("yearly"));
                            cr.setTerms_and_conditions_title(buyerObj.getString("terms_and_conditions_title"));
                            cr.setTerms_and_conditions_description(buyerObj.getString("terms_and_conditions_description"));

                            // optional fields
                            try {
                                // One try covers all three optional keys. If "rating" is missing,
                                // reviews and location are skipped too; if only "location" is
                                // missing, rating and reviews are already set.
                                cr.setRating(buyerObj.getString("rating"));
                                cr.setNumber_of_reviews(buyerObj.getString("number_of_reviews"));
                                cr.setLocation(buyerObj.getString("location"));
                            } catch (JSONException ignored) {
                            }

                            //adding the final object in the list
                            buyerArrayList.add(cr);

                        }


                    } else {

                        // An error flag of true means the server refused; its "message" is shown,
                        // then the same failure UI as a lost connection.
                        Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
                        // Error in fetching the buyers. Get the error
                        // message
                        noInternetConnection();
                    }
                } catch (JSONException e) {
                    // JSON error
                    Log.e(TAG, "json parsing error: " + e.getMessage());
                    // A parse failure is treated like a lost connection so the retry panel
                    // appears.
                    Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    noInternetConnection();
                }
                //Notify the adapter
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley leaves networkResponse null when no response arrived, for example on a
                // timeout, so the log then shows "null" for the code.
                progress_bar_buyers.setVisibility(View.GONE);
                NetworkResponse networkResponse = error.networkResponse;
                Log.e(TAG, "Volley error: " + error.getMessage() + ", code: " + networkResponse);
                Toast.makeText(getApplicationContext(),
                        "Volley error: " + error.getMessage(),
                        Toast.LENGTH_SHORT).show();
                noInternetConnection();
            }
        }) {

            // Volley calls this while building the POST body. The sentinel name selects the
            // source. For example, StartActivity with "Maize" and "7" takes the intent branch and
            // sends uid, produce_name=Maize, produce_id=7 and tag=near_by, and no district because
            // that extra is absent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to buyers url
                Map<String, String> params = new HashMap<>();
                Log.e(TAG," produce_name: " + sharedPreference.getString("produce_name", ""));
                Log.e(TAG," produce_id: " + sharedPreference.getString("produce_id", ""));
                Log.e(TAG," uid: " + uid);



                // uid comes from the local database and is sent in both branches.
                params.put("uid", uid);
                if(name.equals("from_details")){
                    params.put("produce_name", sharedPreference.getString("produce_name", ""));
                    params.put("produce_id", sharedPreference.getString("produce_id", ""));
                    // The default of null signals no district, since saveParameter removes the key
                    // when given null.
                    String district_id = sharedPreference.getString("district_id", null);
                    if (district_id != null) {
                        Log.e(TAG," district_id: " + sharedPreference.getString("district_id", ""));
                        params.put("district_id", sharedPreference.getString("district_id", ""));
                    }

                } else {
                    params.put("produce_name", getIntent().getExtras().getString("produce_name"));
                    params.put("produce_id", getIntent().getExtras().getString("produce_id"));
                    if (getIntent().getExtras().getString("district_id") != null) {
                        params.put("district_id", getIntent().getExtras().getString("district_id"));
                        // This logs the preference value, not the extra that was just sent.
                        Log.e(TAG, " district_id: " + sharedPreference.getString("district_id", ""));
                    }
                }
                // The same tag is sent on every request.
                params.put("tag","near_by");

                return params;
            }

        };
        // Adding request to request queue
        MainApplication.instance().addToRequestQueue(strReq);
    }

    /**
     * Long snackbar whose red SETTINGS action opens the system settings screen with request code
     * 0.
     */
    public void snackbar() {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, R.string.connection_error, Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent((Settings.ACTION_SETTINGS)), 0);
                    }
                });

        snackbar.setActionTextColor(Color.RED);

        snackbar.show();
    }

    /**
     * Shared failure path for the server-error, parse-error and Volley-error cases; it brings up
     * the panel that holds the retry button.
     */
    public void noInternetConnection() {
        progress_bar_buyers.setVisibility(View.GONE);
        snackbar();
        linearLayout_no_connection.setVisibility(View.VISIBLE);
    }


    /**
     * Requires sharedPreference to be set already, either by a launcher or by onCreate. It always
     * writes all three keys, so a null district removes any stored one.
     */
    public static void saveParameter(String produce_name,String produce_id,String district_id) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString("produce_name", produce_name);
        editor.putString("produce_id", produce_id);
        editor.putString("district_id", district_id);
        editor.apply();
    }

}
