/*
 * Shows the disease outbreak reporting page of the marketplace site in a WebView, framed by a
 * bottom navigation bar. onCreate takes the auth token from stored user details when logged in
 * (empty otherwise) and the firebase token from application preferences, and builds the
 * report_outbreak URL from them. It saves that URL, turns on JavaScript with a "PaymentsStatus"
 * bridge and lets renderPost load the page. paymentsStatus parses a JSON result into a Training,
 * opens its dashboard and stores it locally once per id. Bottom navigation routes to other
 * screens, with profile and buyer entries requiring login.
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
public class WebViewReportDiseaseOutBreaks extends FindCoursesBaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private SearchView searchView;
    private String BASE_URL = "http://marketplace.example:8080/";
    /**
     * Static, so all instances of this class share whichever preferences object the latest
     * onCreate fetched; category saves the page URL through it.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences mSharedPreferences;
    String trianing_url;
    public static String PREF_NAME_CATEGORY = "training_url";
    public static String source = "&src=app";
    UserFunctions userFaction;
    /**
     * Set once in onCreate and reused by onResume for the auth panel, so the panel keeps the login
     * state from creation time.
     */
    boolean status;
    HashMap<String, String> selleRDetails;
    String auth_token;
    protected Training courseData;
    public String ARG_CATEGORY = "id";
    BottomNavigationView navigation;
    String token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(PREF_NAME_CATEGORY, Context.MODE_PRIVATE);
        mSharedPreferences = getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
        intiAgronomy();
        if (userFaction == null) {
            userFaction = new UserFunctions();
        }
        status = userFaction.isUserLoggedIn(this);
        progressBar = (ProgressBar) findViewById(R.id.loading_indicator);
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();
        if (savedInstanceState == null) {
            getIntent().getBundleExtra("bundle");
        }

        if (status) {

            // Taken from the stored user details; without an "auth_token" entry the value is null
            // and appears as "null" in the URL.
            auth_token = selleRDetails.get("auth_token");
        } else {
            auth_token = "";
        }

        environment.getAnalyticsRegistry().trackScreenView("Find Courses");

        webView = (WebView) findViewById(R.id.webview);
        // Links open inside this WebView rather than a browser; this client is replaced in
        // renderPost by one that also hides the progress bar.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Defaults to empty when no firebase token is stored, leaving "&firebase_token=" with no
        // value in the URL.
        token = mSharedPreferences.getString("firebase_token","");


        String firebase_token = "&firebase_token=" + token;
        String training_id = "?auth_token=" + auth_token;
        // Uses the static source field for the src parameter; with auth token "abc" and firebase
        // token "xyz" this gives BASE_URL +
        // "report_outbreak/?auth_token=abc&src=app&firebase_token=xyz".
        trianing_url = BASE_URL + "report_outbreak/" + training_id + source + firebase_token;
        category(trianing_url);
        // Only the path is logged; the full URL carries the auth and firebase tokens
        Log.e("trianing_url", BASE_URL + "report_outbreak/");
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Both must be set before renderPost loads the page, since a JavaScript interface only
        // appears in pages loaded after addJavascriptInterface.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "PaymentsStatus");
        renderPost();


    }

    private void renderPost() {
        // Loading is asynchronous, so the client set just below is the one that gets this page's
        // callbacks.
        webView.loadUrl(trianing_url);
        WebViewClient webViewClient = new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden after the first finished page and never shown again, so in-page
                // navigations show no indicator.
                progressBar.setVisibility(View.GONE);

            }
        };

        webView.setWebViewClient(webViewClient);

    }


    void intiAgronomy() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and leaves the activity only when that
        // history is empty.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        AuthPanelUtils.configureAuthPanel(findViewById(R.id.auth_panel), environment, status);

    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("Report Disease Outbreak");
    }

    private void goToStartSelligFromFindBuyers() {
        // Checks login afresh on each tap instead of using the status field, so a login completed
        // after onCreate is honoured.
        if (userFaction.isUserLoggedIn(WebViewReportDiseaseOutBreaks.this)) {
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(WebViewReportDiseaseOutBreaks.this, AutoMatchedBuyers.class));
        } else {
            startActivity(new Intent(WebViewReportDiseaseOutBreaks.this, LoginActivity.class));

        }
    }

    private void goToStartSellig() {
        if (userFaction.isUserLoggedIn(WebViewReportDiseaseOutBreaks.this)) {
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(getApplication(), MyAccount.class));
        } else {
            startActivity(new Intent(getApplication(), LoginActivity.class));

        }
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
        boolean result;
        // Up collapses a focused search view and consumes the event; any other case goes to the
        // base class.
        if (item.getItemId() == android.R.id.home && searchView != null && searchView.hasFocus()) {
            searchView.onActionViewCollapsed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onOnline() {
        super.onOnline();
        // A page that the base class reports as loaded is left alone when the connection returns;
        // otherwise it is reloaded.
        if (!isWebViewLoaded()) {
            webView.reload();
        }
    }

    /**
     * Adds an encoded search_query parameter with "?" when the URL has no query yet, else "&"; for
     * url "x" and query "a&b" the result is "x?search_query=a%26b". A failed encoding is logged
     * and the value becomes the text "null".
     */
    public static String buildQuery(@NonNull String url, @NonNull String query, @NonNull Logger logger) {
        String encodedQuery = null;
        try {
            encodedQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }

        final String param = "search_query=" + encodedQuery;
        if (url.contains("?")) {
            return url + "&" + param;
        } else {
            return url + "?" + param;
        }
    }


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Handled items return true so the bar shows them selected; any other id returns false
            // and the selection stays.
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    startActivity(new Intent(WebViewReportDiseaseOutBreaks.this, NavigationDrawerHome.class));
                    return true;
                case R.id.navigation_trainings:
                    startActivity(new Intent(WebViewReportDiseaseOutBreaks.this, MyTraining.class));
                    return true;
                case R.id.navigation_find_buyers:
                    goToStartSelligFromFindBuyers();


                    return true;
                case R.id.market_prices:
                    startActivity(new Intent(WebViewReportDiseaseOutBreaks.this, WebViewMarketPrices.class));

                    return true;
                case R.id.navigation_profile:
                    goToStartSellig();
                    return true;
            }
            return false;
        }

    };

    @JavascriptInterface
    public void paymentsStatus(String courseViewJSON) {
        try {
            // Bad JSON or a missing "status" or "message" key raises JSONException, which is only
            // printed, so nothing is shown or opened.
            JSONObject trainingDetails = new JSONObject(courseViewJSON);
            if (trainingDetails.getBoolean("status")) {
                Training courseData = getModel(trainingDetails);

                Toast.makeText(this, trainingDetails.getString("message"), Toast.LENGTH_SHORT).show();
                showCourseDashboard(this, courseData, true);
                addTrainingToDb(courseData);
            } else {
                Toast.makeText(this, trainingDetails.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the Training field by field; the first absent key stops the rest and is logged, and
     * the partly filled object is still returned. Without "title", only the id is set.
     */
    public static Training getModel(JSONObject json) {
        Training course = new Training();

        try {
            course.setId(json.getString("training_id"));
            course.setTitle(json.getString("title"));
            course.setUrl(json.getString("image_url"));
            course.setPath(json.getString("training_url"));
            course.setCategory(json.getString("category"));
            course.setInstitute(json.getString("institute"));

        } catch (JSONException e) {
            Log.e("paymentsStatus", "json parsing error: " + e.getMessage());
        }
        return course;
    }

    public void showCourseDashboard(final Activity activity, Training courseData, boolean announcement) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_data", courseData);
        bundle.putBoolean("announcements", announcement);
        // The Training and the flag are nested in a bundle stored as "bundle"; REORDER_TO_FRONT
        // reuses a running dashboard by moving it to the top.
        final Intent courseDashboardIntent = new Intent(activity, TrainingDashboardActivity.class);
        courseDashboardIntent.putExtra("bundle", bundle);
        courseDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(courseDashboardIntent);

    }

    public void addTrainingToDb(Training courseData) {
        DbHelperTraining db = new DbHelperTraining(this);
        // Inserts only when no training with this id is stored yet, so repeated success results do
        // not add duplicates.
        if (!db.CheckIsDataAlreadyInDBorNot(courseData.getId())) {
            db.addTrainings(courseData);
        }
    }

    /**
     * Stores the page URL under the key "id" in the "training_url" preferences; apply commits in
     * the background.
     */
    private void category(String id) {

        SharedPreferences.Editor editor;
        editor = sharedPreferences.edit();
        editor.putString(ARG_CATEGORY, id);
        editor.apply();

    }

}
