/*
 * Fetches the user's inquiries from the server with one Volley GET, keyed by the uid read from the
 * local user table, and fills a RecyclerView adapter while the JSON reply is parsed. A progress
 * bar shows while a request is in flight. A network failure or an unparseable reply hides the bar
 * and shows a no-connection panel, whose retry button sends the same request again. An error that
 * the server itself reports appears as a toast instead.
 */
package com.renrefen.auto_matched_buyers.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renrefen.R;
import com.renrefen.agronomy.base.MainApplication;
import com.renrefen.auto_matched_buyers.adapter.MyInquiriesRecyclerAdapter;
import com.renrefen.auto_matched_buyers.model.MyInquiriesBean;
import com.renrefen.gcm.helper.SimpleDividerItemDecoration;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.utils.Constants;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the inquiries other users sent to this user about their produce.
 */
public class MyInquiriesActivity extends AppCompatActivity {

    private String TAG = MyInquiriesActivity.class.getSimpleName();
    private MyInquiriesRecyclerAdapter mAdapter;
    private ProgressBar progressBar;
    private LinearLayout linearLayout_no_connection;
    /**
     * Read once in onCreate and reused by every retry.
     */
    private String uid;

    /**
     * Launcher that needs no extras, because the activity reads the uid from the local database
     * itself.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyInquiriesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inquiries);

        uid = new DatabaseHandler(getApplicationContext()).getUserDetails().get("uid");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_inquiries);
        // The list starts empty; rows arrive through mAdapter.add while the reply is parsed.
        mAdapter = new MyInquiriesRecyclerAdapter(new ArrayList<MyInquiriesBean>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        recyclerView.setAdapter(mAdapter);

        progressBar = (ProgressBar) findViewById(R.id.progressBar_inquiries);
        linearLayout_no_connection = (LinearLayout) findViewById(R.id.no_connection);
        // Hidden at start; only a failed request shows this panel.
        linearLayout_no_connection.setVisibility(View.GONE);
        Button retry = (Button) findViewById(R.id.retry_inquiries);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel and shows the spinner before resending, which restores the same
                // state as the first load.
                linearLayout_no_connection.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                fetchInquiries();
            }
        });

        fetchInquiries();
    }

    private void fetchInquiries() {
        // The uid goes to the my_inquiries path under Constants.SERVER as a query parameter;
        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        StringRequest strReq = new StringRequest(Request.Method.GET, Constants.SERVER + "/api/my_inquiries?uid=" + uid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden before parsing, so it goes away whatever the
                        // outcome.
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The reply carries an "error" flag: false means an "inquiries" array
                            // follows, and true means a "message" to show.
                            if (!obj.getBoolean("error")) {
                                JSONArray inquiries = obj.getJSONArray("inquiries");
                                // Rows are appended to whatever the adapter already holds, in the
                                // order of the reply.
                                for (int i = 0; i < inquiries.length(); i++) {
                                    JSONObject inquiry = inquiries.getJSONObject(i);
                                    MyInquiriesBean bean = new MyInquiriesBean();
                                    bean.setName(inquiry.getString("name"));
                                    bean.setProduce(inquiry.getString("produce"));
                                    bean.setDate(inquiry.getString("date"));
                                    // "opened" is sent as a number: 1 marks the inquiry as opened,
                                    // and any other value marks it as unopened.
                                    bean.setOpened_flag(inquiry.getInt("opened") == 1);
                                    bean.setProfile_image(inquiry.getString("profile_image"));
                                    mAdapter.add(bean);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply or a missing field ends the loop early; rows added
                            // before that point stay, and the panel offers a retry.
                            Log.e(TAG, "json parsing error: " + e.getMessage());
                            linearLayout_no_connection.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers connection failures, timeouts and HTTP error statuses; the spinner and
                // the panel are handled the same way as for a parse failure.
                Log.e(TAG, "Volley error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);
                linearLayout_no_connection.setVisibility(View.VISIBLE);
            }
        });
        // Queued on the application's shared Volley queue, which sends the request asynchronously.
        MainApplication.instance().addToRequestQueue(strReq);
    }
}
