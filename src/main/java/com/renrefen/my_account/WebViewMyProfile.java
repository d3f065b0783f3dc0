/*
 * Shows the signed-in user's account settings page in a WebView, with a bottom navigation bar
 * leading to other screens. onCreate reads the login state and the stored user details, then
 * builds the page URL from the auth token, the src marker and the push token kept in preferences.
 * It saves that URL to preferences, and renderPost then loads it. Links tapped in the page stay in
 * the same WebView, and the back key walks the page history before leaving. paymentsStatus is
 * marked for calls from page JavaScript: it turns a JSON payment result into a Training, opens
 * that training's dashboard and stores it locally once.
 */
package com.renrefen.my_account;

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
import com.renrefen.agronomy.view_custom.BottomNavigationViewHelper;
import com.renrefen.agronomy.view_custom.MyTraining;
import com.renrefen.agronomy.view_custom.TrainingDashboardActivity;
import com.renrefen.auto_matched_buyers.AutoMatchedBuyers;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.library.UserFunctions;
import com.renrefen.local_server.api.model.Training;
import com.renrefen.navigation_drawer.NavigationDrawerHome;
import com.renrefen.sign.in.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_webview_others)
public class WebViewMyProfile extends FindCoursesBaseActivity {
    /**
     * Static, so every instance of this activity shares the handle; each onCreate reassigns it
     * before category writes through it.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences mSharedPreferences;
    UserFunctions userFaction;
    boolean status;
    public static String PREF_NAME_CATEGORY = "training_url";
    private WebView webView;
    private String BASE_URL = "http://produce-hub.example:8080/";

    private ProgressBar progressBar;
    private SearchView searchView;
    String trianing_url;
    public String ARG_CATEGORY = "id";
    String auth_token;
    HashMap<String, String> selleRDetails;
    public static String source = "&src=app";
    protected Training courseData;
    BottomNavigationView navigation;
    String token = null;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(PREF_NAME_CATEGORY, 0);
        mSharedPreferences = getSharedPreferences("application_preferences", 0);
        intiAgronomy();
        if (userFaction == null) {
            userFaction = new UserFunctions();
        }
        // Read once here; onResume passes this same value to the auth panel, while the navigation
        // handlers check login again on each tap.
        status = userFaction.isUserLoggedIn(this);

        progressBar = (ProgressBar) findViewById(R.id.loading_indicator);
        //get user details
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
        }
        // A signed-out user gets an empty token, so the URL still carries the parameter with no
        // value, as in "?auth_token=&src=app".
        if (status) {
            auth_token = selleRDetails.get("auth_token");
        } else {
            auth_token = "";
        }
        environment.getAnalyticsRegistry().trackScreenView("Find Courses");
        webView = (WebView) findViewById(R.id.webview);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Falls back to an empty string when no push token was saved, which gives
        // "&firebase_token=" with no value.
        token = mSharedPreferences.getString("firebase_token", "");
        String firebase_token = "&firebase_token=" + token;
        String authentication_token = "?auth_token=" + auth_token;
        // The query starts with "?" from the auth part and the rest is appended with "&"; for
        // token "abc" and push token "xyz" this yields BASE_URL +
        // "myaccount/account_settings?auth_token=abc&src=app&firebase_token=xyz".
        trianing_url = BASE_URL + "myaccount/account_settings" + authentication_token + source + firebase_token;
        // Records the built URL in the training_url preferences under the key held in
        // ARG_CATEGORY.
        category(trianing_url);

        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Runs after the views and URL are set up, since renderPost reads both webView and
        // trianing_url.
        renderPost();

    }
    private void renderPost() {
        webView.loadUrl(trianing_url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading indicator whenever a page in this WebView finishes, including
                // pages reached through later links.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Returning true marks the tapped item as selected; an id not listed falls through to
            // false and leaves the selection as it was.
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    startActivity(new Intent(WebViewMyProfile.this, NavigationDrawerHome.class));
                    return true;
                case R.id.navigation_trainings:
                    startActivity(new Intent(WebViewMyProfile.this, MyTraining.class));
                    return true;
                case R.id.navigation_find_buyers:
                    goToStartSelligFromFindBuyers();
                    return true;
                case R.id.market_prices:
                    startActivity(new Intent(WebViewMyProfile.this, com.renrefen.agronomy.view_custom.WebViewMarketPrices.class));
                    return true;
                case R.id.navigation_profile:
                    goToStartSellig();
                    return true;
            }
            return false;
        }
    };
    /**
     * Checks login at tap time, so a sign-in made after onCreate is seen here; signed-in users go
     * to AutoMatchedBuyers and others to LoginActivity.
     */
    private void goToStartSelligFromFindBuyers() {
        //user logged in or not
        if (userFaction.isUserLoggedIn(this)) {
            Log.e("GoToStartSelling", "logined In");
            Intent myIntent = new Intent(this, AutoMatchedBuyers.class);
            startActivity(myIntent);
        } else {
            Intent myIntent = new Intent(this, LoginActivity.class);
            startActivity(myIntent);
        }
    }


