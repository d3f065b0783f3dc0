/*
 * Shows the account's produce page from the marketplace server in a WebView, with a bottom
 * navigation bar to the app's other screens. onCreate gathers the login state, stored user details
 * and push token, then builds the page URL, with an empty auth token when logged out. It writes
 * that URL to shared preferences and calls renderPost, which loads the page and decides which
 * links stay inside. Back presses step through WebView history before leaving, and coming online
 * reloads an unfinished page. paymentsStatus maps a JSON result to a Training, opens that
 * training's dashboard and saves it locally if new.
 */
package com.renrefen.my_account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import com.renrefen.agronomy.view_custom.BottomNavigationViewHelper;
import com.renrefen.agronomy.view_custom.MyTraining;
import com.renrefen.agronomy.view_custom.TrainingDashboardActivity;
import com.renrefen.agronomy.view_custom.WebAppInterface;
import com.renrefen.agronomy.view_custom.WebViewMarketPrices;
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
public class WebViewMyProduce extends FindCoursesBaseActivity {
    protected Training courseData;
    private WebView webView;
    HashMap<String, String> selleRDetails;
    private ProgressBar progressBar;
    private SearchView searchView;
    /**
     * Builds the page URL and also defines the only host whose links stay inside the WebView.
     */
    private String BASE_URL = "http://marketplace.example:8080/";
    String trianing_url;
    String auth_token;
    public static String PREF_NAME_CATEGORY = "training_url";
    /**
     * Static and reassigned by every onCreate; category() writes through it, so it must be set
     * before that call.
     */
    static SharedPreferences sharedPreferences;
    /**
     * The leading "&" relies on "?auth_token=" opening the query string.
     */
    public static String source = "&src=app";
    public String ARG_CATEGORY = "id";
    String token = null;
    /**
     * Snapshot of login state from onCreate, used by onResume; the tab handlers check login again
     * when tapped.
     */
    boolean  status;
    UserFunctions userFaction;
    BottomNavigationView navigation;
    static SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before category() is called below, which needs this field to be non-null.
        sharedPreferences = this.getSharedPreferences(PREF_NAME_CATEGORY, Context.MODE_PRIVATE);
        mSharedPreferences = this.getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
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
        // When logged out the token is "", giving "?auth_token=&src=app..." in the URL.
        if (status) {
            auth_token = selleRDetails.get("auth_token");
        } else {
            auth_token="";
        }
        environment.getAnalyticsRegistry().trackScreenView("Find Courses");
        webView = (WebView) findViewById(R.id.webview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Falls back to "", so the firebase_token parameter is sent empty rather than left out.
        token = mSharedPreferences.getString("firebase_token", "");
        String firebase_token="&firebase_token="+token;
        String authentication_token = "?auth_token=" + auth_token;
        // Example: tokens "abc" and "xyz" give BASE_URL +
        // "myaccount/produce?auth_token=abc&src=app&firebase_token=xyz".
        trianing_url = BASE_URL +"myaccount/produce"+authentication_token+source+firebase_token;
        category(trianing_url);
        // The full URL carries the auth and firebase tokens, so only the path is logged
        Log.e("trianing_url", BASE_URL + "myaccount/produce");
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Enabled before renderPost loads the page, because a bridge added later would only reach
        // pages loaded afterwards.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "PaymentsStatus");
        renderPost();
    }

    private void renderPost() {
        webView.loadUrl(trianing_url);
        webView.setWebViewClient(new WebViewClient() {
            // Every branch returns true, so all navigation is decided here. A link on the same
            // host over http(s) is loaded in this view, and anything else is offered to other
            // apps. If none accepts it, the link is logged and ignored. Example: "mailto:a@b" has
            // no matching host, so it leaves the app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isMarketplaceUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("shouldOverrideUrl", "no activity for url");
                    }
                }
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The indicator is hidden when the first page finishes; no code here makes it
                // visible again.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private boolean isMarketplaceUrl(String url) {
        Uri target = Uri.parse(url);
        String baseHost = Uri.parse(BASE_URL).getHost();
        String scheme = target.getScheme();
        return baseHost != null
                && baseHost.equalsIgnoreCase(target.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener= new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    Intent intent = new Intent(WebViewMyProduce.this, NavigationDrawerHome.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_trainings:
                    startActivity(new Intent(WebViewMyProduce.this, MyTraining.class));
                    return true;
                case R.id.navigation_find_buyers:
                    goToStartSelligFromFindBuyers();
                    return true;
                case R.id.market_prices:
                    startActivity(new Intent(WebViewMyProduce.this, WebViewMarketPrices.class));
                    return true;
                case R.id.navigation_profile:
                    goToStartSellig();
                    return true;

            }
            return false;
        }

    };

