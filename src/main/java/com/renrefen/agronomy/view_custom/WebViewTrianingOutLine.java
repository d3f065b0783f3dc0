/*
 * Shows one training's course page in a WebView and lets the page report payment results back to
 * the app. onCreate builds the page URL from the training passed in the bundle, the login token
 * and the stored push token, saves that URL in preferences, and then loads it. When the page
 * reports a successful payment through paymentsStatus, the JSON is turned into a Training, the
 * dashboard activity opens, and the training is stored locally. Back-key and home handling step
 * through the WebView history or collapse the search view before falling back to the base class.
 */
package com.renrefen.agronomy.view_custom;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.renrefen.R;
import com.renrefen.agronomy.base.FindCoursesBaseActivity;
import com.renrefen.agronomy.logger.Logger;
import com.renrefen.agronomy.module.db.impl.DbHelperTraining;
import com.renrefen.agronomy.view.AuthPanelUtils;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.library.UserFunctions;
import com.renrefen.local_server.api.model.Training;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_find_trainings)
public class WebViewTrianingOutLine extends FindCoursesBaseActivity {

    /**
     * Name of the preferences file where category() saves the last built page URL.
     */
    public static String PREF_NAME_CATEGORY = "training_url";
    /**
     * Static, so every instance of this activity shares the last opened preference handles.
     */
    static SharedPreferences mSharedPreferences, sharedPreferences;
    HashMap<String, String> selleRDetails;
    /**
     * Login state read once in onCreate; it decides the auth token and the auth panel mode in
     * onResume.
     */
    boolean status;
    String auth_token, trianing_url;
    UserFunctions userFaction;
    private String BASE_URL = "http://training.example:8080/";
    private WebView webView;
    /**
     * Preference key under which category() stores the full page URL, not a bare id.
     */
    public String ARG_CATEGORY = "id";
    protected Training courseData;
    private SearchView searchView;
    String token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = getSharedPreferences(PREF_NAME_CATEGORY, 0);
        mSharedPreferences = getSharedPreferences("application_preferences", 0);

        intiAgronomy();

        if (userFaction == null) {
            userFaction = new UserFunctions();
        }

        status = userFaction.isUserLoggedIn(this);
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();


        Bundle data;
        // Saved state is used only when it holds "course_data"; otherwise the extras bundle sent
        // by showCourseDashboard-style callers (key "bundle") is read.
        if (savedInstanceState != null && savedInstanceState.containsKey("course_data")) {
            data = savedInstanceState;
        } else {
            data = getIntent().getBundleExtra("bundle");
        }

        //auth parameter
        if (status == true) {
            auth_token = selleRDetails.get("auth_token");
        } else {
            // A logged-out user still gets the parameter, so the URL carries "auth_token=" with an
            // empty value.
            auth_token = "";
        }

        environment.getAnalyticsRegistry().trackScreenView("Find Courses");
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        if (data != null) {
            this.courseData =
                    (Training) data.getSerializable("course_data");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            token = mSharedPreferences.getString("firebase_token", "");
            String firebase_token = "&firebase_token=" + token;
            String source = "&src=app";
            // Example: id "42", auth token "abc", stored token "t" gives BASE_URL +
            // "course_view/42?auth_token=abc&firebase_token=t&src=app"; the "?" must come first
            // since the other parts start with "&".
            String training_id = "?auth_token=" + auth_token;

            trianing_url = BASE_URL + "course_view/" + courseData.getId() + training_id + firebase_token + source;

            category(trianing_url);
        }


