/*
 * Shows the handouts page of one training in a WebView, driven by the Training handed over in the
 * launching intent's bundle. onCreate derives the auth token from the login state and reads
 * course_data from a saved state or the intent. It then assembles the handouts URL from BASE_URL,
 * the training id, the auth and Firebase tokens and the source marker, remembers it through
 * category, and renderPost loads it. onStart titles the screen from the same Training. A JSON
 * payment report sent to paymentsStatus toasts its message, opens TrainingDashboardActivity on
 * success and saves the training to the local database.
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
public class WebViewTrianingHandouts extends FindCoursesBaseActivity {
    private SearchView searchView;
    private WebView webView;
    private ProgressBar progressBar;

    protected Training courseData;
    HashMap<String, String> selleRDetails;
    UserFunctions userFaction;
    boolean status;
    String auth_token;
    String trianing_url;
    private String BASE_URL = "http://training-portal.example:8080/";
    /**
     * Key for the remembered URL in the training_url preferences; it holds the whole handouts URL.
     */
    public String ARG_CATEGORY = "id";
    /**
     * Static, so every instance shares it; the announcements screen uses a file of the same name
     * too.
     */
    static SharedPreferences sharedPreferences;
    public static String PREF_NAME_CATEGORY = "training_url";
    static SharedPreferences mSharedPreferences;
    /**
     * Goes after the Firebase parameter, so it begins with & instead of ?.
     */
    public static String source = "&src=app";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 equals MODE_PRIVATE.
        sharedPreferences = getSharedPreferences(PREF_NAME_CATEGORY, 0);

        intiAgronomy();
        mSharedPreferences = getSharedPreferences("application_preferences", MODE_PRIVATE);


        if (userFaction == null) {
            userFaction = new UserFunctions();
        }
        status = userFaction.isUserLoggedIn(WebViewTrianingHandouts.this);
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();
        Bundle bundle;

        // A saved state counts only if it holds course_data; otherwise the Bundle nested under the
        // intent extra "bundle" is used, as showCourseDashboard packs it.
        if (savedInstanceState != null && savedInstanceState.containsKey("course_data")) {
            bundle = savedInstanceState;
        } else {
            bundle = getIntent().getBundleExtra("bundle");
        }


        // Without a login the token is empty, so the URL keeps an auth_token parameter with no
        // value.
        if (status == false) {
            auth_token = "";
        } else {
            auth_token = selleRDetails.get("auth_token");
        }

        progressBar =(ProgressBar) this.findViewById(R.id.loading_indicator);

        environment.getAnalyticsRegistry().trackScreenView("Find Courses");

        webView = (WebView)findViewById(R.id.webview);
        if (bundle != null) {
            courseData = (Training) bundle.getSerializable("course_data");

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            token = mSharedPreferences.getString("firebase_token","");
            final String firebase_token=  "&firebase_token="+token;
            // The auth token starts the query string with ?, and the later pieces are joined with
            // &.
            final String auth_token_custom=  "?auth_token="+auth_token;

            // For training id 7, a logged-in token abc and Firebase token f1, this yields BASE_URL
            // followed by handouts/7?auth_token=abc&firebase_token=f1&src=app.
            trianing_url=BASE_URL+"handouts/"+courseData.getId()+auth_token_custom+firebase_token+source;

            // Saved before the page loads, so the preference points at this training even if
            // loading fails.
            category(trianing_url);
        }

        renderPost();

    }

    /**
     * Loads trianing_url and sets a client that keeps every followed link inside this WebView. The
     * client also hides the loading indicator each time a page finishes, later navigations
     * included.
     */
    private void renderPost() {
        webView.loadUrl(trianing_url);
        webView.setWebViewClient(new WebViewClient() {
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

    void intiAgronomy() {

    }

    String token=null;

    // capture back button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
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
        // Uses the login state from onCreate; the state is not re-read on resume.
        AuthPanelUtils.configureAuthPanel(findViewById(R.id.auth_panel), environment, status);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Needs courseData from onCreate, which the lifecycle always runs before onStart.
        setTitle(courseData.getTitle());
    }

    @NonNull
    protected String getInitialUrl() {
        return environment.getConfig().getCourseDiscoveryConfig().getCourseSearchUrl();
    }

    public void enableDrawerMenuButton(boolean showDrawer) {
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(showDrawer);
        }
    }

    // Collapse the search view on Home instead of navigating up if it has focus
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && searchView != null && searchView.hasFocus()) {
            searchView.onActionViewCollapsed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onOnline() {
        super.onOnline();
        // Reloads only when isWebViewLoaded reports false, so a reconnect does not refetch a page
        // already shown.
        if (!isWebViewLoaded()) {
            webView.reload();
        }
    }


    /**
     * Toasts the page's message in both outcomes. On true, the message is read before the
     * dashboard opens, so a missing message key throws and neither navigation nor storage happens;
     * false only shows the toast. JSON errors, including a missing status, are printed and
     * ignored.
     */
    @JavascriptInterface
    public void paymentsStatus(String content) {
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(content);
            boolean status= jObj.getBoolean("status");
            if (status){
                Training course= getModel(jObj);
                Toast.makeText(WebViewTrianingHandouts.this,jObj.getString("message"),Toast.LENGTH_SHORT).show();
                showCourseDashboard(WebViewTrianingHandouts.this, course, true);
                addTrainingToDb(course);
            }else {
                Toast.makeText(WebViewTrianingHandouts.this,jObj.getString("message"),Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the six keys in order into a new Training; a missing key ends the copying with a log
     * entry, and the partly filled model is returned anyway.
     */
    public static Training getModel(JSONObject jObj) {
        Training model=  new Training();
        try {
            model.setId(jObj.getString("training_id"));
            model.setTitle(jObj.getString("title"));
            model.setUrl(jObj.getString("image_url"));
            model.setPath(jObj.getString("training_url"));
            model.setCategory(jObj.getString("category"));
            model.setInstitute(jObj.getString("institute"));
        } catch (JSONException e) {
            Log.e("paymentsStatus", "json parsing error: " + e.getMessage());

        }
        return model;
    }


    /**
     * Creates the intent from the passed activity without its own try block, so a launch failure
     * escapes into paymentsStatus, which catches only JSONException. REORDER_TO_FRONT brings an
     * existing dashboard forward instead of adding a copy.
     */
    public void showCourseDashboard(Activity activity, Training course,boolean announcements) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_data", course);
        bundle.putBoolean("announcements", announcements);
        Intent trainingDashboardIntent = new Intent(activity, TrainingDashboardActivity.class);
        trainingDashboardIntent.putExtra("bundle", bundle);
        trainingDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(trainingDashboardIntent);
    }

    /**
     * Chooses ? when the URL has no query yet and & otherwise, e.g. "docs?x=1" with query "soil
     * pH" gives "docs?x=1&search_query=soil+pH".
     */
    public static String buildQuery(@NonNull String url, @NonNull String query, @NonNull Logger logger) {
        String encodedQuery = null;
        try {
            encodedQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }
        String fullQuery = "search_query=" + encodedQuery;
        String fullUrl;
        if (url.contains("?")) {
            fullUrl = url + "&" + fullQuery;
        } else {
            fullUrl = url + "?" + fullQuery;
        }
        return fullUrl;
    }

    /**
     * A new helper per call; the insert happens only when the id is not yet stored, so duplicates
     * are ignored.
     */
    public void addTrainingToDb(Training item) {
        DbHelperTraining storage= new DbHelperTraining(this);
        if(!storage.CheckIsDataAlreadyInDBorNot(item.getId())){
            storage.addTrainings(item);
        }
    }


    // Remembers the last opened training URL
    private void category(String id) {
        // apply saves in the background, and the announcements screen writes the same file and
        // key, so the URL from the most recently opened of the two wins.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ARG_CATEGORY, id);
        editor.apply();
    }
}