    private void goToStartSelligFromFindBuyers() {
        // Login is read fresh on each tap: logged in opens AutoMatchedBuyers, otherwise
        // LoginActivity.
        boolean status = userFaction.isUserLoggedIn(this);
        if (status) {
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(this, AutoMatchedBuyers.class));
        }else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void goToStartSellig() {
        // Same fresh login check, routing a logged-in user to MyAccount and everyone else to
        // LoginActivity.
        boolean status = userFaction.isUserLoggedIn(this);
        if (status) {
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(getApplication(), MyAccount.class));
        } else {
            startActivity(new Intent(getApplication(), LoginActivity.class));
        }
    }



    void intiAgronomy() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView can go back, the key only steps back a page; at its first page the
        // normal back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the onCreate snapshot of login state, so a login made on this screen is not shown
        // until it is recreated.
        AuthPanelUtils.configureAuthPanel(findViewById(R.id.auth_panel),
                environment,
                status
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("My Produce");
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
        // A focused search view is collapsed by Up and the event is consumed; otherwise the base
        // class handles Up.
        if (item.getItemId() == android.R.id.home &&
                searchView != null &&
                searchView.hasFocus()) {
            searchView.onActionViewCollapsed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onOnline() {
        super.onOnline();
        // Reloads only if the page did not finish loading, so going online does not refetch a
        // loaded page.
        if (!isWebViewLoaded()) {
            webView.reload();
        }
    }

    public static String buildQuery(@NonNull String baseUrl,
                                    @NonNull String query,
                                    @NonNull Logger logger) {
        String encoding = null;
        try {
            encoding = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }
        String queryParam = "search_query=" + encoding;
        if (baseUrl.contains("?")) {
            return baseUrl + '&' + queryParam;
        } else {
            return baseUrl + '?' + queryParam;
        }
    }
    @JavascriptInterface
    public void paymentsStatus(String info) {
        try {
            JSONObject training_obj = new JSONObject(info);
            boolean success = training_obj.getBoolean("status");
            if(success){
                Training training = getModel(training_obj);
                Toast.makeText(WebViewMyProduce.this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
                showCourseDashboard(WebViewMyProduce.this, training, true);
                addTrainingToDb(training);
            }else{
                Toast.makeText(WebViewMyProduce.this,training_obj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are read in sequence and the first missing key ends parsing, leaving the rest unset.
     * It always returns a model, possibly partial. Example: missing "title" leaves only the id
     * set.
     */
    public static Training getModel(JSONObject c) {
        String TAG_TRAINING_ID = "training_id";
        String TAG_TRAINING_TITLE = "title";
        String TAG_IMAGE_URL = "image_url";
        String TAG_TRAINING_URL="training_url";
        String TAG_CATEGORY="category";
        String TAG_INSTITUTE="institute";
        String name = null;
        Training model = new Training();
        try {
            String id = c.getString(TAG_TRAINING_ID);
            model.setId(id);
            name = c.getString(TAG_TRAINING_TITLE);
            model.setTitle(name);
            String image_url = c.getString(TAG_IMAGE_URL);
            model.setUrl(image_url);
            name = c.getString(TAG_TRAINING_URL);
            model.setPath(name);
            name = c.getString(TAG_CATEGORY);
            model.setCategory(name);
            name = c.getString(TAG_INSTITUTE);
            model.setInstitute(name);
        } catch (JSONException e) {
            Log.e("paymentsStatus", "json parsing error: " + e.getMessage());
        }
        return model;
    }
    /**
     * Wraps the Training as "course_data" and the flag as "announcements" in a "bundle" extra.
     * REORDER_TO_FRONT reuses an existing dashboard instance instead of starting another.
     */
    public void showCourseDashboard(Activity activity, Training courseData, boolean isAnnouncementsHighlighted) {
        Bundle coursesBundle = new Bundle();
        coursesBundle.putSerializable("course_data", courseData);
        coursesBundle.putBoolean("announcements", isAnnouncementsHighlighted);

        Intent myCoursesIntent = new Intent(activity, TrainingDashboardActivity.class);
        myCoursesIntent.putExtra("bundle", coursesBundle);
        myCoursesIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(myCoursesIntent);
    }

    /**
     * Adds the training only if the lookup by its id finds nothing, so repeated success messages
     * for the same id are not added again.
     */
    public void addTrainingToDb(Training training) {
        DbHelperTraining dbHelper = new DbHelperTraining(this);
        boolean CheckData=dbHelper.CheckIsDataAlreadyInDBorNot(training.getId());
        if(!CheckData){
            dbHelper.addTrainings(training);
        }
    }
    /**
     * Saves the complete URL, tokens included, under key "id" in the "training_url" preferences
     * asynchronously; the log shows only the key name.
     */
    private void category(String trianing_url) {
        Log.e("category", ARG_CATEGORY);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ARG_CATEGORY, trianing_url);
        editor.apply();
    }
}
