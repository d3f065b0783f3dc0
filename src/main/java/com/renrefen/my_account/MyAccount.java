/*
 * Shows an account dashboard for the user stored in the local database: a header with name, phone
 * and initial letter, two counters (auto-matched buyers and inquiries), a list of rows that open
 * web-view screens, and a bottom navigation bar. The counters are first filled from the launching
 * intent or a SharedPreferences cache, then refreshed from the server. Each refresh starts with a
 * reachability probe whose outcome lands in the shared internetConnection field. Online, the probe
 * chains into count tasks whose onPostExecute writes the count to both the view and the cache;
 * offline, the cached value and a settings snackbar appear instead. A local broadcast with action
 * auto_matched_buyer can also push a new buyer count, but only between onResume and onPause.
 */
package com.renrefen.my_account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrefen.JSONParserPostListing;
import com.renrefen.R;
import com.renrefen.agronomy.view_custom.BottomNavigationViewHelper;
import com.renrefen.agronomy.view_custom.MyTraining;
import com.renrefen.auto_matched_buyers.AutoMatchedBuyers;
import com.renrefen.auto_matched_buyers.Country;
import com.renrefen.auto_matched_buyers.District;
import com.renrefen.auto_matched_buyers.Region;
import com.renrefen.auto_matched_buyers.activities.MyInquiriesActivity;
import com.renrefen.helper.CircleTransform;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.library.UserFunctions;
import com.renrefen.navigation_drawer.NavigationDrawerHome;
import com.renrefen.sign.in.LoginActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount extends AppCompatActivity {
    TextView profile_phone_number;
    ImageView profile_image;
    TextView text_view_user_alphabet;
    TextView profile_name;
    /**
     * Filled in onCreate from the map DatabaseHandler.getUserDetails returns, under the keys
     * mobileNumber, name and uid; uid is the value both count tasks send to the server.
     */
    String mobile_number;
    String user_name;
    String uid;
    public TextView count_buyers;
    public TextView count_my_buyers;
    /**
     * Reachability flag: 1 after a probe got HTTP 200, 0 after any other status or any exception.
     * Both probe tasks write it on their background threads and read it in onPostExecute on the UI
     * thread, so the two probes share it.
     */
    private int internetConnection = 0;
    /**
     * Sent as the value of the tag parameter in the buyers-count POST.
     */
    String tag = "buyers";
    String tag_my_buyers = "my_buyers";
    /**
     * Created in onCreate when still null; used for logout and for the logged-in check before
     * opening auto-matched buyers.
     */
    UserFunctions userFaction;
    /**
     * Endpoint for the buyers-count POST made by checkForNumberOfBuyerOnline.
     */
    private static String numberOfBuyers = "http://produce-hub.example:8080/api/buyers";
    String number_of_buyers;
    /**
     * The intent that launched this screen; its optional buyers extra seeds the buyer counter in
     * onCreate and is logged again in onResume.
     */
    Intent auto_mached_buyers;
    /**
     * Endpoint for the inquiries-count GET made by checkForNumberOfMyBuyerOnline.
     */
    private static String numberOfInquiries = "http://produce-hub.example:8080/api/inquiries_count";
    /**
     * One parser shared by both count tasks; AsyncTask's default serial executor keeps them from
     * running at the same moment.
     */
    JSONParserPostListing parser = new JSONParserPostListing();
    /**
     * True means a nonzero count was parsed. Each count task keeps its own flag and count.
     */
    boolean created_or_not = false;
    private RelativeLayout auto_match_button;
    private RelativeLayout my_buyers_button;
    private Button region;
    private Button district;
    private Button country;
    private Button main_location;
    private LinearLayout startSelling;
    private LinearLayout parent;
    private Toolbar toolbar;
    /**
     * Preference key for the cached inquiries count, written by sharedPreferenceMyBuyers and read
     * on the offline path of checkInternetConnectionInquiries.
     */
    public static final String MY_INQUIRIES = "my_inquiries";
    public static final String Email = "emailKey";
    public static final String Phone = "phoneKey";
    /**
     * Opened on the file named by PREF_BUYERS; that one file holds both cached counters, under the
     * BUYER and MY_INQUIRIES keys.
     */
    private SharedPreferences mSharedPreferences;
    private static final String PREF_BUYERS = "buyers";
    private static final String PREF_INQUIRIES = "inquiries";
    /**
     * Built in onCreate, registered in onResume and unregistered in onPause, so pushed buyer
     * counts only reach the screen while it is in the foreground. It must exist before the first
     * onResume, which onCreate guarantees.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * A parsed count; each count task keeps its own and onPostExecute passes it to the matching
     * sharedPreference method.
     */
    int buyers;
    View parentLayout;
    /**
     * Spinner over the buyer counter; shown when an online refresh starts, hidden by the buyers
     * task, the push receiver or an offline result.
     */
    public ProgressBar auto_matched_buyers_progressBar;
    public ProgressBar my_buyers_progressBar;
    TextView my_sign_out_profile;
    HashMap<String, String> selleRDetails;
    /**
     * Preference key for the cached auto-matched buyers count; both the push receiver and
     * sharedPreferenceBuyers write it.
     */
    public static final String BUYER = "buyer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_account);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Anchor view for the offline snackbar.
        parentLayout = findViewById(R.id.coordinatorLayout);
        if (mSharedPreferences == null) {
            mSharedPreferences = getSharedPreferences(PREF_BUYERS, 0);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        parent = (LinearLayout) findViewById(R.id.dashboard_detail);


        // The stored user record supplies the name and phone for the header and the uid for both
        // server requests.
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();
        mobile_number = selleRDetails.get("mobileNumber");
        user_name = selleRDetails.get("name");
        uid = selleRDetails.get("uid");

        my_sign_out_profile = (TextView) findViewById(R.id.my_sign_out_profile);

        my_sign_out_profile.setOnClickListener(log_user_out);

        auto_mached_buyers = getIntent();
        // Both counters and their spinners start hidden; each counter appears only once a value
        // from the intent, the cache, the server or a broadcast arrives.
        auto_matched_buyers_progressBar = (ProgressBar) findViewById(R.id.auto_matched_buyers_progressBar);
        auto_matched_buyers_progressBar.setVisibility(View.GONE);

        my_buyers_progressBar = (ProgressBar) findViewById(R.id.my_buyers_progressBar);
        my_buyers_progressBar.setVisibility(View.GONE);

        count_buyers = (TextView) findViewById(R.id.count_auto_matched_buyers);
        count_buyers.setVisibility(View.GONE);
        count_my_buyers = (TextView) findViewById(R.id.count_my_buyers);
        count_my_buyers.setVisibility(View.GONE);


        number_of_buyers = auto_mached_buyers.getStringExtra("buyers");
        // A launch extra named buyers shows at once, before any network round trip; without it the
        // counter stays hidden until a refresh or a cache read fills it.
        if(auto_mached_buyers.getExtras() != null) {
            number_of_buyers = auto_mached_buyers.getStringExtra("buyers");
            if (number_of_buyers != null) {
                Log.i("number_of_buyers",""+number_of_buyers);
                count_buyers.setText(number_of_buyers);
                count_buyers.setVisibility(View.VISIBLE);

            }
            else
            {
                Log.i("number_of_buyers","No buyers");

            }
        }
        else
        {
            Log.i("Empty intent","Intent");
        }

        startSelling = (LinearLayout) findViewById(R.id.start_selling_my_account);
        startSelling.setOnClickListener(goToMyAccount);

        auto_match_button = (RelativeLayout) findViewById(R.id.auto_match_button);
        auto_match_button.setOnClickListener(goToAutoMatchBuyer);

        my_buyers_button = (RelativeLayout) findViewById(R.id.my_buyers_button);
        my_buyers_button.setOnClickListener(goToMyBuyer);


        profile_image = (ImageView) findViewById(R.id.icon_profile);
        text_view_user_alphabet = (TextView)findViewById(R.id.icon_text);
        // The avatar letter is the first character of the stored name, so the name must hold at
        // least one character; for example "Grower" shows "G".
        text_view_user_alphabet.setText(user_name.substring(0,1));
        profile_name = (TextView) findViewById(R.id.profile_name);
        profile_phone_number = (TextView) findViewById(R.id.profile_phone_number);

        profile_name.setText(user_name);
        profile_phone_number.setText(mobile_number);


        // Handles the auto_matched_buyer broadcast. A non-null buyers extra hides the buyer
        // spinner, replaces the counter text and is cached under BUYER, so a later offline visit
        // shows the same number. A broadcast without that extra changes nothing.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("auto_matched_buyer"))
                {
                    Log.i("No_of_buyers Onreceiver","GCm reciever");
                    String numberOfBuyers = intent.getStringExtra("buyers");
                    if(numberOfBuyers != null)
                    {
                        Log.i("updateNumberOfBuyers",""+numberOfBuyers);
                        auto_matched_buyers_progressBar.setVisibility(View.GONE);
                        count_buyers.setText(numberOfBuyers);
                        count_buyers.setVisibility(View.VISIBLE);
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString(BUYER,  numberOfBuyers);
                        editor.apply();
                    }

                }

            }
        };


        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        if (userFaction == null) {
            userFaction = new UserFunctions();
        }
        // An empty url selects the placeholder branch: a tinted circle with the initial letter
        // left visible.
        applyProfilePicture(profile_image,text_view_user_alphabet, "");


        // onResume runs right after onCreate and starts this same probe again, so a first launch
        // sends two reachability checks. Each check ends by either starting the count tasks or
        // falling back to the cache.
        checkInternetConnection();
        allCategories();

    }

    /**
     * Appends eight rows to the dashboard container, in this order: produce, inputs, VAP,
     * commodities, questions, stories, market prices and profile. Each row gets an initial letter,
     * a tinted placeholder icon, a title and subtitle from string resources, and a click handler
     * that opens one web-view screen. The order of the createViewHolder calls is the order on
     * screen, because each call adds its row to the end of parent.
     */
    private void allCategories() {
        ViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(this);


        viewHolder = createViewHolder(inflater, parent);
        String producee = getResources().getString(R.string.producee_title);
        // The letter comes from the title resource's first character, while the text shown as the
        // title comes from a different resource, my_produce.
        viewHolder.iconText.setText(producee.substring(0,1));
        applyProfilePicture(viewHolder, "");
        viewHolder.titleView.setText(R.string.my_produce);
        viewHolder.subtitleView.setText(R.string.my_produce_sub);
        viewHolder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(MyAccount.this,WebViewMyProduce.class);
                startActivity(in);


            }
        });


        // inputs
        viewHolder = createViewHolder(inflater, parent);
        // Here the letter comes from a literal, not a resource, so "Inputs" always gives "I"
        // whatever the string resources hold.
        String find_buyer_title = "Inputs";
        viewHolder.iconText.setText(find_buyer_title.substring(0,1));
        applyProfilePicture(viewHolder, "");
        viewHolder.titleView.setText(R.string.my_inputs);
        viewHolder.subtitleView.setText(R.string.my_inputs_sub);
        viewHolder.rowView
        .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(MyAccount.this,WebViewMyInputs.class);
                startActivity(in);

            }
        });

        viewHolder = createViewHolder(inflater, parent);
        String input_title = getResources().getString(R.string.vap_title);
        viewHolder.iconText.setText(input_title.substring(0,1));
        applyProfilePicture(viewHolder, "");
        viewHolder.titleView.setText(R.string.my_vap);
        viewHolder.subtitleView.setText(R.string.my_vap_sub);
        viewHolder.rowView
        .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(MyAccount.this,WebViewMyVap.class);
                startActivity(in);

            }
        });

        // commodities
        viewHolder = createViewHolder(inflater, parent);
        String value_title = "Commodities";
        viewHolder.iconText.setText(value_title.substring(0,1));
        applyProfilePicture(viewHolder, "");
        viewHolder.titleView.setText(R.string.my_comodities);
        viewHolder.subtitleView.setText(R.string.my_comodities_sub);
        viewHolder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent in = new Intent(MyAccount.this,WebViewMyCommodities.class);
                startActivity(in);

            }
        });

        // questions



        viewHolder = createViewHolder(inflater, parent);
        String produce_title = getResources().getString(R.string.questions_title);
        viewHolder.iconText.setText(produce_title.substring(0,1));
        applyProfilePicture(viewHolder, "");
        viewHolder.titleView.setText(R.string.my_question);
        viewHolder.subtitleView.setText(R.string.my_questions_sub);
        viewHolder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(MyAccount.this,WebViewMyQuestions.class);
                startActivity(in);

            }
        });


        // stories
        viewHolder = createViewHolder(inflater, parent);
        String market_price_title = getResources().getString(R.string.stories_title);
        viewHolder.iconText.setText(market_price_title.substring(0,1));
        applyProfilePicture(viewHolder,  "");
        viewHolder.titleView.setText(R.string.my_stories);
        viewHolder.subtitleView.setText(R.string.my_stories_sub);
        viewHolder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(MyAccount.this,WebViewMyStories.class);
                startActivity(in);

            }
        });


        // market prices
        viewHolder = createViewHolder(inflater, parent);
        String market_prices = "Market prices";
        viewHolder.iconText.setText(market_prices.substring(0,1));
        applyProfilePicture(viewHolder,  "");
        viewHolder.titleView.setText(R.string.my_market_prices);
        viewHolder.subtitleView.setText(R.string.my_market_prices_sub);
        viewHolder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resolves to WebViewMarketPrices in this package, since no other class of that
                // name is imported; the bottom bar's market prices item opens the one in
                // agronomy.view_custom instead.
                Intent in = new Intent(MyAccount.this,WebViewMarketPrices.class);
                startActivity(in);

            }
        });



        // profile

        viewHolder = createViewHolder(inflater, parent);
        String buyer_title = "Profile";
        viewHolder.iconText.setText(buyer_title.substring(0,1));
        applyProfilePicture(viewHolder,  "");
        viewHolder.titleView.setText(R.string.my_profile);
        viewHolder.subtitleView.setText(R.string.my_profile_sub);
        viewHolder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(MyAccount.this,WebViewMyProfile.class);
                startActivity(in);

            }
        });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so the options menu adds no items of its
        // own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings item without acting on it; every other item falls through to
            // AppCompatActivity's default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes both counters each time the screen becomes visible. The buyers probe can start
        // both count tasks; the inquiries probe starts only the inquiries task.
        checkInternetConnection();
        checkInternetConnectionInquiries();
        // Registering here and unregistering in onPause ties the receiver to the foreground
        // period.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("auto_matched_buyer"));

        // Re-reads the launch extra for logging only; the counter is not updated from it here.
        if(auto_mached_buyers.getExtras() != null) {
            number_of_buyers = auto_mached_buyers.getStringExtra("buyers");
            if (number_of_buyers != null) {
                number_of_buyers = auto_mached_buyers.getStringExtra("buyers");
                Log.i("no_of_buyers on resume",""+number_of_buyers);
            }
            else
            {
                Log.i("no_of_buyers on resume","No buyers");

            }
        }
        else
        {
            Log.i("Empty intent","empty");
        }


    }
    @Override
    protected void onPause() {
        // Unregistered before super.onPause so that no pushed count reaches the views after the
        // screen leaves the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Probes reachability in the background, then picks a path on the UI thread. Offline hides
     * both spinners, shows the cached buyer count and the settings snackbar. Online shows both
     * spinners and queues the buyers and inquiries count tasks.
     */
    public void checkInternetConnection()
    {
        new AsyncTask<String,String,String>(){

            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection)url.openConnection();
                    // Only an HTTP 200 counts as online; any other status, a failure to connect
                    // within the 3-second connect timeout, or any exception sets the flag to 0.
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if(urlc.getResponseCode() == 200)
                    {
                        internetConnection = 1;
                        Log.i("urlc.getResponseCode 200",""+internetConnection);
                    }
                    else
                    {
                        internetConnection =  0;
                        Log.i("response for internet connection",""+internetConnection);

                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    internetConnection =  0;
                    Log.i("MalformedURLException e",""+internetConnection);

                } catch (IOException e) {
                    e.printStackTrace();
                    internetConnection =  0;
                    Log.i("IOException e",""+internetConnection);
                }
                catch (Exception e)
                {

                    internetConnection =  0;
                    Log.i("Exception e",""+internetConnection);
                }
                // The outcome travels through internetConnection, not through the return value,
                // which is always null.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Reads the shared flag, which the probe in checkInternetConnectionInquiries also
                // writes.
                if( internetConnection ==  0 ) {
                    auto_matched_buyers_progressBar.setVisibility(View.GONE);
                    my_buyers_progressBar.setVisibility(View.GONE);
                    chechIfBuyersAreSavedInSharedPreference();
                    snackbar();
                }
                else
                {
                    internetConnection = 1;
                    my_buyers_progressBar.setVisibility(View.VISIBLE);
                    auto_matched_buyers_progressBar.setVisibility(View.VISIBLE);

                    // execute() queues both tasks on AsyncTask's default serial executor, so the
                    // buyers task finishes before the inquiries task starts.
                    new checkForNumberOfBuyerOnline().execute();
                    new checkForNumberOfMyBuyerOnline().execute();

                }
            }
        }.execute();
    }
    /**
     * Runs the same probe as checkInternetConnection. On the offline path it shows the cached
     * inquiries count instead of the buyer count; on the online path it queues only the inquiries
     * task.
     */
    public void checkInternetConnectionInquiries()
    {
        new AsyncTask<String,String,String>(){

            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection)url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if(urlc.getResponseCode() == 200)
                    {
                        internetConnection = 1;
                        Log.i("urlc.getResponseCode 200",""+internetConnection);
                    }
                    else
                    {
                        internetConnection =  0;
                        Log.i("response for internet connection",""+internetConnection);

                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    internetConnection =  0;
                    Log.i("MalformedURLException e",""+internetConnection);

                } catch (IOException e) {
                    e.printStackTrace();
                    internetConnection =  0;
                    Log.i("IOException e",""+internetConnection);
                }
                catch (Exception e)
                {
                    internetConnection =  0;
                    Log.i("Exception e",""+internetConnection);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if( internetConnection ==  0 ) {
                    auto_matched_buyers_progressBar.setVisibility(View.GONE);
                    my_buyers_progressBar.setVisibility(View.GONE);
                    chechIfInquiriesAreSavedInSharedPreference();
                    snackbar();
                }
                else
                {
                    internetConnection = 1;
                    my_buyers_progressBar.setVisibility(View.VISIBLE);
                    auto_matched_buyers_progressBar.setVisibility(View.VISIBLE);
                    new checkForNumberOfMyBuyerOnline().execute();

                }
            }
        }.execute();
    }

    /**
     * Shows the cached buyer count on the offline path. The default "null" literal stands for a
     * missing key, and in that case the counter keeps its current state.
     */
    private void chechIfBuyersAreSavedInSharedPreference() {
        String buyersNumber = mSharedPreferences.getString(BUYER,"null");
        Log.i("buyersNumber",buyersNumber);
        if(buyersNumber != "null")
        {
            count_buyers.setVisibility(View.VISIBLE);
            count_buyers.setText(buyersNumber);
        }
    }
    /**
     * Inquiries version of the cache read: reads MY_INQUIRIES and fills the inquiries counter when
     * a value was stored.
     */
    private void chechIfInquiriesAreSavedInSharedPreference() {
        String inquiriesNumber = mSharedPreferences.getString(MY_INQUIRIES,"null");
        Log.i("buyersNumber",inquiriesNumber);
        if(inquiriesNumber != "null")
        {
            count_my_buyers.setVisibility(View.VISIBLE);
            count_my_buyers.setText(inquiriesNumber);
        }
    }

    private void getNumberOfBuyersFromInternet() {
        if(count_buyers.getText().equals(null))
        {

        }
    }

    /**
     * Shows a long-duration connection-error message on parentLayout. Its SETTINGS action, drawn
     * in red, opens the system Settings screen so the user can turn on a network.
     */
    public void snackbar(){

        Snackbar snackbar = Snackbar.make(parentLayout, R.string.connection_error, Snackbar.LENGTH_LONG)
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
     * Logs out through UserFunctions, closes this screen so Back cannot return to it, then opens
     * NavigationDrawerHome. finish only schedules the close, so the startActivity call after it
     * still runs from this instance.
     */
    View.OnClickListener log_user_out = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            userFaction.logoutUser(getApplication());
            MyAccount.this.finish();
            startActivity(new Intent(MyAccount.this, NavigationDrawerHome.class));

        }
    };

    /**
     * Fetches the auto-matched buyer count: checks the active network, probes a fixed address,
     * then POSTs tag and uid to the buyers endpoint and reads total_number_of_buyers. Only a
     * positive count reaches the UI through onPostExecute. Zero, a missing or non-numeric field, a
     * null response, a non-200 probe, no connected network or an IOException all leave
     * created_or_not false, so the counter and cache keep their earlier value.
     */
    private class checkForNumberOfBuyerOnline extends AsyncTask<String,String,String>
    {
        // Its own, so the inquiries task running next cannot overwrite them before onPostExecute.
        int buyers;
        boolean created_or_not = false;

        @Override
        protected String doInBackground(String... args) {
            // With no active network, or one that is not connected, the task ends at once without
            // sending any request.
            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
            {
                try
                {
                    // The probe must answer 200 within the 3-second connect timeout before the
                    // count request is sent.
                    URL url = new URL("http://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection)url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if(urlc.getResponseCode() == 200)
                    {

                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("tag", tag));
                        params.add(new BasicNameValuePair("uid", uid));
                        Log.i("params",params.toString());
                        // A null response is caught by converJsonToString, which then returns
                        // false, so the branch below is skipped.
                        JSONObject jsonfromNumberOfBuyers = parser.makeHttpRequest(numberOfBuyers,"POST",params);
                        if (converJsonToString(jsonfromNumberOfBuyers))
                        {
                            try
                            {
                                // getInt throws JSONException when the key is missing or not
                                // numeric, which the catch below turns into a failure; a numeric
                                // string such as "12" is read as 12.
                                buyers = jsonfromNumberOfBuyers.getInt("total_number_of_buyers");
                                Log.i("total_number_of_buyers",""+jsonfromNumberOfBuyers.getInt("total_number_of_buyers"));
                                // A count of zero is handled like a failure, so the counter is
                                // never rewritten to 0 by this task.
                                if(buyers == 0)
                                {
                                    created_or_not = false;

                                }else
                                {
                                    created_or_not = true;
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                created_or_not = false;

                            }
                        }
                        else
                        {


                            created_or_not = false;
                        }
                    }
                    else
                    {

                        created_or_not = false;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();


                    created_or_not = false;
                } catch (IOException e) {
                    e.printStackTrace();

                    created_or_not = false;
                }
            }
            else
            {

                created_or_not = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread. Only a positive count updates the view and the BUYER cache;
            // the buyer spinner is hidden either way.
            if(created_or_not)
            {
                Log.i("onPostExecute","in here onPostExecute");
                sharedPreferenceBuyers(buyers);
                auto_matched_buyers_progressBar.setVisibility(View.GONE);

            }
            else
            {
                Log.i("onPostExecute", "in here");
                auto_matched_buyers_progressBar.setVisibility(View.GONE);


            }
        }
    }

    /**
     * Counts inquiries with a GET carrying only the uid, after the same network and probe checks
     * as checkForNumberOfBuyerOnline. The result goes through its own buyers and created_or_not.
     */
    private class checkForNumberOfMyBuyerOnline extends AsyncTask<String,String,String>
    {
        int buyers;
        boolean created_or_not = false;

        @Override
        protected String doInBackground(String... args) {
            ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
            {
                try
                {
                    URL url = new URL("http://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection)url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if(urlc.getResponseCode() == 200)
                    {

                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("uid", uid));
                        Log.i("params",params.toString());
                        // The reply runs through the same null guard as the buyers request before
                        // any field is read.
                        JSONObject jsonfromNumberOfBuyers = parser.makeHttpRequest(numberOfInquiries,"GET",params);
                        if (converJsonToString(jsonfromNumberOfBuyers))
                        {
                            try
                            {
                                // Reads total_number_of_inquiries; a missing or non-numeric key
                                // throws and is caught below as a failure.
                                buyers = jsonfromNumberOfBuyers.getInt("total_number_of_inquiries");
                                Log.i("total_number_of_inquiries",""+jsonfromNumberOfBuyers.getInt("total_number_of_inquiries"));
                                // As with buyers, zero leaves the inquiries counter and its cache
                                // unchanged.
                                if(buyers == 0)
                                {
                                    created_or_not = false;

                                }else
                                {
                                    created_or_not = true;
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                created_or_not = false;

                            }
                        }
                        else
                        {


                            created_or_not = false;
                        }
                    }
                    else
                    {

                        created_or_not = false;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();


                    created_or_not = false;
                } catch (IOException e) {
                    e.printStackTrace();

                    created_or_not = false;
                }
            }
            else
            {

                created_or_not = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A positive count goes to the view and to the MY_INQUIRIES cache key; the inquiries
            // spinner is hidden in both branches.
            if(created_or_not)
            {
                Log.i("onPostExecute","in here onPostExecute");
                sharedPreferenceMyBuyers(buyers);
                my_buyers_progressBar.setVisibility(View.GONE);

            }
            else
            {
                Log.i("onPostExecute", "in here");
                my_buyers_progressBar.setVisibility(View.GONE);


            }
        }
    }

    /**
     * Returns true only when json is non-null and serializes to a non-null string. A null argument
     * makes the first toString throw a NullPointerException, which the catch turns into false.
     */
    boolean converJsonToString(JSONObject json)
    {
        Log.i(" catch clase 1","just entere this class to check for json");
        boolean check;
        try {
            json.toString();
            if(json.toString() != null)
            {
                Log.i(" boolean converJsonToString(JSONObject json)",json.toString());
                check = true;
            }
            else
            {
                check = false;
            }

        }
        catch (Exception e)
        {
            Log.i(" catch clase 1","problem");
            e.printStackTrace();
            return check = false;
        }
        return check;
    }

    /**
     * Shows the count and caches it as a string under BUYER, for example 7 becomes "7". apply()
     * updates the in-memory preferences at once and writes to disk in the background, so a later
     * offline read in this process sees the new value.
     */
    void sharedPreferenceBuyers(int buyers)
    {
        count_buyers.setVisibility(View.VISIBLE);
        count_buyers.setText(String.valueOf(buyers));
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        String buyerToString = String.valueOf(buyers);
        Log.i("buyerToString", buyerToString);
        editor.putString(BUYER, buyerToString);
        editor.apply();
    }

    /**
     * Inquiries version of sharedPreferenceBuyers: fills count_my_buyers and caches the value
     * under MY_INQUIRIES.
     */
    void sharedPreferenceMyBuyers(int inquiries)
    {
        count_my_buyers.setVisibility(View.VISIBLE);
        count_my_buyers.setText(String.valueOf(inquiries));
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        String inquiriesToString = String.valueOf(inquiries);
        Log.i("buyerToString", inquiriesToString);
        editor.putString(MY_INQUIRIES, inquiriesToString);
        editor.apply();
    }

    /**
     * Opens DisplayFragmentsFromMyAccount when the start-selling block is tapped.
     */
    View.OnClickListener goToMyAccount = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MyAccount.this.getApplication(), DisplayFragmentsFromMyAccount.class));


        }
    };
    View.OnClickListener goToAutoMatchBuyer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MyAccount.this.getApplication(), AutoMatchedBuyers.class));
        }
    };
    View.OnClickListener goToMyBuyer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Launching goes through MyInquiriesActivity's own static startActivity helper, with
            // this activity as the context.
            MyInquiriesActivity.startActivity(MyAccount.this);
        }
    };
    View.OnClickListener goToRegion = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MyAccount.this.getApplication(), Region.class));
        }
    };
    View.OnClickListener goToDistrict = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MyAccount.this.getApplication(), District.class));
        }
    };
    View.OnClickListener goToCountry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MyAccount.this.getApplication(), Country.class));
        }
    };

    BottomNavigationView navigation;

    /**
     * Each handled item returns true so the bar marks it selected, and the profile item returns
     * true without starting anything. An id not listed returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    startActivity(new Intent(MyAccount.this,NavigationDrawerHome.class));
                    return true;
                case R.id.navigation_trainings:
                    startActivity(new Intent(MyAccount.this,MyTraining.class));
                    return true;
                case R.id.navigation_find_buyers:
                    // Find buyers is gated on login through goToStartSelligFromFindBuyers.
                    goToStartSelligFromFindBuyers();
                    return true;
                case R.id.market_prices:
                    startActivity(new Intent(MyAccount.this,
                            com.renrefen.agronomy.view_custom.WebViewMarketPrices.class));
                    return true;
                case R.id.navigation_profile:
                    return true;
            }
            return false;
        }
    };

    void intiAgronomy() {


    }

    /**
     * This should proceed to the automatch buyers page
     */
    private void goToStartSelligFromFindBuyers() {
        // Without a logged-in user this opens LoginActivity instead of AutoMatchedBuyers.
        if (userFaction.isUserLoggedIn(this)) {
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(this, AutoMatchedBuyers.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
    private void goToStartSellig() {
        // Opens a new instance of this screen for a logged-in user; otherwise it opens
        // LoginActivity.
        if (userFaction.isUserLoggedIn(this)) {
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(getApplication(), MyAccount.class));
        } else {
            startActivity(new Intent(getApplication(), com.renrefen.sign.in.LoginActivity.class));
        }
    }

    /**
     * Sets the header avatar. A non-empty url is loaded by Glide as a circular image, with a
     * half-size thumbnail shown first; the tint is then cleared and the letter hidden. An empty or
     * null url shows the bg_circle drawable, tinted with a random colour from the mdcolor_400
     * array, and keeps the letter visible. Every call in this class passes an empty url.
     */
    private void applyProfilePicture(ImageView typeView, TextView icon_text, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url)
                    .thumbnail(0.5f)
                    .crossFade()
                    .transform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(typeView);
            typeView.setColorFilter(null);
            icon_text.setVisibility(View.GONE);
        } else {
            typeView.setImageResource(R.drawable.bg_circle);
            typeView.setColorFilter(getRandomMaterialColor("400"));
            icon_text.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Applying profile pic url with the Glide library
     * <p>
     * Glide downloads the image, cache it and display in the imageview
     */
    private void applyProfilePicture(ViewHolder holder, String url) {
        // Same two branches as the header overload, applied to one dashboard row's icon and
        // letter.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url)
                    .thumbnail(0.5f)
                    .crossFade()
                    .transform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.typeView);
            holder.typeView.setColorFilter(null);
            holder.iconText.setVisibility(View.GONE);
        } else {
            holder.typeView.setImageResource(R.drawable.bg_circle);
            holder.typeView.setColorFilter(getRandomMaterialColor("400"));
            holder.iconText.setVisibility(View.VISIBLE);

        }
    }

    /**
     * chooses a random color from the mdcolor_ array resource
     */
    private int getRandomMaterialColor(String typeColor) {
        // Falls back to gray when no array of that name exists (getIdentifier returns 0) or when
        // the chosen entry is not a colour.
        int returnColor = Color.GRAY;
        int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getApplicationContext().getPackageName());

        if (arrayId != 0) {
            TypedArray colors = getResources().obtainTypedArray(arrayId);
            // Math.random() lies in [0,1), so the index stays within 0..length-1; for example,
            // with 10 colours and a draw of 0.37 the index is 3.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // TypedArray must be recycled once read.
            colors.recycle();
        }
        return returnColor;
    }


    /**
     * Views of one inflated dashboard row, filled in by createViewHolder.
     */
    private class ViewHolder {
        public TextView iconText;
        public ImageView typeView;
        public TextView titleView;
        public TextView subtitleView;
        public View rowView;
    }

    /**
     * Inflates one row, looks up its child views inside that row and appends it to parent, so rows
     * stack in the order they are created.
     */
    private ViewHolder createViewHolder(LayoutInflater inflater, LinearLayout parent) {
        ViewHolder holder = new ViewHolder();

        // Passing parent with attachToRoot false gives the row the container's layout params
        // without adding it; the addView call below adds it exactly once.
        holder.rowView = inflater.inflate(R.layout.row_course_dashboard_dash_board, parent, false);
        // Looked up on rowView, not on the activity, because each row reuses the icon_profile and
        // icon_text ids that the header already holds.
        holder.typeView = (ImageView) holder.rowView.findViewById(R.id.icon_profile);
        holder.titleView = (TextView) holder.rowView.findViewById(R.id.row_title);
        holder.subtitleView = (TextView) holder.rowView.findViewById(R.id.row_subtitle);
        holder.iconText = (TextView) holder.rowView.findViewById(R.id.icon_text);

        parent.addView(holder.rowView);

        return holder;
    }
}
