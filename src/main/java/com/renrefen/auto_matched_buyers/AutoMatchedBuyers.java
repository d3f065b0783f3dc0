/*
 * Shows a seller the produce they have listed, with how many buyers were auto-matched to each
 * item, in a scrolling list. onCreate wires the views, reads the seller's uid from the local user
 * database and calls checkInternetConnection. That method probes the network on a background
 * thread and, only on success, posts a request whose JSON reply fills autoMatchArrayList, the list
 * shared with the adapter. A failed probe, a failed request and an unusable reply all end in
 * noInternetConnection, which swaps the list panel for a retry panel. Tapping a row saves its
 * details to shared preferences, then opens the buyer-location screen or, when the row has zero
 * buyers, slides in a message panel.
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

import com.renrefen.JSONParserPostListing;
import com.renrefen.PostListing;
import com.renrefen.R;
import com.renrefen.agronomy.base.MainApplication;
import com.renrefen.agronomy.util.ViewAnimationUtil;
import com.renrefen.auto_matched_buyers.adapter.AutoMatchAdapter;
import com.renrefen.auto_matched_buyers.model.AutoMatchedBuyerBean;
import com.renrefen.auto_matched_buyers.utils.MainActivityNoAutoMatchedBuyer;
import com.renrefen.gcm.helper.SimpleDividerItemDecoration;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.my_account.DisplayFragmentsFromMyAccount;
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

public class AutoMatchedBuyers extends AppCompatActivity {
    private RecyclerView recyclerView;
    private CoordinatorLayout coordinatorLayout;
    private String TAG = AutoMatchedBuyers.class.getSimpleName();
    LinearLayout offline_panel;
    LinearLayout linearLayout_no_connection;
    String mobile_number;
    String uid;
    LinearLayout panel_course_layout;
    /**
     * Name of the preference file that save_item_details_in_shared_preference writes; it is public
     * so other screens can open the same file by name.
     */
    public static String PREF_NAME = "item_details";
    SharedPreferences preferences;
    /**
     * Assigned in onCreate; the retry listener and the network callbacks use it, and none of them
     * can run before onCreate returns.
     */
    public static ProgressBar progress_bar_buyers;
    /**
     * The adapter receives this same list instance, so rows are added to it in place and must be
     * followed by notifyDataSetChanged; assigning a new list here would leave the adapter showing
     * the old one.
     */
    private ArrayList<AutoMatchedBuyerBean> autoMatchArrayList;
    AutoMatchAdapter mAdapter;
    static Boolean isNetworkAvailable;
    int buyers;

    String url = " http://marketplace.example:8080/api/user_produce";
    /**
     * Set to 1 by a successful probe and 0 otherwise; it is written on the background thread and
     * read in onPostExecute on the UI thread.
     */
    private int internetConnection = 0;
    String tag = "buyers";
    JSONParserPostListing parser = new JSONParserPostListing();
    PostListing postListing;
    boolean created_or_not = false;
    Button retry_buyer;
    Button button_add_another_produce;
    String flag;
    HashMap<String, String> selleRDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_matched_buyers);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        autoMatchArrayList = new ArrayList<>();
        preferences = this.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);


        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        linearLayout_no_connection = (LinearLayout) findViewById(R.id.no_connection);
        linearLayout_no_connection.setVisibility(View.GONE);
        retry_buyer = (Button) findViewById(R.id.retry_buyer);

        // The returned map is read for the keys "mobileNumber" and "uid"; uid is later sent as a
        // request parameter.
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();

        mobile_number = selleRDetails.get("mobileNumber");
        uid = selleRDetails.get("uid");

        // Retry hides the retry panel, shows the spinner, reruns the probe and shows the list
        // panel again; if the probe fails again, noInternetConnection hides the list panel once
        // more. panel_course_layout is assigned further down, but a click can only arrive after
        // onCreate has finished.
        retry_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linearLayout_no_connection.setVisibility(View.GONE);
                progress_bar_buyers.setVisibility(View.VISIBLE);
                checkInternetConnection();
                panel_course_layout.setVisibility(View.VISIBLE);

            }
        });

        if (getSupportActionBar() != null) {
            // enabling action bar app icon and behaving it as toggle button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // INVISIBLE keeps the panel's layout space; only noBuyers makes it visible.
        offline_panel = (LinearLayout) findViewById(R.id.offline_panel);
        offline_panel.setVisibility(View.INVISIBLE);
        panel_course_layout = (LinearLayout) findViewById(R.id.panel_course_layout);
        // The list panel stays hidden until a response is handled or retry is pressed.
        panel_course_layout.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_auto_match);

        mAdapter = new AutoMatchAdapter(this, autoMatchArrayList);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);



        // The tapped position indexes autoMatchArrayList directly, so the list must keep the same
        // order as the rows the adapter draws.
        recyclerView.addOnItemTouchListener(new
                AutoMatchAdapter.RecyclerTouchListener(this, recyclerView, new AutoMatchAdapter.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        final String item_name = autoMatchArrayList.get(position).getTitle();
                        final String item_id = autoMatchArrayList.get(position).getId();
                        final String item_image = autoMatchArrayList.get(position).getItem_image();
                        final String quantity = autoMatchArrayList.get(position).getQuantity();
                        final String unit_price = autoMatchArrayList.get(position).getUnit_price();
                        final String location = autoMatchArrayList.get(position).getDistrict();
                        int number_of_buyer = autoMatchArrayList.get(position).getBuyers_number();

                        // The details are saved before the branch, so they are stored even when
                        // the item has no buyers; apply writes them asynchronously.
                        save_item_details_in_shared_preference(item_name, item_id, item_image, quantity, unit_price, location);
                        // For example, a row with number_of_buyers 3 opens BuyerMainLocation with
                        // its name and id, while a row with 0 shows the message panel instead.
                        if (number_of_buyer > 0) {
                            BuyerMainLocation.StartActivity(getApplication(), item_name, item_id);
                        } else {
                            noBuyers();


                        }


                    }
                }));
        // The spinner is visible while the first probe and request are in flight; every outcome
        // hides it again.
        progress_bar_buyers = (ProgressBar) findViewById(R.id.progressBar_buyers);
        progress_bar_buyers.setVisibility(View.VISIBLE);


        button_add_another_produce = (Button) findViewById(R.id.button_add_another_produce);
        button_add_another_produce.setVisibility(View.GONE);
        button_add_another_produce.setOnClickListener(goToStartSelling);

        // This starts only the probe; fetchAutoMatchedBuyers is called from the probe's
        // onPostExecute.
        checkInternetConnection();

    }
    View.OnClickListener goToStartSelling = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(AutoMatchedBuyers.this.getApplication(), DisplayFragmentsFromMyAccount.class));
        }
    };

    /**
     * Posts form parameters to url through the application's Volley queue; Volley delivers both
     * callbacks on the UI thread, so they can update views directly.
     */
    private void fetchAutoMatchedBuyers() {

        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    String flag = "yes";

                    @Override
                    public void onResponse(String response) {

                        Log.e(TAG, "response: " + response);
                        progress_bar_buyers.setVisibility(View.GONE);

                        try {
                            // Rows are parsed only when success and status are both 1. A status
                            // other than 1 opens the no-match screen, and a success other than 1
                            // is handled the same way as a connection failure.
                            JSONObject obj = new JSONObject(response);

                            // check for error node in json
                            if (obj.getInt("success") == 1) {
                                if (obj.getInt("status") == 1) {
                                    JSONArray autoMatchArray = obj.getJSONArray("auto_matched_buyers");

                                    // Each array element becomes one bean, which is added to the
                                    // rows the list already holds.
                                    for (int i = 0; i < autoMatchArray.length(); i++) {
                                        JSONObject autoMatchObj = (JSONObject) autoMatchArray.get(i);
                                        AutoMatchedBuyerBean cr = new AutoMatchedBuyerBean();
                                        cr.setId(autoMatchObj.getString("id"));
                                        cr.setTitle(autoMatchObj.getString("produce"));
                                        cr.setItem_image(autoMatchObj.getString("link_image"));
                                        cr.setQuantity(autoMatchObj.getString("quantity"));
                                        cr.setUnit_price(autoMatchObj.getString("unit_price"));
                                        cr.setDistrict(autoMatchObj.getString("district_name"));
                                        // This joins the reply's top-level message with the item's
                                        // produce name; for example, "Buyers found for" and
                                        // "Maize" give "Buyers found for Maize".
                                        cr.setMessage(obj.getString("message") + " " + autoMatchObj.getString("produce"));
                                        // getInt and getString throw JSONException when a key is
                                        // missing or cannot be converted; that ends the loop,
                                        // keeps the rows added so far and goes to
                                        // noInternetConnection.
                                        cr.setBuyers_number(autoMatchObj.getInt("number_of_buyers"));
                                        cr.setDate(autoMatchObj.getString("date_when_produce_was_added"));
                                        autoMatchArrayList.add(cr);
                                    }

                                } else {
                                    flag = "no";
                                    goToNoAutoMatchedBuyers(AutoMatchedBuyers.this);


                                }
                            } else {
                                noInternetConnection();
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "json parsing error: " + e.getMessage());
                            noInternetConnection();
                        }

                        // This runs after every parse outcome, so the adapter redraws whatever
                        // rows were added, and the add-produce button and list panel are shown.
                        mAdapter.notifyDataSetChanged();
                        button_add_another_produce.setVisibility(View.VISIBLE);
                        panel_course_layout.setVisibility(View.VISIBLE);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progress_bar_buyers.setVisibility(View.GONE);
                // networkResponse is null when no HTTP reply was received, for example on a
                // timeout; string concatenation then logs it as "null".
                NetworkResponse networkResponse = error.networkResponse;
                Log.e(TAG, "Volley error: " + error.getMessage() + ", code: " + networkResponse);
                Toast.makeText(getApplicationContext(),
                        "Volley error: " + error.getMessage(),
                        Toast.LENGTH_SHORT).show();
                noInternetConnection();
            }
        }) {

            /**
             * Passing the request params
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The server receives two form fields: tag, fixed to "buyers", and the seller's
                // uid.
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", tag);
                params.put("uid", uid);

                return params;
            }

        };

        // Adding request to request queue
        MainApplication.instance().addToRequestQueue(strReq);
    }

    /**
     * Decides whether the device is online by opening a connection to a fixed HTTPS address
     * instead of querying the system connectivity state; the result travels through
     * internetConnection.
     */
    public void checkInternetConnection() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {

                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    // The connect attempt gives up after 3000 ms, and the IOException handler then
                    // records the device as offline.
                    urlc.setConnectTimeout(3000);

                    urlc.connect();

                    // Only status 200 counts as online; any other code, a redirect included,
                    // counts as offline.
                    if ((urlc.getResponseCode() == 200)) {
                        internetConnection = 1;
                        Log.i("urlc.getResponseCode 200", "" + internetConnection);
                    } else {
                        internetConnection = 0;
                        Log.i(" else urlc.getResponseCode() == 200", "" + internetConnection);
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
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // onPostExecute runs on the UI thread, so it can change views and start the Volley
                // request.
                if (internetConnection == 0) {

                    noInternetConnection();


                } else {
                    internetConnection = 1;
                    linearLayout_no_connection.setVisibility(View.GONE);
                    fetchAutoMatchedBuyers();
                }
            }
        }.execute();


    }

    /**
     * Shows a long snackbar with a SETTINGS action that opens the system settings screen, using
     * request code 0.
     */
    public void snackbar() {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, R.string.connection_error, Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * This is the shared failure path for the probe, the request and JSON parsing: it stops the
     * spinner, shows the snackbar and replaces the list panel with the retry panel.
     */
    public void noInternetConnection() {
        progress_bar_buyers.setVisibility(View.GONE);
        snackbar();
        panel_course_layout.setVisibility(View.INVISIBLE);
        linearLayout_no_connection.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the screen used when the server reports status other than 1, meaning none of the
     * seller's items has matched buyers.
     */
    private void goToNoAutoMatchedBuyers(Context context) {
        MainActivityNoAutoMatchedBuyer.StartActivity(context);
    }

    /**
     * Every tap overwrites the same six keys, so the file only ever holds the most recently tapped
     * row.
     */
    private void save_item_details_in_shared_preference(String item_name, String item_id, String item_image, String quantity, String unit_price, String location) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("item_name", item_name);
        editor.putString("item_id", item_id);
        editor.putString("item_image", item_image);
        editor.putString("quantity", quantity);
        editor.putString("unit_price", unit_price);
        editor.putString("location", location);
        editor.apply();
    }




    /**
     * The panel is made visible before ViewAnimationUtil animates it in.
     */
    public void noBuyers() {
        offline_panel.setVisibility(View.VISIBLE);
        showOfflinePanel();
    }

    private void showOfflinePanel() {
        ViewAnimationUtil.showMessageBar(offline_panel);

    }

    /**
     * The animation is stopped first, and visibility changes only when the panel is currently
     * visible.
     */
    private void hideOfflinePanel() {
        ViewAnimationUtil.stopAnimation(offline_panel);
        if (offline_panel.getVisibility() == View.VISIBLE)
            offline_panel.setVisibility(View.GONE);
    }


}
