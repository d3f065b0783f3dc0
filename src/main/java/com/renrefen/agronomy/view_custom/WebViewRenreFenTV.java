/*
 * Shows the portal's video page in a WebView, with a bottom navigation bar that leads to other
 * screens. onCreate reads the login state and stored user details and builds the videos URL from
 * the auth token (empty when logged out), the "&src=app" marker and the stored firebase token. It
 * saves that URL in the "training_url" preferences, exposes WebAppInterface to page scripts as
 * "PaymentsStatus", and then renderPost loads the page. Links on the portal's host and port stay
 * in the WebView, other links go to an outside ACTION_VIEW handler, and the back key steps through
 * WebView history first.
 */
package com.renrefen.agronomy.view_custom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
public class WebViewRenreFenTV extends FindCoursesBaseActivity {
    /**
     * Static and shared by all instances; assigned in onCreate before category() uses it.
     */
    static SharedPreferences sharedPreferences;


    public static String PREF_NAME_CATEGORY = "training_url";
    /**
     * Appended after the "?auth_token=" part, so it depends on that part having opened the query
     * string.
     */
    public static String source = "&src=app";

    /**
     * Captured once in onCreate and passed to the auth panel on every resume, so it does not
     * follow a later login or logout while this instance lives.
     */
    boolean status;
    UserFunctions userFaction;


    /**
     * The port 8080 takes part in the isPortalUrl match, so links to the same host without this
     * port count as outside links.
     */
    private String BASE_URL = "http://training-portal.example:8080/";

    public String ARG_CATEGORY = "id";
    private ProgressBar progressBar;
    private WebView webView;
    String trianing_url;
    String auth_token;

    protected Training courseData;
    BottomNavigationView navigation;
    String token = null;
    /**
     * Preferences file that holds "firebase_token".
     */
    static SharedPreferences mSharedPreferences;
    private SearchView searchView;

