/*
 * Shows the marketplace's professional sign-up page in a WebView and links a bottom navigation bar
 * to the app's other screens. onCreate reads the login state and stored user details, then builds
 * a "professionals/new" address carrying the auth token, a source flag and the saved Firebase
 * token. It stores that address in the "training_url" preferences, then calls renderPost to load
 * it and hide the spinner when done. Before the load, a JavaScript bridge named PaymentsStatus is
 * attached. paymentsStatus parses a JSON result, opens the training dashboard on success and
 * records the training locally only once.
 */
package com.renrefen.agronomy.view_custom;

import android.app.Activity;
import android.content.Context;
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
public class WebViewBecomePrefessional extends FindCoursesBaseActivity {
    /**
     * Static, so all instances share this handle; each onCreate reassigns it before category()
     * writes through it.
     */
    static SharedPreferences sharedPreferences;
    public static String PREF_NAME_CATEGORY = "training_url";
    /**
     * Begins with "&" since it is always appended after the "?auth_token=" parameter.
     */
    public static String source = "&src=app";
    String trianing_url;
    private WebView webView;
    private ProgressBar progressBar;
    private SearchView searchView;
    /**
     * Set once in onCreate and reused by onResume for the auth panel; the navigation helpers
     * recheck login on each tap instead.
     */
    boolean status;
    UserFunctions userFaction;
    HashMap<String, String> selleRDetails;
    private String BASE_URL = "http://marketplace.example:8080/";
    public String ARG_CATEGORY = "id";
    protected Training courseData;
    String token = null, auth_token;
    static SharedPreferences mSharedPreferences;
    BottomNavigationView navigation;

    /**
     * True marks the tapped tab as selected. Ids not listed return false, and the bar keeps its
     * previous selection.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    startActivity(new Intent(WebViewBecomePrefessional.this, NavigationDrawerHome.class));
                    return true;
                case R.id.navigation_trainings:

                    startActivity(new Intent(WebViewBecomePrefessional.this, MyTraining.class));
                    return true;
                case R.id.navigation_find_buyers:
                    goToStartSelligFromFindBuyers();
                    return true;
                case R.id.market_prices:
                    startActivity(new Intent(WebViewBecomePrefessional.this, WebViewMarketPrices.class));
                    return true;
                case R.id.navigation_profile:
                    goToStartSellig();
                    return true;
            }
            return false;
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to happen before category(), which writes to this file; mode 0 is MODE_PRIVATE.
        sharedPreferences = getSharedPreferences(PREF_NAME_CATEGORY, 0);
        mSharedPreferences = getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
        intiAgronomy();
        if (userFaction == null)
            userFaction = new UserFunctions();
        // Controls below whether the stored auth token or an empty value goes into the URL.
        status = userFaction.isUserLoggedIn(this);
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();

        if (savedInstanceState == null) {
            getIntent().getBundleExtra("bundle");

        }
        // When logged out, the page is still opened, with "auth_token=" left empty.
        if (status) {
            auth_token = selleRDetails.get("auth_token");
        } else {

            auth_token = "";
        }

        environment.getAnalyticsRegistry().trackScreenView("Find Courses");
        webView = (WebView) findViewById(R.id.webview);
        // Keeps followed links inside this WebView; renderPost swaps in a client that also hides
        // the loading indicator.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Looked up before renderPost, whose page-finished callback hides it.
        progressBar = (ProgressBar) findViewById(R.id.loading_indicator);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // An absent Firebase token leaves the parameter present but empty.
        token = mSharedPreferences.getString("firebase_token", "");
        String firebase_token = "&firebase_token=" + token;
        String training_id = "?auth_token=" + auth_token;
        // Example: auth token abc and Firebase token xyz give BASE_URL +
        // "professionals/new?auth_token=abc&src=app&firebase_token=xyz", with the query directly
        // after "new".
        trianing_url = BASE_URL + "professionals/new" + training_id + source + firebase_token;
        category(trianing_url);
        // The full URL carries the auth and firebase tokens, so only the path is logged
        Log.e("trianing_url", BASE_URL + "professionals/new");
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Enabled before the bridge is added and before renderPost loads the page, so the page's
        // scripts can reach PaymentsStatus.
        webView.getSettings().setJavaScriptEnabled(true);
        // The WebAppInterface instance becomes a global object named PaymentsStatus for the page's
        // scripts.
        webView.addJavascriptInterface(new WebAppInterface(this), "PaymentsStatus");
        renderPost();

    }

    /**
     * A fresh login check at tap time: AutoMatchedBuyers when logged in, LoginActivity otherwise.
     */
    private void goToStartSelligFromFindBuyers() {
        if (userFaction.isUserLoggedIn(this)) {
            Log.e("GoToStartSelling", "logined In");
            Intent chooseCrop = new Intent(this, AutoMatchedBuyers.class);
            startActivity(chooseCrop);

        } else {
            Intent login = new Intent(this, LoginActivity.class);
            startActivity(login);

        }
    }

