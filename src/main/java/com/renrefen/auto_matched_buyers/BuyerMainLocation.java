/*
 * Shows, for one produce item, a list of buyer-location categories fetched from a backend, and
 * opens the matching buyer screen when a row is tapped. onCreate resolves the produce either from
 * the launch intent or, when extras are absent, from the static SharedPreferences that
 * StartActivity fills, then loads the user's uid from the local database and builds the list.
 * checkInternetConnection probes a public site on a background thread; only on success does
 * fetchAutoMatchedBuyers POST to the backend and append rows to the list the adapter shares. Every
 * failure path ends in noInternetConnection, whose retry button restarts the same probe-then-fetch
 * sequence.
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
import com.renrefen.agronomy.util.ViewAnimationUtil;
import com.renrefen.auto_matched_buyers.adapter.BuyerMainLocationAdapter;
import com.renrefen.auto_matched_buyers.model.AutoMatchedBuyerBean;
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

public class BuyerMainLocation extends AppCompatActivity {
    private String TAG = BuyerMainLocation.class.getSimpleName();
    private RecyclerView recyclerView;
    private ArrayList<AutoMatchedBuyerBean> autoMatchArrayList;
    BuyerMainLocationAdapter mAdapter;
    /**
     * name holds the produce_name extra, or the sentinel "back" when the intent carried no extras;
     * that sentinel decides whether produce values come from the intent or from sharedPreference.
     */
    String uid, mobile_number, produce_name, produce_id,name;
    private CoordinatorLayout coordinatorLayout;
    HashMap<String, String> selleRDetails;
    /**
     * Written by the probe on a background thread and read in onPostExecute on the main thread; 1
     * means the probe got HTTP 200, 0 means any other outcome.
     */
    private int internetConnection = 0;
    /**
     * Static, so the field refers to the progress bar of whichever instance ran onCreate last.
     */
    public static ProgressBar progress_bar_buyers;
    LinearLayout linearLayout_no_connection;
   Button  retry_buyer;
    LinearLayout offline_panel;


   /**
    * Assigns sharedPreference before saveParameter runs, because saveParameter dereferences it.
    * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the Application.
    * The produce name and id are also persisted, so a later launch without extras can read them
    * back.
    */
   public static void StartActivity(Context context, String produce_name, String produce_id) {
        sharedPreference = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Intent aboutIntent = new Intent(context, BuyerMainLocation.class);
        aboutIntent.putExtra("produce_name", produce_name);
        aboutIntent.putExtra("produce_id", produce_id);
        aboutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(aboutIntent);
        saveParameter(produce_name, produce_id, null);
    }


    /**
     * Only assigned in StartActivity; saveParameter and every "back" branch read from it.
     */
    static SharedPreferences sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_main);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // When the intent has no extras, getExtras() returns null and the resulting
        // NullPointerException is caught, switching the screen to the stored preference values.
        try {
            name = getIntent().getExtras().getString("produce_name");
            Log.i("Location", getIntent().getExtras().getString("produce_name")+" : "+getIntent().getExtras().getString("produce_id"));
        }catch (RuntimeException e1){
            name = "back";
        }
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout_loaction_main);
        linearLayout_no_connection = (LinearLayout)findViewById(R.id.no_connection_location_main);
        linearLayout_no_connection.setVisibility(View.GONE);
        retry_buyer = (Button) findViewById(R.id.retry_location_main);
        // Retry hides the error panel, shows the spinner and reruns the full probe-then-fetch
        // sequence.
        retry_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linearLayout_no_connection.setVisibility(View.GONE);
                progress_bar_buyers.setVisibility(View.VISIBLE);
                checkInternetConnection();
            }
        });
        // SqLite database handler
        DatabaseHandler db = new DatabaseHandler(
                getApplicationContext());

        // Only uid is sent to the backend; mobile_number is used just for logging in getParams.
        selleRDetails = db.getUserDetails();
        mobile_number = selleRDetails.get("mobileNumber");
        uid = selleRDetails.get("uid");

        offline_panel = (LinearLayout) findViewById(R.id.offline_panel);
        // INVISIBLE rather than GONE keeps the panel's layout space; noBuyers later reveals and
        // animates it.
        offline_panel.setVisibility(View.INVISIBLE);


        // toolbar fancy stuff
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_location_main);
        autoMatchArrayList = new ArrayList<>();
        // The adapter holds this same list instance, so rows appended in the response handler
        // appear after notifyDataSetChanged.
        mAdapter = new BuyerMainLocationAdapter(this, autoMatchArrayList);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(
                getApplicationContext()
        ));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        // A tap reads the tapped bean's title, id and buyer count. The title must match one of the
        // three server strings exactly to choose Buyers, Region or Country, and any other title
        // does nothing. A count of 0 shows the no-buyers panel instead of navigating.
        recyclerView.addOnItemTouchListener(new BuyerMainLocationAdapter.RecyclerTouchListener(this, recyclerView, new BuyerMainLocationAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                String title = autoMatchArrayList.get(position).getTitle();
                String id = autoMatchArrayList.get(position).getId();
                int number_of_buyer = autoMatchArrayList.get(position).getBuyers_number();

                Toast.makeText(BuyerMainLocation.this, title+id, Toast.LENGTH_SHORT).show();
                switch (title) {
                    case "Nearby Buyers":
                        if (number_of_buyer>0){
                            // Same source rule as getParams: "back" means produce values come from
                            // preferences, otherwise from the intent extras.
                            if (name.equals("back")){
                                Buyers.StartActivity(getApplication(), sharedPreference.getString("produce_name", ""), sharedPreference.getString("produce_id", ""));
                            }else {
                                Buyers.StartActivity(getApplication(), getIntent()
                                                .getExtras().getString("produce_name"),
                                        getIntent().getExtras().getString("produce_id"));
                            }
                        }else {
                            noBuyers();
                        }
                        break;
                    case "National Buyers":
                        if (number_of_buyer>0){
                            if (name.equals("back")){
                                Region.StartActivity(getApplication(), sharedPreference.getString("produce_name", ""), sharedPreference.getString("produce_id", ""));
                            }else {
                                Region.StartActivity(getApplication(), getIntent()
                                                .getExtras().getString("produce_name"),
                                        getIntent().getExtras().getString("produce_id"));
                            }
                        }else {
                            noBuyers();
                        }
                        break;
                    case "International Buyers":
                        if (number_of_buyer>0){
                            if (name.equals("back")){
                                Country.StartActivity(getApplication(), sharedPreference.getString("produce_name", ""), sharedPreference.getString("produce_id", ""));
                            }else {
                                Country.StartActivity(getApplication(), getIntent()
                                                .getExtras().getString("produce_name"),
                                        getIntent().getExtras().getString("produce_id"));
                            }
                        }else {
                            noBuyers();
                        }
                        break;
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // The spinner stays visible until the fetch response, a Volley error or
        // noInternetConnection hides it.
        progress_bar_buyers = (ProgressBar) findViewById(R.id.progressBar_location_main);
        progress_bar_buyers.setVisibility(View.VISIBLE);
        checkInternetConnection();


    }

    /**
     * doInBackground runs off the main thread and opens a connection with a 3-second connect
     * timeout. Only a 200 status sets internetConnection to 1. A non-200 status or any exception
     * leaves it at 0. onPostExecute runs on the main thread, so it may touch views and either show
     * the error panel or start the backend fetch.
     */
    public void checkInternetConnection() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... args) {
                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200) {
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
            protected void onPostExecute(String file_url) {
                super.onPostExecute(file_url);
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
     * Backend endpoint for the POST in fetchAutoMatchedBuyers.
     */
    String url = "http://backend.example:8080/api/buyers_location";
    /**
     * Volley builds the form body from getParams and delivers both callbacks on the main thread. A
     * reply with success == 1 must carry the array buyer_main_location, whose objects need
     * produce_id, title, message and no_buyers (int), or getString/getInt throws. Rows are
     * appended, never cleared, so each successful retry adds another copy of the categories.
     */
    private void fetchAutoMatchedBuyers() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response: " + response);

                progress_bar_buyers.setVisibility(View.GONE);

                try {
                    // Any other success value expects an error object with a message, which is
                    // shown as a toast.
                    JSONObject obj = new JSONObject(response);

                    // check for error flag
                    if (obj.getInt("success") == 1) {
                        JSONArray autoMatchArray = obj.getJSONArray("buyer_main_location");

                        // looping through json and adding to AutoMatchedBuyerBean list
                        for (int i = 0; i < autoMatchArray.length(); i++) {
                            JSONObject autoMatchObj = (JSONObject) autoMatchArray.get(i);


                            AutoMatchedBuyerBean cr = new AutoMatchedBuyerBean();
                            cr.setId(autoMatchObj.getString("produce_id"));
                            cr.setTitle(autoMatchObj.getString("title"));
                            cr.setMessage(autoMatchObj.getString("message"));
                            cr.setBuyers_number(autoMatchObj.getInt("no_buyers"));
                            // Every bean gets the same fixed date string instead of a value from
                            // the response.
                            cr.setDate("2016/07/26");


                            // adding Autobuyermatched to AutoMatchedBuyer array
                            autoMatchArrayList.add(cr);
                        }

                    } else {
                        // unknown error occurred
                        Toast.makeText(getApplicationContext(), "" + obj.getJSONObject("error").getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (final JSONException e) {
                    noInternetConnection();
                    Log.e(TAG, "json parsing error: " + e.getMessage());
                    Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progress_bar_buyers.setVisibility(View.GONE);

                // networkResponse can be null when no HTTP response arrived, such as on a timeout;
                // string concatenation then logs "null" instead of throwing.
                NetworkResponse response = error.networkResponse;
                Log.e(TAG, "Volley error: " + error.getMessage() + ", code: " + response);
                Toast.makeText(getApplicationContext(), "Volley error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                noInternetConnection();
            }
        }){
            // Volley calls this when it builds the request body, so name and the preferences are
            // read at send time, not when the request is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to url
                Map<String, String> params = new HashMap<>();
                Log.i(TAG, " mobile_number: " + mobile_number);
                params.put("uid", uid);
                if (name.equals("back")){
                    params.put("produce_name", sharedPreference.getString("produce_name", ""));
                    params.put("produce_id", sharedPreference.getString("produce_id", ""));

                }else {
                    params.put("produce_name", getIntent().getExtras().getString("produce_name"));
                    params.put("produce_id", getIntent().getExtras().getString("produce_id"));
                }

                return params;
            }

        };


        // Adding request to request queue
        MainApplication.instance().addToRequestQueue(strReq);
    }


    /**
     * The SETTINGS action opens the system settings screen with request code 0.
     */
    public void snackbar()
    {
        //Make a Snackbar to display a message
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, R.string.connection_error, Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Open the device settings so the user can change the connection.
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

                    }
                });

        // Changing action button text color
        snackbar.setActionTextColor(Color.RED);

        snackbar.show();
    }

        /**
         * Shared failure path for the probe, JSON parse errors and Volley errors: it stops the
         * spinner, shows the snackbar and exposes the retry panel.
         */
        public void noInternetConnection(){
            progress_bar_buyers.setVisibility(View.GONE);
                snackbar();
            linearLayout_no_connection.setVisibility(View.VISIBLE);
        }

    /** Displays when there are no buyers
     *
     */
    public void noBuyers(){
        // The panel is made visible first, so ViewAnimationUtil then animates a shown view.
        offline_panel.setVisibility(View.VISIBLE);
        showOfflinePanel();
    }

    private void showOfflinePanel() {
        ViewAnimationUtil.showMessageBar(offline_panel);
    }


    /**
     * Requires sharedPreference to be assigned already. StartActivity passes null for district_id,
     * and putString with null removes that key. apply() writes asynchronously, but the in-memory
     * values are visible to readers at once.
     */
    public static void saveParameter(String produce_name, String produce_id, String district_id){
        SharedPreferences.Editor shareedEdit = sharedPreference.edit();
        shareedEdit.putString("produce_name", produce_name);
        shareedEdit.putString("produce_id", produce_id);
        shareedEdit.putString("district_id", district_id);
        shareedEdit.apply();
    }
}