    /**
     * User details from DatabaseHandler; only "auth_token" is read here, and only when logged in.
     */
    HashMap<String, String> selleRDetails;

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
        if (savedInstanceState != null) {
            data = savedInstanceState;
        } else {
            data = getIntent().getBundleExtra("bundle");

        }
        if (status) {
            // A map without "auth_token" gives null, which the concatenation below writes as the
            // text "null".
            auth_token = selleRDetails.get("auth_token");
        } else {
            auth_token = "";
        }
        progressBar = (ProgressBar) findViewById(R.id.loading_indicator);
        environment.getAnalyticsRegistry().trackScreenView("Find Courses");
        webView = (WebView) findViewById(R.id.webview);
        // This client lives only until renderPost swaps in one that also hides the progress bar;
        // both send links through openLink.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openLink(view, url);
            }

        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // An empty default leaves "&firebase_token=" with no value when no token has been saved.
        token = mSharedPreferences.getString("firebase_token", "");
        String firebase_token = "&firebase_token=" + token;


        String training_id = "?auth_token=" + auth_token;

        // With auth token T and firebase token F, this builds BASE_URL followed by
        // "videos?auth_token=T&src=app&firebase_token=F".
        trianing_url = BASE_URL + "videos" + training_id + source + firebase_token;

        category(trianing_url);

        navigation = (BottomNavigationView) findViewById(R.id.navigation);

        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled and the interface is added before renderPost issues loadUrl, so
        // the first page can already call PaymentsStatus.
        webView.addJavascriptInterface(new WebAppInterface(this), "PaymentsStatus");

        renderPost();
    }


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    startActivity(new Intent(WebViewRenreFenTV.this, NavigationDrawerHome.class));
                    return true;
                case R.id.navigation_find_buyers:
                    goToStartSelligFromFindBuyers();
                    return true;
                case R.id.navigation_profile:
                    goToStartSellig();
                    return true;
                case R.id.navigation_trainings:
                    startActivity(new Intent(WebViewRenreFenTV.this, MyTraining.class));
                    return true;
                case R.id.market_prices:
                    startActivity(new Intent(WebViewRenreFenTV.this, WebViewMarketPrices.class));
                    return true;
            }
            return false;
        }
    };


    /**
     * Login is checked at tap time rather than through the status cached in onCreate.
     */
    private void goToStartSelligFromFindBuyers() {
        if (userFaction.isUserLoggedIn(this)) {
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(this, AutoMatchedBuyers.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }

    }

    private void goToStartSellig() {
        if (userFaction.isUserLoggedIn(this)) {
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(getApplication(), MyAccount.class));
        } else {
            startActivity(new Intent(getApplication(), LoginActivity.class));
        }

    }

    private void renderPost() {

        webView.loadUrl(trianing_url);

        // Portal links are opened inside WebView; other links go to the Default Browser
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return openLink(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });


    }


    /**
     * Called from onCreate before any view work; the body is empty.
     */
    void intiAgronomy() {

    }

    private boolean isPortalUrl(String url) {
        Uri base = Uri.parse(BASE_URL);
        Uri target = Uri.parse(url);
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    /**
     * Always returns true, so the WebView never navigates by itself. Portal links are loaded
     * explicitly into the same view, and others go to whatever app handles ACTION_VIEW. When no
     * app handles them, the error is logged and the tap does nothing.
     */
    private boolean openLink(WebView view, String url) {
        if (isPortalUrl(url)) {
            view.loadUrl(url);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.e("openLink", "no activity for link: " + e.getMessage());
            }
        }
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key steps through WebView history first and reaches the activity only when
        // there is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the login status read in onCreate.
        AuthPanelUtils.configureAuthPanel(findViewById(R.id.auth_panel), environment, status);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("FieldFair TV");
    }


    @NonNull
    protected String getInitialUrl() {
        // Comes from the environment's course discovery config, not from trianing_url.
        return environment.getConfig().getCourseDiscoveryConfig().getCourseSearchUrl();
    }

    public void enableDrawerMenuButton(boolean enableDrawerIndicator) {
        // mDrawerToggle can be null, so the call is skipped in that case.
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(enableDrawerIndicator);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // While the search view has focus, the home button collapses it instead of going up.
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
        // Reloads only when the base class reports the page not loaded, so a page already shown is
        // kept when the connection comes back.
        if (!isWebViewLoaded()) {
            webView.reload();
        }
    }

    // Build the search uri
    public static String buildQuery(@NonNull String url, @NonNull String query, @NonNull Logger logger) {
        // Encode the query value
        String encodedQuery = null;
        try {
            encodedQuery = URLEncoder.encode(query, "UTF-8");
        } catch (@NonNull UnsupportedEncodingException ex) {
            logger.error(ex);
        }
        String formattedQuery = "search_query=" + encodedQuery;
        return url.contains("?") ?
                url + "&" + formattedQuery :
                url + "?" + formattedQuery;
    }

    /*Method to handle Training payments*/
    @JavascriptInterface
    public void paymentsStatus(String jsonString) {
        try {
            JSONObject training_obj = new JSONObject(jsonString);
            boolean status = training_obj.getBoolean("status");
            if (status) {
                Training model = getModel(training_obj);
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
                showCourseDashboard(this, model, true);
                addTrainingToDb(model);
            } else {
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops at the first missing key, keeping the fields set before it; for example, JSON lacking
     * "title" leaves only the id set.
     */
    public static Training getModel(JSONObject training_obj) {

        Training model = new Training();

        try {
            model.setId(training_obj.getString("training_id"));
            model.setTitle(training_obj.getString("title"));
            model.setUrl(training_obj.getString("image_url"));
            model.setPath(training_obj.getString("training_url"));
            model.setCategory(training_obj.getString("category"));

            model.setInstitute(training_obj.getString("institute"));


        } catch (JSONException e) {
            Log.e("paymentsStatus", "json parsing error: " + e.getMessage());
        }

        return model;
    }


    /**
     * Unlike the WebAppInterface version, a launch failure here is not caught and reaches the
     * caller.
     */
    public void showCourseDashboard(Activity cxt, Training model, boolean am) {
        Bundle args = new Bundle();
        args.putSerializable("course_data", model);
        args.putBoolean("announcements", am);

        Intent intent = new Intent(cxt, TrainingDashboardActivity.class);
        intent.putExtra("bundle", args);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        cxt.startActivity(intent);

    }


    public void addTrainingToDb(Training model) {
        DbHelperTraining data = new DbHelperTraining(this);
        // The id check keeps repeated results for the same training to one stored row.
        if (!data.CheckIsDataAlreadyInDBorNot(model.getId())) {
            data.addTrainings(model);
        }
    }


    // Stores the page url; it carries the auth and firebase tokens, so it is not logged
    private void category(String category) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwrites any URL saved earlier under the same key; apply() saves in the background.
        editor.putString(ARG_CATEGORY, category);
        editor.apply();
    }


}
