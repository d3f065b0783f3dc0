/*
 * Lists, country by country, how many buyers match a produce item, and opens the buyers of a
 * tapped country. onCreate reads the user's uid, binds autoMatchArrayList to the RecyclerView
 * through DistrictAdapter, shows the progress bar and starts checkInternetConnection. A successful
 * probe leads to fetchAutoMatchedBuyers, which POSTs uid, produce name and produce id via the
 * shared Volley queue and appends one DistrictBean per returned country. A failed probe, request
 * or JSON parse goes to noInternetConnection, which reveals a retry panel that restarts the same
 * chain. Tapping a row with buyers opens BuyersInOtherCountries; a row with zero buyers shows the
 * no-buyers bar.
 */
package com.renrefen.auto_matched_buyers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.renrefen.agronomy.util.ViewAnimationUtil;
import com.renrefen.auto_matched_buyers.adapter.DistrictAdapter;
import com.renrefen.auto_matched_buyers.adapter.GeneralAdapter;
import com.renrefen.auto_matched_buyers.model.DistrictBean;
import com.renrefen.auto_matched_buyers.utils.BuyersInOtherCountries;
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

public class Country extends AppCompatActivity {




    /**
     * Holds 0 or 1; it is set on the probe's background thread and checked in onPostExecute.
     */
    private int internetConnection=0;
    String mobile_number;
    /**
     * Static, so it is shared by every instance. It is assigned in onCreate just before the first
     * probe, and the retry handler, noInternetConnection and the Volley callbacks all rely on that
     * assignment.
     */
    public static ProgressBar progress_bar_buyers;
    HashMap<String, String> selleRDetails;
    private CoordinatorLayout coordinatorLayout;
    LinearLayout linearLayout_no_connection, offline_panel;
    Button retry_buyer;
    String uid;
    /**
     * Endpoint that receives the POST built in fetchAutoMatchedBuyers.
     */
    String url = "http://api.example:8080/api/buyers_per_country";


    private RecyclerView recyclerView;