        // Runs even when no bundle arrived, in which case trianing_url is still null.
        renderPost();
    }


    private void renderPost() {

        webView.loadUrl(trianing_url);


    }

    void intiAgronomy() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean listenerResult;
        // Back first walks the WebView history; only when there is none does the activity handle
        // it normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            listenerResult = true;
        } else {
            listenerResult = super.onKeyDown(keyCode, event);
        }

        return listenerResult;
    }

    @Override
    public void onResume() {
        super.onResume();

        AuthPanelUtils.configureAuthPanel(findViewById(R.id.auth_panel), environment, status);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Relies on courseData having been set from the bundle in onCreate.
        setTitle(courseData.getTitle());
    }

    @NonNull
    protected String getInitialUrl() {
        return environment.getConfig().getCourseDiscoveryConfig().getCourseSearchUrl();
    }

    public void enableDrawerMenuButton(boolean isDrawerMenuEnable) {
        // The toggle comes from the base class and may not exist, hence the check.
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(isDrawerMenuEnable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean listernerResult;
        // Home while the search field has focus only collapses the search view instead of
        // navigating up.
        if ((item.getItemId() == android.R.id.home) && (searchView != null) && searchView.hasFocus()) {
            searchView.onActionViewCollapsed();
            listernerResult = true;
        } else {
            listernerResult = super.onOptionsItemSelected(item);

        }

        return listernerResult;
    }

    @Override
    protected void onOnline() {
        super.onOnline();
        // if the page did not load on the first attempt, load the page once network is available
        if (!isWebViewLoaded()) {
            webView.reload();
        }
    }

    /**
     * Appends the URL-encoded query as "search_query"; example: base "x?a=1" with "rice seed"
     * gives "x?a=1&search_query=rice+seed", while base "x" gives "x?search_query=rice+seed".
     */
    public static String buildQuery(@NonNull String baseURL, @NonNull String query, @NonNull Logger logger) {
        String encodedQuery = null;

        try {
            encodedQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available, but if encoding did fail, encodedQuery stays null and the
            // text "null" is appended.
            logger.error(e);
        }

        String searchQuery = "search_query" + "=" + encodedQuery;
        if (baseURL.contains("?")) {
            return baseURL + "&" + searchQuery;
        } else {
            return baseURL + "?" + searchQuery;
        }
    }


    /**
     * Expects JSON with a boolean "status" and a "message"; on success the training is built, the
     * message shown, the dashboard opened and the training saved, in that order.
     */
    @JavascriptInterface
    public void paymentsStatus(String response) {

        try {

            JSONObject training_obj = new JSONObject(response);
            boolean status = training_obj.getBoolean("status");

            if (status) {
                Training training = getModel(training_obj);
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
                // open dashboard
                showCourseDashboard(this, training, true);
                // add training to database
                addTrainingToDb(training);
            } else {
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // Any missing key, including "message", ends the method here, so on success a missing
            // message means no dashboard and no database entry.
            e.printStackTrace();
        }


    }

    /**
     * Fields are copied in order; a missing key stops parsing there, so later fields stay unset
     * while the partly filled Training is still returned.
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

        } catch (JSONException e) {
            Log.e("paymentsStatus", "json parsing error: " + e.getMessage());
        }

        return training;
    }

    public void showCourseDashboard(
            @NonNull Activity activityInstance,
            @NonNull Training course,
            boolean mIsVideosMode
    ) {
        Bundle bundle = new Bundle();
        // Uses the same "bundle"/"course_data" layout that onCreate reads, so the receiving screen
        // can find the training.
        bundle.putSerializable("course_data", course);
        bundle.putBoolean("announcements", mIsVideosMode);
        Intent courseDashboardIntent = new Intent(activityInstance, TrainingDashboardActivity.class);
        courseDashboardIntent.putExtra("bundle", bundle);
        // Brings an already running dashboard to the front instead of stacking a new one.
        courseDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activityInstance.startActivity(courseDashboardIntent);
    }

    public void addTrainingToDb(Training training) {

        DbHelperTraining dbHelperTraining = new DbHelperTraining(this);

        // The id check keeps a training from being inserted twice.
        if (!dbHelperTraining.CheckIsDataAlreadyInDBorNot(training.getId())) {
            dbHelperTraining.addTrainings(training);

        }
    }

    /**
     * Despite the parameter name, callers pass the full page URL, which overwrites any earlier
     * value.
     */
    private void category(String categoryId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ARG_CATEGORY, categoryId);
        editor.apply();
    }

}
