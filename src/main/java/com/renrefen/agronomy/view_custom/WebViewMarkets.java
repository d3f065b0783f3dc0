/*
 * Shows the full markets listing inside a WebView and links it to the app's bottom navigation.
 * onCreate reads the login state and the stored user details, then builds an address from the auth
 * token, a source marker and the stored Firebase token. category saves that address to shared
 * preferences before renderPost loads it. The navigation listener opens other screens, and the
 * buyer and profile tabs go to login when nobody is signed in. paymentsStatus turns a successful
 * JSON status message into a Training record, opens its dashboard and stores it once in the local
 * training table.
 */
package com.renrefen.agronomy.view_custom;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renrefen.R;
import com.renrefen.agronomy.base.FindCoursesBaseActivity;
import com.renrefen.agronomy.logger.Logger;
import com.renrefen.agronomy.module.db.impl.DbHelperTraining;
import com.renrefen.agronomy.view.AuthPanelUtils;
import com.renrefen.auto_matched_buyers.AutoMatchedBuyers;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.library.UserFunctions;
import com.renrefen.local_server.api.model.Training;
import com.renrefen.my_account.MyAccount;
import com.renrefen.navigation_drawer.NavigationDrawerHome;
import com.renrefen.sign.in.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_webview_others)
public class WebViewMarkets extends FindCoursesBaseActivity {
    UserFunctions userFaction;
    private SearchView searchView;
    private WebView webView;
    /**
     * Static handles shared by all instances of this activity; each onCreate reassigns them.
     */
    static SharedPreferences sharedPreferences,mSharedPreferences;
    /**
     * Same preferences file and key as the market-prices screen, so category here overwrites the
     * address that screen saved, and the reverse.
     */
    public static String PREF_NAME_CATEGORY = "training_url";
    BottomNavigationView navigation;
    /**
     * Read once in onCreate and passed to the auth panel in onResume. The tab helpers check login
     * again on each tap.
     */
    boolean status;
    HashMap<String, String> selleRDetails;
    private ProgressBar progressBar;
    protected Training courseData;
    /**
     * Starts with an ampersand because it always follows the auth_token parameter in the built
     * address.
     */
    public static String source = "&src=app";
    private String BASE_URL = "http://market.example:8080/";
    String trianing_url,auth_token;
    public String ARG_CATEGORY = "id";
    String token = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(PREF_NAME_CATEGORY, 0);
        mSharedPreferences = getSharedPreferences("application_preferences", 0);
        intiAgronomy();

        if(userFaction==null){
            userFaction = new UserFunctions();
        }
        status = userFaction.isUserLoggedIn(this);
        progressBar = (ProgressBar) findViewById(R.id.loading_indicator);
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        /**
         * Get user details from SQLite DB
         * */
        selleRDetails = db.getUserDetails();
        if (savedInstanceState == null) {
            getIntent().getBundleExtra("bundle");
        }

        // Signed-in users send the auth_token from the stored details map. Otherwise the field
        // becomes an empty string, so the parameter name is still present.
        if (status) {
            auth_token =   selleRDetails.get("auth_token");
        }
        else {
            auth_token = "";
        }

        environment.getAnalyticsRegistry().trackScreenView("Find Courses");
        webView = (WebView) findViewById(R.id.webview);
        // Keeps link navigation inside the WebView until renderPost replaces this client with one
        // that also ends the spinner.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Empty string when no Firebase token has been stored.
        token = mSharedPreferences.getString("firebase_token","");
        String firebase_token = "&firebase_token="+token;
        String training_id = "?auth_token="+auth_token;
        // With auth token abc and Firebase token t1, this gives BASE_URL followed by
        // markets/all?auth_token=abc&src=app&firebase_token=t1. Only the first parameter uses a
        // question mark.
        trianing_url = BASE_URL+"markets/all"+training_id+source+firebase_token;
        // Has to follow the address construction, because it persists that exact string.
        category(trianing_url);
        // Log without the query, which carries the auth and firebase tokens
        Log.e("trianing_url",trianing_url.split("\\?")[0]);

