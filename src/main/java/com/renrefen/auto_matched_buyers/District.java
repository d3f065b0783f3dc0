/*
 * Shows, for one produce and one region, how many matched buyers each district has, and opens the
 * buyer list for a district the user taps. StartActivity passes the produce and region as intent
 * extras and also saves them in the "MyPrefs" preferences, so the screen can still build its
 * request when started without extras. onCreate reads the user's uid, sets up the list and retry
 * button, then calls checkInternetConnection. A passing probe calls fetchAutoMatchedBuyers, whose
 * POST reply fills the list; any failure shows the no-connection panel.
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
import com.renrefen.auto_matched_buyers.adapter.DistrictAdapter;
import com.renrefen.auto_matched_buyers.adapter.GeneralAdapter;
import com.renrefen.auto_matched_buyers.model.DistrictBean;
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

public class District extends AppCompatActivity {
    private RecyclerView recyclerView;
    DistrictAdapter mAdapter;
    private ArrayList<DistrictBean> autoMatchArrayList;
    Button retry_buyer;
    LinearLayout linearLayout_no_connection, offline_panel;
    private CoordinatorLayout coordinatorLayout;
    public static ProgressBar progress_bar_buyers;
    /**
     * Written by the probe on a background thread and read in onPostExecute on the main thread: 1
     * means the probe got HTTP 200, 0 means anything else.
     */
    private int internetConnection = 0;

    String mobile_number, uid;
    HashMap<String, String> selleRDetails;

    String url = "http://farm-trade.example:8080/api/buyers_per_district";

    /**
     * Holds the produce_name extra, or "back" when the activity started without extras; "back"
     * makes both getParams and the tap handler read the values saved in sharedPreference.
     */
    String name;

    private String TAG = District.class.getSimpleName();

    /**
     * Assigned only in StartActivity, so the "back" path and saveParameter need StartActivity to
     * have run earlier in the same process.
     */
    static SharedPreferences sharedPreference;

    /**
     * Starts the screen, then saves the same three values; region_id is stored under the
     * "district_id" key, which getParams reads back as region_id. FLAG_ACTIVITY_NEW_TASK is needed
     * because callers such as Region pass an application context, not an activity.
     */
    public static void StartActivity(Context context, String produce_name, String produce_id, String region_id) {
        sharedPreference = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Intent i = new Intent(context, District.class);
        i.putExtra("produce_name", produce_name);
        i.putExtra("produce_id", produce_id);
        i.putExtra("region_id", region_id);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        saveParameter(produce_name, produce_id, region_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.district);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();
        mobile_number = selleRDetails.get("mobileNumber");
        uid = selleRDetails.get("uid");
        try {
            // With no extras, getExtras() returns null and the getString call throws, which the
            // catch below turns into "back" mode.
            name = getIntent().getExtras().getString("produce_name");
            Log.i("Location", getIntent().getExtras().getString("produce_name") + " : " + getIntent().getExtras().getString("produce_id"));
        } catch (RuntimeException r) {
            // no extras: the saved parameters are used instead
            name = "back";
        }
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout_loaction_main);
        linearLayout_no_connection = (LinearLayout) findViewById(R.id.no_connection_location_main);
        linearLayout_no_connection.setVisibility(View.GONE);
        retry_buyer = (Button) findViewById(R.id.retry_location_main);
        // Retry hides the panel, shows the spinner and reruns the whole probe-then-fetch sequence.
        retry_buyer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linearLayout_no_connection.setVisibility(View.GONE);
                progress_bar_buyers.setVisibility(View.VISIBLE);
                checkInternetConnection();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        offline_panel = (LinearLayout) findViewById(R.id.offline_panel);
        offline_panel.setVisibility(View.INVISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_location_main);
        // The response handler appends rows to this list, which the adapter was given, and then
        // calls notifyDataSetChanged.
        autoMatchArrayList = new ArrayList<DistrictBean>();
        mAdapter = new DistrictAdapter(this, autoMatchArrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new GeneralAdapter.RecyclerTouchListener(this, recyclerView, new GeneralAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // A tap shows the title and id, then opens the buyers for that district only when
                // its count is above zero; a district with 0 buyers shows the offline panel
                // instead. The produce comes from preferences in "back" mode and from the extras
                // otherwise; the district id always comes from the tapped row.
                String title = autoMatchArrayList.get(position).getTitle();
                String id = autoMatchArrayList.get(position).getId();
                Toast.makeText(District.this,title + id, Toast.LENGTH_SHORT).show();
                int number_of_buyer = autoMatchArrayList.get(position).getBuyers_number();
                if (number_of_buyer > 0) {
                    if (name.equals("back")) {
                        Buyers.StartActivityFromDistrict(getApplication(), sharedPreference.getString("produce_name", ""), sharedPreference.getString("produce_id", ""), autoMatchArrayList.get(position).getId());
                    } else {
                        Buyers.StartActivityFromDistrict(getApplication(), getIntent().getExtras().getString("produce_name"), getIntent().getExtras().getString("produce_id"), autoMatchArrayList.get(position).getId());
                    }
                } else {
                    noBuyers();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        progress_bar_buyers = (ProgressBar) findViewById(R.id.progressBar_location_main);
        progress_bar_buyers.setVisibility(View.VISIBLE);
        checkInternetConnection();
    }

    public void checkInternetConnection() {

        AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {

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
                if (internetConnection == 0) {
                    noInternetConnection();
                } else {
                    internetConnection = 1;
                    linearLayout_no_connection.setVisibility(View.GONE);
                    fetchAutoMatchedBuyers();
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * The SETTINGS action opens the system settings screen; after returning, the user fetches
     * again with the retry button.
     */
    public void snackbar() {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, R.string.connection_error,
                        Snackbar.LENGTH_LONG).setAction("SETTINGS", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    }
                });
        // Changing action text color
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Shared failure path for the probe, server errors, JSON errors and Volley errors; the panel
     * it shows carries the retry button.
     */
    public void noInternetConnection() {
        progress_bar_buyers.setVisibility(View.GONE);
        snackbar();
        linearLayout_no_connection.setVisibility(View.VISIBLE);
    }

    /**
     * Queues a form-encoded POST on the app-wide Volley queue; Volley delivers both callbacks on
     * the main thread, so they may touch views directly.
     */
    private void fetchAutoMatchedBuyers() {
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response: " + response);
                progress_bar_buyers.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(response);
                    // check for error
                    if (obj.getInt("success") == 1) {
                        // Reached only when success is 1. Example:
                        // {"success":1,"buyer_region":[{"district_id":"7","district_name":"X","no_of_buyers_in_district":3}]}
                        // adds one row with id "7" and 3 buyers.
                        JSONArray autoMatchArray = obj.getJSONArray("buyer_region");
                        for (int i = 0; i < autoMatchArray.length(); i++) {
                            JSONObject autoMatchObj = (JSONObject) autoMatchArray.get(i);
                            DistrictBean cr = new DistrictBean();
                            cr.setId(autoMatchObj.getString("district_id"));
                            cr.setTitle(autoMatchObj.getString("district_name"));
                            cr.setBuyers_number(autoMatchObj.getInt("no_of_buyers_in_district"));
                            autoMatchArrayList.add(cr);
                        }
                    } else {
                        // Any other success value shows the server's error.message and then the
                        // no-connection panel, so the user can retry.
                        Toast.makeText(getApplicationContext(), "" + obj.getJSONObject("error").getString("message"), Toast.LENGTH_LONG).show();
                        noInternetConnection();
                    }
                } catch (JSONException e) {
                    // A missing key or malformed body lands here; rows parsed before the failure
                    // stay in the list and are still shown by the notify call below.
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
                // networkResponse is null when no HTTP reply arrived, for example on a timeout, so
                // it is only logged.
                NetworkResponse networkResponse = error.networkResponse;
                Log.e(TAG, "Volley error: " + error.getMessage() + ", code: " + networkResponse);
                Toast.makeText(getApplicationContext(), "Volley error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                noInternetConnection();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it encodes the body. In "back" mode region_id comes from
                // the "district_id" preference that StartActivity filled; otherwise all three
                // values come from the extras.
                Map<String, String> params = new HashMap<String, String>();
                Log.i(TAG, " uid: " + uid);
                params.put("uid", uid);
                if (name.equals("back")) {

                    params.put("produce_name", sharedPreference.getString("produce_name", ""));
                    params.put("produce_id", sharedPreference.getString("produce_id", ""));
                    params.put("region_id", sharedPreference.getString("district_id", ""));
                 } else {
                    params.put("produce_name", getIntent().getExtras().getString("produce_name"));
                    params.put("produce_id", getIntent().getExtras().getString("produce_id"));
                    params.put("region_id", getIntent().getExtras().getString("region_id"));
                }
                return params;
            }
        };
        MainApplication.instance().addToRequestQueue(strReq);
    }

    public void noBuyers() {
        offline_panel.setVisibility(View.VISIBLE);
        showOfflinePanel();
    }

    private void showOfflinePanel() {
        ViewAnimationUtil.showMessageBar(offline_panel);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so a read soon
     * after, as in onCreate or the tap handler, sees the new values.
     */
    public static void saveParameter(String produce_name, String produce_id, String district_id) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString("produce_name", produce_name);
        editor.putString("produce_id", produce_id);
        editor.putString("district_id", district_id);
        editor.apply();
    }
}