    /**
     * Opens MyAccount or LoginActivity depending on the login check made at the moment of the tap.
     */
    private void goToStartSellig() {

        if (userFaction.isUserLoggedIn(this)) {
            Log.e("GoToStartSelling", "logined In");
            Intent chooseCrop = new Intent(getApplication(), MyAccount.class);
            startActivity(chooseCrop);

        } else {

            Intent login = new Intent(getApplication(), LoginActivity.class);
            startActivity(login);

        }

    }

    /**
     * Starts loading the built URL, then installs a client that keeps links in the WebView and
     * hides the spinner on finish. The client is set in the same main-thread call as loadUrl, so
     * it gets this load's callbacks.
     */
    private void renderPost() {
        webView.loadUrl(trianing_url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Never made visible again, so later page loads show no indicator.
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    void intiAgronomy() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates the web history first and reaches the activity only when there is nothing
        // to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the login state from onCreate, not a fresh check.
        AuthPanelUtils.configureAuthPanel(findViewById(R.id.auth_panel), environment, status);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("Become A Professionals");
    }

    @NonNull
    protected String getInitialUrl() {
        return environment.getConfig().getCourseDiscoveryConfig().getCourseSearchUrl();
    }

    public void enableDrawerMenuButton(boolean enabled) {
        // A no-op if the base class created no drawer toggle.
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up collapses a focused search view and consumes the event; anything else goes to the
        // base class.
        if (item.getItemId() == android.R.id.home && searchView != null && searchView.hasFocus()) {
            searchView.onActionViewCollapsed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onOnline() {
        super.onOnline();
        // On reconnection, reloads only if the base class says the page has not loaded, leaving a
        // displayed page untouched.
        if (!isWebViewLoaded()) {
            webView.reload();
        }
    }

    @NonNull
    public static String buildQuery(@NonNull String baseUrl, @NonNull String query, @NonNull Logger logger) {
        String encodedQuery = null;
        try {
            encodedQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }
        final String searchTerm = "search_query=" + encodedQuery;
        String url;
        if (baseUrl.contains("?")) {
            url = baseUrl + "&" + searchTerm;
        } else {
            url = baseUrl + "?" + searchTerm;
        }
        return url;
    }

    @JavascriptInterface
    public void paymentsStatus(String trainingdetails) {
        try {
            JSONObject training_obj = new JSONObject(trainingdetails);
            if (training_obj.getBoolean("status")) {
                Training training = getModel(training_obj);
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
                // Opening the dashboard comes first; the database write after it runs regardless.
                showCourseDashboard(this, training, true); //  open the training dashboard
                addTrainingToDb(training);
            } else {
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are read in sequence, and a missing key throws and ends the reading. Fields set
     * before it remain, later ones stay unset, and the model is returned anyway.
     */
    public static Training getModel(JSONObject training_obj) {
        Training trainingModel = new Training();
        try {
            trainingModel.setId(training_obj.getString("training_id"));
            trainingModel.setTitle(training_obj.getString("title"));
            trainingModel.setUrl(training_obj.getString("image_url"));
            trainingModel.setPath(training_obj.getString("training_url"));
            trainingModel.setCategory(training_obj.getString("category"));
            trainingModel.setInstitute(training_obj.getString("institute"));
        } catch (JSONException e) {
            Log.e("paymentsStatus", "json parsing error: " + e.getMessage());
        }
        return trainingModel;
    }

    /**
     * Wraps the training and the announcements flag in a Bundle sent as the "bundle" extra.
     * REORDER_TO_FRONT reuses a running TrainingDashboardActivity by moving it to the front.
     */
    public void showCourseDashboard(@NonNull Activity activity, @NonNull Training course, final boolean showAnnouncements) {

        // Navigate to the training dashboard
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_data", course);
        bundle.putBoolean("announcements", showAnnouncements);
        final Intent courseDashboard = new Intent(activity, TrainingDashboardActivity.class);
        courseDashboard.putExtra("bundle", bundle);
        courseDashboard.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(courseDashboard);
    }

    public void addTrainingToDb(Training training) {
        DbHelperTraining dbHelperWishList = new DbHelperTraining(this);
        // Adds the training only if its id is not yet stored, so a repeated success result creates
        // no second row.
        boolean isTrainingAlreadyinDb = dbHelperWishList.CheckIsDataAlreadyInDBorNot(training.getId());
        if (!isTrainingAlreadyinDb) {
            dbHelperWishList.addTrainings(training);
        }

    }

    /**
     * Writes the full URL under key "id" in the "training_url" preferences, the same entry
     * WebViewBecomeBuyer writes, so the last one opened wins; apply() commits in the background.
     */
    private void category(String training_url) {
        // The URL carries the auth and firebase tokens, so only the key is logged
        Log.e("category", ARG_CATEGORY);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ARG_CATEGORY, training_url);
        editor.apply();
    }
}
