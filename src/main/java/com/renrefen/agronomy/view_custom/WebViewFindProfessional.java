/*
 * Displays the professionals listing page in a WebView with a bottom navigation bar, and reacts to
 * payment results that the page's scripts send back as JSON. onCreate resolves the login state and
 * stored user details, assembles the page URL from the auth token, the source tag and the saved
 * firebase_token, records that URL in preferences, and finally calls renderPost to load it. A
 * successful result flows through getModel into a Training, which showCourseDashboard opens and
 * addTrainingToDb stores once; a failed one only shows its message.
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

/**
 * Shows the professionals web page and handles payment callbacks from its JavaScript.
 */
@ContentView(R.layout.activity_webview_others)
public class WebViewFindProfessional extends FindCoursesBaseActivity {

    private WebView webView;
    /**
     * Joined to "professionals/index" with no separator, so the trailing slash is required.
     */
    private String BASE_URL = "http://farmhub.example:8080/";

    protected Training courseData;

    private ProgressBar progressBar;
    public String ARG_CATEGORY = "id";
    private SearchView searchView;
    /**
     * Name of the preferences file that category() writes the page URL into, under key
     * ARG_CATEGORY.
     */
    public static String PREF_NAME_CATEGORY = "training_url";

    BottomNavigationView navigation;
    String auth_token;
    HashMap<String, String> selleRDetails;
    UserFunctions userFaction;
    boolean status;
    String trianing_url;
    static SharedPreferences sharedPreferences;
    static SharedPreferences mSharedPreferences;
    /**
     * Starts with "&" since it always follows the "?auth_token=" part of the URL.
     */
    public static String source = "&src=app";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = getSharedPreferences(PREF_NAME_CATEGORY, MODE_PRIVATE);
        mSharedPreferences = getSharedPreferences("application_preferences", MODE_PRIVATE);

        intiAgronomy();

        if (userFaction == null) {
            userFaction = new UserFunctions();
        }
        // Read once here; onResume reuses it, while the navigation handlers ask UserFunctions
        // again on every tap.
        status = userFaction.isUserLoggedIn(this);

        progressBar = (ProgressBar) findViewById(R.id.loading_indicator);

        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();

        if (savedInstanceState == null) {
            getIntent().getBundleExtra("bundle");
        }

        if (status) {
            // Only a logged-in user's stored token is sent; otherwise the parameter is left empty,
            // as in "?auth_token=&src=app".
            auth_token = selleRDetails.get("auth_token");
        } else {
            auth_token = "";
        }

        environment.getAnalyticsRegistry().trackScreenView("Find Courses");
        webView = (WebView) findViewById(R.id.webview);
        // Opens followed links in this view and returns true so they stay in the activity;
        // renderPost swaps in a fuller client.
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

        // Defaults to "" when nothing is stored, so the appended parameter is then
        // "&firebase_token=" with no value.
        token = mSharedPreferences.getString("firebase_token", "");
        String firebase_token = "&firebase_token=" + token;

        String training_id = "?auth_token=" + auth_token;

        // For auth token "abc" and stored token "xyz" this yields BASE_URL +
        // "professionals/index?auth_token=abc&src=app&firebase_token=xyz".
        trianing_url = BASE_URL + "professionals/index" + training_id + source + firebase_token;

        category(trianing_url);

        // The tokens are kept out of the log by printing only the path.
        Log.e("trianing_url", BASE_URL + "professionals/index");


        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        webView.getSettings().setJavaScriptEnabled(true);
        // Registered under the name PaymentsStatus so page scripts can call a WebAppInterface that
        // wraps this activity.
        webView.addJavascriptInterface(new WebAppInterface(this), "PaymentsStatus");

