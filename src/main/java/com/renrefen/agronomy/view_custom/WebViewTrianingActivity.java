/*
 * Shows the training catalogue in a WebView and turns a successful payment report from the page
 * into an opened, locally stored training. onCreate works out the login state and auth token, then
 * loads the listing endpoint with that token and the stored Firebase token as query parameters.
 * Links stay inside the same WebView and Back walks its history. paymentsStatus parses the JSON
 * report, builds a Training through getModel, starts TrainingDashboardActivity and records the
 * training with addTrainingToDb. buildQuery is a standalone static helper that appends an encoded
 * search query to a URL.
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
public class WebViewTrianingActivity extends FindCoursesBaseActivity {
    private SearchView searchView;
    private WebView webView;
    protected Training courseData;
    /**
     * User details read from DatabaseHandler in onCreate; only the auth_token entry is used here.
     */
    HashMap<String, String> selleRDetails;
    UserFunctions userFaction;
    /**
     * Login state captured once in onCreate; onResume hands this same value to the auth panel, so
     * it is not re-read on resume.
     */
    boolean status;
    String auth_token;
    String trianing_url;
    private String BASE_URL = "http://training-portal.example/";
    /**
     * Static, so all instances share it; each onCreate reassigns it to the same preferences file.
     */
    static SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intiAgronomy();
        mSharedPreferences = getSharedPreferences("application_preferences", MODE_PRIVATE);


        if (userFaction == null) {
            userFaction = new UserFunctions();
        }
        status = userFaction.isUserLoggedIn(WebViewTrianingActivity.this);
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();
        // Logged-out users get an empty token, so the endpoint still carries an auth_token
        // parameter, just with no value.
        if (status == false) {
            auth_token = "";
        } else {
            auth_token = selleRDetails.get("auth_token");
        }

        environment.getAnalyticsRegistry().trackScreenView("Find Courses");

        webView = (WebView)findViewById(R.id.webview);
        // Returning true after loading the URL in the same view keeps every followed link inside
        // this WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        // JavaScript must be on for the page to reach the object registered under the name
        // PaymentsStatus.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this),"PaymentsStatus");
        // A missing Firebase token falls back to an empty string, so an empty token yields the
        // bare parameter "&firebase_token=".
        token = mSharedPreferences.getString("firebase_token","");
        final String firebase_token=  "&firebase_token="+token;

        // The auth token opens the query after src=app and the Firebase part follows; for a
        // logged-out user with no stored token the query ends in auth_token=&firebase_token=.
        final String EndPoint =  "http://training-portal.example:8080/trainings?src=app&auth_token="+auth_token+firebase_token;
        webView.loadUrl(EndPoint);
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
        AuthPanelUtils.configureAuthPanel(findViewById(R.id.auth_panel), environment, status);
    }

    @NonNull
    protected String getInitialUrl() {
        return environment.getConfig().getCourseDiscoveryConfig().getCourseSearchUrl();
    }

    public void enableDrawerMenuButton(boolean showDrawer) {
        // The toggle may not exist, so the drawer indicator is changed only when it does.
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
        // Reloads only when isWebViewLoaded reports false, so a page already shown is not fetched
        // again when connectivity returns.
        if (!isWebViewLoaded()) {
            webView.reload();
        }
    }

    /**
     * Expects JSON with a boolean status. Malformed JSON or a missing or non-boolean status throws
     * JSONException, which is only printed, so nothing else happens. On true the dashboard opens
     * first and the training is stored afterwards; on false nothing happens.
     */
    @JavascriptInterface
    public void paymentsStatus(String content) {
        Log.e("response", content.toString());
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(content);
            boolean status= jObj.getBoolean("status");
            if (status){
                Training course= getModel(jObj);
                showCourseDashboard(WebViewTrianingActivity.this, course, true);
                addTrainingToDb(course);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies six string keys into a new Training in order. The first missing key stops the copying
     * and leaves the later fields unset, and the partly filled model is still returned rather than
     * null.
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
     * Nests the training and the announcements flag in a Bundle under the extra "bundle", the same
     * extra and key names the announcements and handouts screens read from their own intents.
     * REORDER_TO_FRONT brings an existing dashboard instance forward instead of stacking another
     * one. Launch failures are only printed.
     */
    public void showCourseDashboard(Activity activity, Training course,boolean announcements) {

        new WebViewTrianingActivity();

        Bundle bundle = new Bundle();
        bundle.putSerializable("course_data", course);
        bundle.putBoolean("announcements", announcements);
        try {
            Intent trainingDashboardIntent = new Intent(getBaseContext(), TrainingDashboardActivity.class);
            trainingDashboardIntent.putExtra("bundle", bundle);
            trainingDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(trainingDashboardIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the separator from whether the URL already has a query, e.g. url "list" with query
     * "rice seeds" gives "list?search_query=rice+seeds", while "list?p=2" gives
     * "list?p=2&search_query=rice+seeds".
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
     * Inserts only when no row with this training id exists, so repeated successful reports for
     * one training store it once.
     */
    public void addTrainingToDb(Training item) {
        DbHelperTraining storage= new DbHelperTraining(this);
        if(!storage.CheckIsDataAlreadyInDBorNot(item.getId())){
            storage.addTrainings(item);
        }
    }
}