        /***** Remove Shift mode from Navigation Bar *******/
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        /****** Remove shift End **/

        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before renderPost begins loading, so page scripts find PaymentsStatus on the
        // first page.
        webView.addJavascriptInterface(new WebAppInterface(this), "PaymentsStatus");
        renderPost();
    }

    /**
     * Loads the address built in onCreate and installs the client that hides the loading
     * indicator.
     */
    private void renderPost() {
        webView.loadUrl(trianing_url);
        // Force links and redirects to open in the WebView instead of in a browser
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // Fires for every completed page, including later in-WebView navigations, and hides
            // the spinner for good.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns true for handled tabs so the bar highlights them, and false for any other id.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    startActivity(new Intent(WebViewMarkets.this, NavigationDrawerHome.class));
                    return true;
                case R.id.navigation_trainings:
                    startActivity(new Intent(WebViewMarkets.this, MyTraining.class));
                    return true;
                case R.id.navigation_find_buyers:
                    goToStartSelligFromFindBuyers();
                    return true;
                case R.id.market_prices:
                    // The market-prices tab opens the separate prices screen rather than this
                    // listing.
                    startActivity(new Intent(WebViewMarkets.this, WebViewMarketPrices.class));
                    return true;
                case R.id.navigation_profile:
                    goToStartSellig();
                    return true;
            }
            return false;
        }
    };
    /**
     * Checks login at tap time, so the result reflects sign-ins made after onCreate; otherwise it
     * sends the user to login.
     */
    private void goToStartSelligFromFindBuyers() {
        if(userFaction.isUserLoggedIn(this)){
            Log.e("GoToStartSelling","logined In");
            startActivity(new Intent(this, AutoMatchedBuyers.class));
        }
        else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Uses the same login check as the buyers tab but opens the account screen, with the
     * application as the launch context.
     */
    private void goToStartSellig() {
        if(userFaction.isUserLoggedIn(this)){
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(getApplication(), MyAccount.class));
        }
        else {
            startActivity(new Intent(getApplication(), LoginActivity.class));
        }
    }

    void intiAgronomy() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The panel reflects the login state captured in onCreate, not the current one.
        AuthPanelUtils.configureAuthPanel(findViewById(R.id.auth_panel), environment, status);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Set on every start, so the title returns after the activity comes back to the
        // foreground.
        setTitle("Markets");

    }

    /**
     * Returns the configured course search address, not the markets address loaded here.
     */
    @NonNull
    protected String getInitialUrl() {
        return environment.getConfig().getCourseDiscoveryConfig().getCourseSearchUrl();
    }

    public void enableDrawerMenuButton(boolean state) {
        // Skipped when the base activity has no drawer toggle.
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(state);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // If the search view has focus, collapse it instead of navigating up
            if (null != searchView && searchView.hasFocus()) {
                searchView.onActionViewCollapsed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onOnline() {
        super.onOnline();
        // Reloads on reconnect only when the base reports the page as not loaded.
        if (!isWebViewLoaded()) {
            webView.reload();
        }
    }

    /**
     * Adds an encoded search_query parameter, using an ampersand if the address already has a
     * question mark and a question mark otherwise. For example, "x/search?a=1" with "maize beans"
     * gives "x/search?a=1&search_query=maize+beans".
     */
    @NonNull
    public static String buildQuery(@NonNull String url, @NonNull String query, @NonNull Logger logger) {
        String encodedQuery = null;
        try {
            // Form encoding: spaces become plus signs and reserved characters become percent
            // escapes.
            encodedQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }

        final String searchTerm = "search_query=" + encodedQuery;
        if (url.contains("?")) {
            return url + "&" + searchTerm;
        } else {
            return url + "?" + searchTerm;
        }
    }

    /*------------------- Start Javascript interface ------------------------------------*/
    @JavascriptInterface
    public void paymentsStatus(String message) {
        // Parses the message as JSON with a boolean status and a text message. Malformed input, or
        // a missing or non-boolean status, lands in the catch without a toast.
        try {
            JSONObject training_obj = new JSONObject(message);
            boolean status = training_obj.getBoolean("status");
            // Order matters: the model is built first, so a missing message aborts after parsing
            // and before the dashboard opens or the record is saved.
            if (status) {
                Training training = getModel(training_obj);
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
                showCourseDashboard(this, training, true);
                addTrainingToDb(training);
            } else {
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills six fields in sequence and returns the object even if a key is missing. The first
     * absent key leaves it and every later field unset; for example, without "title" only the id
     * is filled.
     */
    public static Training getModel(JSONObject training_obj) {
        Training training = new Training();
        try {
            training.setId(training_obj.getString("training_id"));
            training.setTitle(training_obj.getString("title"));
            training.setUrl(training_obj.getString("image_url"));
            training.setPath(training_obj.getString("training_url"));
            training.setCategory(training_obj.getString("category"));
            training.setInstitute(training_obj.getString("institute"));
        }
        catch (JSONException e) {
            Log.e("paymentsStatus", "json parsing error: " + e.getMessage());
        }
        return training;
    }
    /**
     * Wraps the Training as a serializable, together with the announcements flag, in a nested
     * bundle under the "bundle" extra, where the dashboard reads them.
     */
    public void showCourseDashboard(final Activity activity,
                                    Training model,
                                    boolean announcements) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_data", model);
        bundle.putBoolean("announcements", announcements);
        Intent intent = new Intent(activity, TrainingDashboardActivity.class);
        intent.putExtra("bundle", bundle);
        // Reuses an existing dashboard instance by moving it to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
    /**
     * Skips the insert when a row with this id already exists, so duplicate success messages store
     * the training once.
     */
    public void addTrainingToDb(Training training){
        DbHelperTraining dbHelperTraining = new DbHelperTraining(this);
        if(!dbHelperTraining.CheckIsDataAlreadyInDBorNot(training.getId())){
            dbHelperTraining.addTrainings(training);
        }
    }

    /*------------------ Dynamic Url Category -------------------------------------*/
    private void category(String id) {
        // Log without the query, which carries the auth and firebase tokens
        Log.e("category", id.split("\\?")[0]);
        // Persists the whole address, tokens included, under ARG_CATEGORY. apply writes
        // asynchronously off the UI thread.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ARG_CATEGORY, id);
        editor.apply();
    }

}