        // Called only after the URL, the JavaScript flag and the bridge are set, so the first load
        // already has them.
        renderPost();
    }

    /**
     * Starts loading trianing_url, then sets the client whose onPageFinished hides the loading
     * indicator; since nothing makes it visible again, it stays hidden after the first finished
     * page.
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
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Handled items return true and become the selected tab; unknown ids return false so the
        // current tab is kept.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    startActivity(new Intent(WebViewFindProfessional.this, NavigationDrawerHome.class));
                    return true;

                case R.id.navigation_find_buyers:
                    goToStartSelligFromFindBuyers();
                    return true;

                case R.id.navigation_trainings:
                    startActivity(new Intent(WebViewFindProfessional.this, MyTraining.class));
                    return true;

                case R.id.market_prices:
                    startActivity(new Intent(WebViewFindProfessional.this, WebViewMarketPrices.class));
                    return true;

                case R.id.navigation_profile:
                    goToStartSellig();
                    return true;
            }
            return false;
        }

    };

    /**
     * Login is rechecked at tap time, so a session started after onCreate reaches
     * AutoMatchedBuyers without the login screen.
     */
    private void goToStartSelligFromFindBuyers() {
        if (userFaction.isUserLoggedIn(WebViewFindProfessional.this)) {
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(WebViewFindProfessional.this, AutoMatchedBuyers.class));
        } else {
            startActivity(new Intent(WebViewFindProfessional.this, LoginActivity.class));
        }
    }

    private void goToStartSellig() {
        if (userFaction.isUserLoggedIn(WebViewFindProfessional.this)) {
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(getApplication(), MyAccount.class));
        } else {
            startActivity(new Intent(getApplication(), LoginActivity.class));
        }
    }

    void intiAgronomy() {

    }

    /**
     * While the page has history, back moves to the previous page and the event is consumed;
     * otherwise the superclass handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The auth panel gets the status captured in onCreate, not a fresh check.
     */
    @Override
    public void onResume() {
        super.onResume();
        AuthPanelUtils.configureAuthPanel(findViewById(R.id.auth_panel), environment, status);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("Find Professionals");
    }

    /**
     * Supplies the configured course search URL; this screen's own page is trianing_url.
     */
    @NonNull
    protected String getInitialUrl() {
        return environment.getConfig().getCourseDiscoveryConfig().getCourseSearchUrl();
    }

    public void enableDrawerMenuButton(boolean enable) {
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(enable);
        }
    }

    /**
     * The home button collapses a focused search view instead of navigating up; all other items
     * fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home && searchView != null && searchView.hasFocus()) {
            searchView.onActionViewCollapsed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onOnline() {
        super.onOnline();
        // Reload the web view if it has not been loaded yet
        if (!isWebViewLoaded()) {
            webView.reload();
        }
    }

    /**
     * Encodes the query as UTF-8 form data and attaches it as search_query, with "?" for a bare
     * URL or "&" when a query string exists. Example: "pros" and "soil test" give
     * "pros?search_query=soil+test".
     */
    public static String buildQuery(@NonNull String url, @NonNull String query, @NonNull Logger logger) {
        String queryArgument = null;
        try {
            queryArgument = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            logger.error((Throwable) ex);
        }
        String queryParam = "search_query=" + queryArgument;
        return url.contains("?") ? url + "&" + queryParam : url + "?" + queryParam;
    }


    String token = null;

    /**
     * Parses the page's JSON: "status" picks the branch and "message" is shown either way. Only on
     * true does it build the model, open the dashboard and save the training, in that order. A
     * missing or mistyped "status" or "message" throws JSONException, which is printed and ends
     * the handler.
     */
    @JavascriptInterface
    public void paymentsStatus(String data) {
        try {

            JSONObject training_obj = new JSONObject(data);
            Boolean status = training_obj.getBoolean("status");
            if (status) {
                Training model = getModel(training_obj);
                Toast.makeText(WebViewFindProfessional.this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
                showCourseDashboard(this, model, true);
                addTrainingToDb(model);
            } else {
                Toast.makeText(WebViewFindProfessional.this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills id, title, image URL, training URL, category and institute in that order; a missing
     * key stops the filling, is logged, and the model is returned anyway. Example: a missing
     * "title" leaves everything after the id at Training's defaults.
     */
    public static Training getModel(JSONObject obj) {

        Training model = new Training();
        try {
            model.setId(obj.getString("training_id"));
            model.setTitle(obj.getString("title"));
            model.setUrl(obj.getString("image_url"));
            model.setPath(obj.getString("training_url"));
            model.setCategory(obj.getString("category"));
            model.setInstitute(obj.getString("institute"));

        } catch (JSONException e) {
            Log.e("paymentsStatus", "json parsing error: " + e.getMessage());
        }
        return model;
    }

    /**
     * Sends the model and announcements flag as one nested Bundle under "bundle"; REORDER_TO_FRONT
     * reuses an existing TrainingDashboardActivity in the task rather than adding another.
     */
    public void showCourseDashboard(@NonNull Activity context, @NonNull Training model, boolean openAnnouncements) {
        Bundle extras = new Bundle();

        //here instead of course enrollment will contain course it self
        extras.putSerializable("course_data", model);
        extras.putBoolean("announcements", openAnnouncements);
        Intent courseDashboardIntent = new Intent(context, TrainingDashboardActivity.class);
        courseDashboardIntent.putExtra("bundle", extras);
        courseDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(courseDashboardIntent);
    }

    /**
     * Looks the id up first and inserts only when it is absent, so repeated success messages for
     * one training store a single row.
     */
    public void addTrainingToDb(Training model) {

        DbHelperTraining dbHelper = new DbHelperTraining(this);
        String id = model.getId();
        boolean IsTrainingExist = dbHelper.CheckIsDataAlreadyInDBorNot(id);
        if (!IsTrainingExist) {
            dbHelper.addTrainings(model);
        }
    }

    /**
     * Writes asynchronously through apply(); the key and file match those in
     * WebViewDiseaseOutbreak, so each screen's onCreate replaces the URL the other stored.
     */
    private void category(String str) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ARG_CATEGORY, str);
        editor.apply();
    }

}