    /**
     * Uses the same login check as the buyers path, but a signed-in user is sent to MyAccount; the
     * intent is built on the application context.
     */
    private void goToStartSellig() {
        //user logged in or not
        if (userFaction.isUserLoggedIn(this)) {
            Log.e("GoToStartSelling", "logined In");
            Intent myIntent = new Intent(getApplication(), MyAccount.class);
            startActivity(myIntent);
        } else {
            Intent myIntent = new Intent(getApplication(), LoginActivity.class);
            startActivity(myIntent);
        }
    }


    void intiAgronomy() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when there is no earlier page does
        // the activity handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the auth panel for the login state read in onCreate, not a fresh check.
        AuthPanelUtils.configureAuthPanel(findViewById(R.id.auth_panel), environment, status);
    }

    @Override
    protected void onStart() {
        super.onStart();

        setTitle("My Profile");
    }

    @NonNull
    protected String getInitialUrl() {
        // Returns the course search URL from the environment's course discovery config.
        return environment.getConfig().getCourseDiscoveryConfig().getCourseSearchUrl();
    }


    public void enableDrawerMenuButton(boolean enable) {
        // Does nothing when the base class holds no drawer toggle.
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(enable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up collapses the search view only when one exists and has focus; in every other case the
        // base class handles the item.
        if (android.R.id.home == item.getItemId() && searchView != null && searchView.hasFocus()) {
            searchView.onActionViewCollapsed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onOnline() {
        super.onOnline();
        // Reloads on reconnect only when isWebViewLoaded reports false, so a page already shown is
        // not fetched again.
        if (!isWebViewLoaded()) {
            webView.reload();
        }
    }

    public static String buildQuery(@NonNull String baseUrl, @NonNull String searchQuery, @NonNull Logger logger) {
        String encodedSearchQuery = null;
        try {
            encodedSearchQuery = URLEncoder.encode(searchQuery, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }

        String queryString = "search_query=" + encodedSearchQuery;
        String searchUrl;
        if (baseUrl.contains("?")) {
            searchUrl = baseUrl + "&" + queryString;
        } else {
            searchUrl = baseUrl + "?" + queryString;
        }

        return searchUrl;
    }

    //Start JS for payments
    @JavascriptInterface
    public void paymentsStatus(String response) {
        // Expects JSON with a boolean status and a message; a missing or non-boolean status throws
        // into the catch below, so nothing is shown.
        JSONObject training_obj = null;
        try {
            training_obj = new JSONObject(response);
            boolean status = training_obj.getBoolean("status");
            if (status) {
                // The model is built before message is read, so if the message key is absent
                // getString throws and the dashboard and database steps are both skipped.
                Training training_model = getModel(training_obj);
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
                // The dashboard opens before the training is stored, and from here the
                // announcements flag is always true.
                showCourseDashboard(this, training_model, true);
                addTrainingToDb(training_model);
            } else {
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies six string fields from the JSON into a new Training; the first missing key stops the
     * copying, leaves the later fields unset and still returns the partly filled model.
     */
    public static Training getModel(JSONObject training_data) {
        Training training_model = new Training();
        try {
            training_model.setId(training_data.getString("training_id"));
            training_model.setTitle(training_data.getString("title"));
            training_model.setUrl(training_data.getString("image_url"));
            training_model.setPath(training_data.getString("training_url"));
            training_model.setCategory(training_data.getString("category"));
            training_model.setInstitute(training_data.getString("institute"));
        } catch (JSONException e) {
            Log.e("paymentsStatus", "json parsing error: " + e.getMessage());
        }
        return training_model;
    }

    public void showCourseDashboard(final Activity activity, final Training model, boolean allowDashboardAnnouncementsTab) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_data", model);
        bundle.putBoolean("announcements", allowDashboardAnnouncementsTab);
        final Intent courseDashboardActivityIntent = new Intent(activity, TrainingDashboardActivity.class);
        courseDashboardActivityIntent.putExtra("bundle", bundle);
        // REORDER_TO_FRONT brings an already running dashboard activity forward instead of
        // stacking another; the model and flag travel in a nested Bundle under the extra "bundle".
        courseDashboardActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(courseDashboardActivityIntent);
    }

    public void addTrainingToDb(Training training_model) {
        DbHelperTraining dbHelperTrainings = new DbHelperTraining(this);
        // Inserts only when no row with this training id exists, so repeated payment callbacks for
        // one training leave a single entry.
        boolean is_training_in_db = dbHelperTrainings.CheckIsDataAlreadyInDBorNot(training_model.getId());
        if (!is_training_in_db) {
            dbHelperTrainings.addTrainings(training_model);
        }
    }

    //End JS code for payments
    private void category(String getCategory) {
        // apply writes the preferences in the background and reports no failure to the caller.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ARG_CATEGORY, getCategory);
        editor.apply(); // commit changes
    }
}
