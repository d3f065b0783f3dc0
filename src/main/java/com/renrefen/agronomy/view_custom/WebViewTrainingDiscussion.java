/*
 * Shows the discussion page for one training in a WebView. onCreate takes the Training from the
 * saved state when it holds "course_data", otherwise from the "bundle" extra of the starting
 * intent. From it, the auth token and the stored Firebase token it builds the discussion URL,
 * saves it to preferences and loads it. onStart titles the screen with the training's title, so a
 * Training must arrive in one of those bundles. The back key walks WebView history, and
 * paymentsStatus turns a JSON payment result into a stored training and opens its dashboard, as in
 * WebViewStories.
 */
package com.renrefen.agronomy.view_custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
public class WebViewTrainingDiscussion extends FindCoursesBaseActivity{
    /**
     * Same preferences file name as WebViewStories, so both activities write into one file.
     */
    public static String PREF_NAME_CATEGORY = "training_url";
    public static String source = "&src=app";
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Static and reassigned in every onCreate; category writes through it.
     */
    static SharedPreferences sharedPreferences;
    UserFunctions userFaction;
    HashMap<String, String> selleRDetails;
    /**
     * Login state captured once in onCreate and reused by onResume for the auth panel.
     */
    boolean status;
    protected Training courseData;
    private SearchView searchView;
    String trianing_url;
    private String BASE_URL = "http://market-app.example:8080/";
    public String ARG_CATEGORY = "id";
    static SharedPreferences mSharedPreferences;
    String auth_token;
    String token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(PREF_NAME_CATEGORY, Context.MODE_PRIVATE);

        // Empty hook, run before the user state is read.
        intiAgronomy();

        mSharedPreferences = getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
        if (userFaction == null) {
            userFaction = new UserFunctions();
        }
        status = userFaction.isUserLoggedIn(this);
        progressBar = (ProgressBar)findViewById(R.id.loading_indicator);
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails(); // Retrieve User Information

        Bundle data;
        // Saved state is used only when it holds "course_data"; otherwise the intent's "bundle"
        // extra, laid out as showCourseDashboard builds it, supplies the training.
        if (savedInstanceState != null && savedInstanceState.containsKey("course_data")) {
            data = savedInstanceState;
        } else {
            data = this.getIntent().getBundleExtra("bundle");
        }

        // Logged-in users send the auth token from saved user details; others send an empty value.
        if(status){
            auth_token = selleRDetails.get("auth_token");
        }else{
            auth_token = "";
        }

        environment.getAnalyticsRegistry().trackScreenView("Find Courses");

        webView = (WebView)findViewById(R.id.webview);
        if (data != null) {
            courseData = (Training) data.getSerializable("course_data");

            if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            token = mSharedPreferences.getString("firebase_token","");
            String firebase_token = "&firebase_token="+token;
            String training_id = "?auth_token="+auth_token;
            // Example: training id "42", auth token "abc" and token "xyz" give BASE_URL +
            // "discussion/42?auth_token=abc&firebase_token=xyz&src=app"; here the source parameter
            // comes last, unlike the stories URL.
            trianing_url = BASE_URL + "discussion/"+ courseData.getId() + training_id + firebase_token +source;
            category(trianing_url);
        }

        renderPost();
    }

    private void renderPost() {
        webView.loadUrl(trianing_url);
        // Link taps load in this same WebView; the first finished page hides the loading
        // indicator.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    void intiAgronomy(){
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Panel visibility follows the status captured in onCreate.
        AuthPanelUtils.configureAuthPanel(findViewById(R.id.auth_panel), environment, status);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Relies on courseData set in onCreate; its title names the screen.
        setTitle(courseData.getTitle());
    }

    @NonNull
    protected String getInitialUrl() {
        return environment.getConfig().getCourseDiscoveryConfig().getCourseSearchUrl();
    }

    public void enableDrawerMenuButton(boolean enable) {
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(enable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (searchView != null && searchView.hasFocus()) {
                searchView.onActionViewCollapsed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onOnline() {
        super.onOnline();
        // Reloads only when the inherited isWebViewLoaded check reports false.
        if (!isWebViewLoaded()) {
            webView.reload();
        }
    }

    /**
     * Adds an encoded search_query parameter with "&" if baseUrl already contains "?", otherwise
     * "?"; URLEncoder turns spaces into "+".
     */
    public static String buildQuery(@NonNull String baseUrl, @NonNull String query, @NonNull Logger logger) {
        String encodedQuery = null;
        try {
            encodedQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }

        String searchTerm = "search_query=" + encodedQuery;
        final String url;
        if (baseUrl.contains("?")) {
            url = baseUrl + "&" + searchTerm;
        } else {
            url = baseUrl + "?" + searchTerm;
        }
        return url;
    }

    /**
     * Expects "status" and "message"; with status true it builds the Training, shows the message,
     * opens its dashboard and stores it. JSON errors are only printed.
     */
    @JavascriptInterface
    public void paymentsStatus(String json) {
        try {
            JSONObject training_obj = new JSONObject(json);
            boolean status = training_obj.getBoolean("status");
            if(status){
                Training training = getModel(training_obj);
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
                showCourseDashboard(this, training, true);
                addTrainingToDb(training);
            }else{
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * A missing key stops parsing and returns the partly filled Training.
     */
    public static Training getModel(JSONObject jsonObject) {
        Training training = new Training();
        try {
            training.setId(jsonObject.getString("training_id"));
            training.setTitle(jsonObject.getString("title"));
            training.setUrl(jsonObject.getString("image_url"));
            training.setPath(jsonObject.getString("training_url"));
            training.setCategory(jsonObject.getString("category"));
            training.setInstitute(jsonObject.getString("institute"));
        } catch (JSONException e) {
            Log.e("paymentsStatus", "json parsing error: " + e.getMessage());
        }
        return training;
    }
    /**
     * Packs the training under "course_data" inside a "bundle" extra and brings an existing
     * TrainingDashboardActivity forward if there is one.
     */
    public void showCourseDashboard(@NonNull Activity context, @NonNull Training model, boolean announcementShown) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_data", model);
        bundle.putBoolean("announcements", announcementShown);
        final Intent intent = new Intent(context, TrainingDashboardActivity.class);
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
    /**
     * Skips the insert when the training id is already stored.
     */
    public void addTrainingToDb(Training trainings){
        DbHelperTraining dbTraining = new DbHelperTraining(WebViewTrainingDiscussion.this);
        if(!dbTraining.CheckIsDataAlreadyInDBorNot(trainings.getId())){
            dbTraining.addTrainings(trainings);
        }
    }
    /**
     * Writes the discussion URL under key "id", the key WebViewStories also uses, so the URL of
     * the page opened last is the one kept.
     */
    private void category(String discussion_post) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ARG_CATEGORY, discussion_post);
        editor.apply();
    }
}