    /**
     * The same list instance is given to mAdapter, so rows appended in onResponse appear after
     * notifyDataSetChanged.
     */
    private ArrayList<DistrictBean> autoMatchArrayList;
    DistrictAdapter mAdapter;
    private String TAG = Country.class.getSimpleName();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity context. Both extras are
     * later read without null checks by the row tap handler and by getParams, so they must be
     * supplied.
     */
    public static void StartActivity(Context context, String produce_name, String produce_id) {
        Intent intent = new Intent(context, Country.class);
        intent.putExtra("produce_name", produce_name);
        intent.putExtra("produce_id", produce_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // get the seller details including uid
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();

        // mobile_number is only logged in getParams. uid is the value actually posted to the
        // server.
        mobile_number=selleRDetails.get("mobileNumber");
        uid=selleRDetails.get("uid");


        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout_loaction_main);


        linearLayout_no_connection = (LinearLayout) findViewById(R.id.no_connection_location_main);
        // Kept hidden until a failure path calls noInternetConnection.
        linearLayout_no_connection.setVisibility(View.GONE);


        retry_buyer = (Button) findViewById(R.id.retry_location_main);

        // Retry hides the error panel, shows the progress bar again and reruns the probe, so it
        // follows the same path as the first load.
        retry_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linearLayout_no_connection.setVisibility(View.GONE);
                progress_bar_buyers.setVisibility(View.VISIBLE);

                checkInternetConnection();

            }
        });

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        offline_panel = (LinearLayout) findViewById(R.id.offline_panel);
        // INVISIBLE rather than GONE keeps the panel's layout space until noBuyers reveals it.
        offline_panel.setVisibility(View.INVISIBLE);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_location_main);


        autoMatchArrayList = new ArrayList<>();

        // The adapter is built over the still-empty list; rows are added later in place rather
        // than by swapping in a new list.
        mAdapter = new DistrictAdapter(this, autoMatchArrayList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Row taps are detected by GeneralAdapter.RecyclerTouchListener; long presses do nothing.
        recyclerView.addOnItemTouchListener(new GeneralAdapter.RecyclerTouchListener(this, recyclerView, new GeneralAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {


                String title=autoMatchArrayList.get(position).getTitle();
                String id=autoMatchArrayList.get(position).getId();
                Toast.makeText(Country.this, title+id,
                        Toast.LENGTH_SHORT).show();


                // The per-country buyer count from the server decides the action. Any positive
                // count opens the buyer list; 0 or less shows the no-buyers bar.
                int number_of_buyer=autoMatchArrayList.get(position).getBuyers_number();
                if(number_of_buyer>0){
                   // Forwards this screen's produce name and id together with the tapped row's id,
                   // which holds the server's country_code.
                   BuyersInOtherCountries.StartActivityFromCountry(getApplication(),getIntent().getExtras().getString("produce_name"),getIntent().getExtras().getString("produce_id"),autoMatchArrayList.get(position).getId());
                }else{
                    noBuyers();
                }


            }

            @Override
            public void onLongClick(View view, int position) {

            }

        }));

        progress_bar_buyers = (ProgressBar) findViewById(R.id.progressBar_location_main);

        // The progress bar is shown before the probe starts and is hidden by noInternetConnection
        // or by either Volley callback.
        progress_bar_buyers.setVisibility(View.VISIBLE);

        checkInternetConnection();
    }


    /**
     * check if user is connected to the internet
     */
    public void checkInternetConnection() {

        // Same connectivity probe as elsewhere: a 3-second connect timeout, and only an HTTP 200
        // counts as online.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {

                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url
                            .openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200) {

                        internetConnection = 1;

                        Log.i("urlc.getResponseCode 200", "" + internetConnection);
                    } else {

                        internetConnection = 0;

                        Log.i(" else urlc.getResponseCode() == 200", "" + internetConnection);
                    }
                } catch (MalformedURLException e1) {

                    e1.printStackTrace();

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

                // On the main thread, a 0 flag leads to the retry panel. Any other value hides the
                // panel and starts the server fetch, so the fetch never runs without a passing
                // probe.
                if (internetConnection == 0) {

                    noInternetConnection();
                } else {
                    internetConnection = 1;
                    // hide the error panel
                    linearLayout_no_connection.setVisibility(View.GONE);

                    // fetch the auto-matched buyers
                    fetchAutoMatchedBuyers();

                }
            }
        }.execute();
    }


    /**
     * this will be used to display the message to users incase they do not have Internet connection
     */
    public void snackbar() {
        // Anchored to the root CoordinatorLayout. The SETTINGS action opens the system Settings
        // screen.
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, R.string.connection_error, Snackbar.LENGTH_LONG)

                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivityForResult(i, 0);
                    }
                });

        // Changing action button text color
        snackbar.setActionTextColor(Color.RED);

        snackbar.show();
    }

    /**
     * this is called when we have no internet connection
     */
    public void noInternetConnection() {

        // Used by every failure path. It stops the spinner, shows the snackbar and reveals the
        // retry panel, so the user always gets a way to retry.
        progress_bar_buyers.setVisibility(View.GONE);

        snackbar();
        linearLayout_no_connection.setVisibility(View.VISIBLE);


    }




    /**
     * {"success":1,"error":
     * {},"buyer_region":[
     * {"country_code":"UG","country_name":"Uganda","no_of_buyers_in_country":3}]}
     */
    private void fetchAutoMatchedBuyers() {

        // A POST whose form body comes from getParams. Both listeners run on the main thread, so
        // they can touch views directly.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response: " + response);

                // hide the progress bar since the response has arrived
                progress_bar_buyers.setVisibility(View.GONE);


                try {
                    JSONObject obj = new JSONObject(response);


                    // check for error
                    if (obj.getInt("success") == 1) {

                        // A missing "buyer_region" array or "success" key throws JSONException,
                        // which is handled like a connection failure.
                        JSONArray autoMatchArray = obj.getJSONArray("buyer_region");

                        // loop through the countries
                        for (int i = 0; i < autoMatchArray.length(); i++) {
                            JSONObject autoMatchObj = (JSONObject) autoMatchArray
                                    .get(i);

                            // initialize the DistrictBean from the country object
                            DistrictBean cr = new DistrictBean();
                            // Example:
                            // {"country_code":"UG","country_name":"Uganda","no_of_buyers_in_country":3}
                            // becomes a bean with id "UG", title "Uganda" and count 3. Tapping
                            // that row opens BuyersInOtherCountries with "UG".
                            cr.setId(autoMatchObj.getString("country_code"));
                            cr.setTitle(autoMatchObj.getString("country_name"));
                            cr.setBuyers_number(autoMatchObj.getInt("no_of_buyers_in_country"));

                            // adding Country to auto-matched buyers Array
                            autoMatchArrayList.add(cr);
                        }

                    } else {
                        // Any success value other than 1 shows the server's error.message. If the
                        // "error" object or its "message" key is missing, getJSONObject or
                        // getString throws and the catch shows the retry panel instead.
                        Toast.makeText(getApplicationContext(),
                                "" + obj.getJSONObject("error").getString("message"),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {

                    // display the error panel which allows user to retry
                    noInternetConnection();
                    Log.e(TAG, "json parsing error: " + e.getMessage());
                    Toast.makeText(getApplicationContext(),
                            "Json parse error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
                // Runs after success, server-error and parse-error paths alike, so the list
                // redraws with whatever rows were appended.
                mAdapter.notifyDataSetChanged();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                progress_bar_buyers.setVisibility(View.GONE);

                // networkResponse is null when no HTTP response arrived, for example on a timeout,
                // so the log then prints "null" as the code.
                NetworkResponse networkResponse = error.networkResponse;
                Log.e(TAG, "Volley error: " + error.getMessage() + ", code: " + networkResponse);
                Toast.makeText(getApplicationContext(),
                        "Volley error: " + error.getMessage(),
                        Toast.LENGTH_SHORT).show();

                // display the error panel which allows user to retry
                noInternetConnection();
            }
        }) {

            /**
             * Passing the request parameters
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Posting parameters to buyers per country url
                Map<String, String> params = new HashMap<String, String>();

                Log.i(TAG," mobile_number: "+mobile_number);

                // uid comes from the local user record. The produce extras are the ones given to
                // StartActivity.
                params.put("uid", uid);
                params.put("produce_name",getIntent().getExtras().getString("produce_name"));
                params.put("produce_id", getIntent().getExtras().getString("produce_id"));

                return params;
            }

        };
        // Adding request to request queue
        MainApplication.instance().addToRequestQueue(strReq);
    }


    /**
     * displays the no buyers panel
     */
    public void noBuyers() {
        // Reveals the panel, then hands it to ViewAnimationUtil.showMessageBar to animate it in.
        offline_panel.setVisibility(View.VISIBLE);
        showOfflinePanel();
    }


    private void showOfflinePanel() {
        ViewAnimationUtil.showMessageBar(offline_panel);
    }

}
