/*
 * Shows the signed-in user's value-added products page in an embedded WebView, with JavaScript
 * enabled and a WebAppInterface bridge exposed to the page as "PaymentsStatus". onCreate reads the
 * login state and stored user details, builds the page URL from the auth token, a fixed source
 * marker and the stored Firebase token, and saves it through category. It then enables JavaScript
 * and adds the bridge before renderPost loads the page and keeps link taps in the same view. The
 * back key walks WebView history first, and paymentsStatus turns a JSON result into a Training,
 * opens the dashboard and stores the record once.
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
public class WebViewMyVap extends FindCoursesBaseActivity {
    /**
     * Preferences file that receives the built URL under the key ARG_CATEGORY.
     */
    public static String PREF_NAME_CATEGORY = "training_url";
    /**
     * Static and shared across instances; each onCreate reassigns it before category uses it.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences mSharedPreferences;
    /**
     * Starts with "&" because it always follows the auth_token parameter in the URL.
     */
    public static String source = "&src=app";
    /**
     * Page URL assembled in onCreate; renderPost loads it, so it must be assigned first.
     */
    String trianing_url;
    String auth_token;
    protected Training courseData;

    @SuppressWarnings("FieldCanBeLocal")

    private String BASE_URL = "http://webapp.example:8080/";

    public String ARG_CATEGORY = "id";

    /**
     * Only the "auth_token" entry of this map is read.
     */
    HashMap<String, String> selleRDetails;
    UserFunctions userFaction;
    /**
     * Cached login state from onCreate, later passed to the auth panel in onResume.
     */
    boolean status;

    BottomNavigationView navigation;


    String token = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened first, since category and the Firebase token lookup both read these handles.
        sharedPreferences = getSharedPreferences(PREF_NAME_CATEGORY, MODE_PRIVATE);
        mSharedPreferences = getSharedPreferences("application_preferences", MODE_PRIVATE);
        intiAgronomy();

        if (userFaction == null) {
            userFaction = new UserFunctions();
        }
        status = userFaction.isUserLoggedIn(this);
        progressBar = (ProgressBar) findViewById(R.id.loading_indicator);

        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();
        Bundle bundle = savedInstanceState;

        if (bundle == null) {
            bundle = getIntent().getBundleExtra("bundle");
        }
        // When logged out, an empty value is sent, e.g. "?auth_token=&src=app&firebase_token=...".
        if (status) {
            auth_token = selleRDetails.get("auth_token");
        } else {
            auth_token = "";
        }

        environment.getAnalyticsRegistry().trackScreenView("Find Courses");

        webView = (WebView) findViewById(R.id.webview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // An empty string is used when no token is stored, so the parameter is present but empty.
        token = mSharedPreferences.getString("firebase_token", "");
        String firebase_token = "&firebase_token=" + token;

        String authentication_token = "?auth_token=" + auth_token;

        // With auth token "abc" and Firebase token "xyz" this gives BASE_URL +
        // "myaccount/vas_products?auth_token=abc&src=app&firebase_token=xyz"; the values are
        // concatenated as stored.
        trianing_url = BASE_URL + "myaccount/vas_products" + authentication_token+source+firebase_token;

        // Persists the URL before the page is requested.
        category(trianing_url);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // JavaScript is enabled and the bridge added before renderPost, because an added interface
        // only becomes visible to pages loaded afterwards. Page scripts call the WebAppInterface
        // object named "PaymentsStatus", not this activity's paymentsStatus method.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "PaymentsStatus");
        // Kept last because it uses webView, progressBar and trianing_url, all set above.
        renderPost();
    }

    /**
     * Requests the page, then sets a client that keeps link navigation in this view and hides the
     * loading indicator.
     */
    private void renderPost()
    {
        webView.loadUrl(trianing_url);
        webView.setWebViewClient(new WebViewClient() {

            // Returning true after loading the URL here keeps the link in this WebView instead of
            // letting the system open another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // do your handling codes here, which url is the requested url
                // probably you need to open that url rather than redirect:
                view.loadUrl(url);
                return true; // then it is not handled by default action
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden after each finished page; this class never shows it again, so later loads
                // have no indicator.
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    private ProgressBar progressBar;
    private WebView webView;
    private SearchView searchView;

    /**
     * Re-checks login at tap time: logged-in users go to AutoMatchedBuyers, others to
     * LoginActivity.
     */
    private void goToStartSelligFromFindBuyers() {
        if (userFaction.isUserLoggedIn(this)) {
            Log.e("GoToStartSelling", "logined In");
            Intent homepage = new Intent(this, AutoMatchedBuyers.class);
            startActivity(homepage);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Same check, routing logged-in users to MyAccount; the intents are built from the application
     * context.
     */
    private void goToStartSellig() {
        if (userFaction.isUserLoggedIn(this)) {
            Log.e("GoToStartSelling", "logined In");
            Intent homepage = new Intent(getApplication(), MyAccount.class);
            startActivity(homepage);
        } else {
            startActivity(new Intent(getApplication(), LoginActivity.class));
        }
    }

    /**
     * Known items launch another activity and return true so the bar highlights them; other IDs
     * return false. The current screen stays on the back stack.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    startActivity(new Intent(WebViewMyVap.this, NavigationDrawerHome.class));
                    return true;
                case R.id.navigation_trainings:
                    startActivity(new Intent(WebViewMyVap.this, MyTraining.class));
                    return true;
                case R.id.navigation_find_buyers:
                    goToStartSelligFromFindBuyers();
                    return true;
                case R.id.market_prices:
                    startActivity(new Intent(WebViewMyVap.this, WebViewMarketPrices.class));
                    return true;

                case R.id.navigation_profile:
                    goToStartSellig();
                    return true;


            }
            return false;
        }

    };


    void intiAgronomy() {

    }

    //check the keyboard back key and perform back action
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back navigates WebView history first; when none is left the superclass handles the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the login state cached in onCreate, not a fresh check.
        AuthPanelUtils.configureAuthPanel(findViewById(R.id.auth_panel), environment, status);

    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("My Value Added Products");
    }

    /**
     * Reads the course search URL from the environment config.
     */
    @NonNull
    protected String getInitialUrl() {
        return environment.getConfig().getCourseDiscoveryConfig().getCourseSearchUrl();
    }

    /**
     * Ignored when there is no drawer toggle.
     */
    public void enableDrawerMenuButton(boolean enabled) {
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // collapse the focused search view on the home button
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
        // On reconnect, reloads only when isWebViewLoaded reports the page has not loaded.
        if (!isWebViewLoaded()) {
            webView.reload();
        }
    }

    public static String buildQuery(@NonNull String baseUrl, @NonNull String nameOrDescription, @NonNull Logger logger) {
        String query = null;
        try {
            query = URLEncoder.encode(nameOrDescription, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }

        String parameter = "search_query=" + query;
        String searchUrl;
        if (baseUrl.contains("?")) {
            searchUrl = baseUrl + "&" + parameter;
        } else {
            searchUrl = baseUrl + "?" + parameter;
        }
        return searchUrl;
    }




    /**
     * Takes JSON with boolean "status" and string "message". On success it shows the message,
     * opens the dashboard and then saves the training; on failure it only shows the message. A
     * missing key or bad JSON is caught and printed, with no toast.
     */
    @JavascriptInterface
    public void paymentsStatus(String jsonString) {
        try {
            JSONObject training_obj = new JSONObject(jsonString);
            if (training_obj.getBoolean("status"))
            {
                Training trainingModel = getModel(training_obj);
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
                showCourseDashboard(this,trainingModel,true);
                addTrainingToDb(trainingModel);
            } else
            {
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Stops at the first missing key, leaving earlier fields set and later ones at their defaults;
     * it never returns null.
     */
    public static Training getModel(JSONObject trainingJson)
    {
        Training trainingModel = new Training();
        try {

            trainingModel.setId(trainingJson.getString("training_id"));
            trainingModel.setTitle(trainingJson.getString("title"));
            trainingModel.setUrl(trainingJson.getString("image_url"));
            trainingModel.setPath(trainingJson.getString("training_url"));
            trainingModel.setCategory(trainingJson.getString("category"));
            trainingModel.setInstitute(trainingJson.getString("institute"));

        } catch (JSONException e) {
            Log.e("paymentsStatus", "json parsing error: " + e.getMessage());
        }
        return trainingModel;
    }

    /**
     * Puts the training under "course_data" and the flag under "announcements" in a Bundle sent as
     * the "bundle" extra; REORDER_TO_FRONT reuses an existing dashboard instance if one is
     * running.
     */
    public void showCourseDashboard(Activity activity, Training courseData, boolean announcementShown) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_data", courseData);
        bundle.putBoolean("announcements", announcementShown);
        Intent intent = new Intent(activity, TrainingDashboardActivity.class);
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    public void addTrainingToDb(Training trainingsList)
    {
        DbHelperTraining dbHelperTraining = new DbHelperTraining(this);

        // Skips the insert when this training id is already stored, so duplicate callbacks add
        // nothing.
        if (!dbHelperTraining.CheckIsDataAlreadyInDBorNot(trainingsList.getId()))
        {
            dbHelperTraining.addTrainings(trainingsList);
        }

    }

    /**
     * Saves the URL into "training_url" preferences under "id"; apply writes asynchronously.
     */
    private void category(String category) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ARG_CATEGORY, category);
        editor.apply();

    }
}
