/*
 * Shows the user's produce-wanted account page in a WebView, titled My Commodities, and routes
 * bottom navigation taps to other screens. onCreate gathers the login state, the stored auth token
 * and the Firebase token, and assembles them into the page URL. It records that URL in shared
 * preferences, enables JavaScript with a bridge object and finally calls renderPost, which loads
 * the page and hides the spinner once it finishes. The URL is saved under the same preference file
 * and key that WebViewMarketPrices uses, so the later-created screen overwrites the other.
 * paymentsStatus parses a JSON result, opens the training dashboard on success and records the
 * training in the local database.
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
import android.webkit.WebSettings;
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
public class WebViewMyCommodities extends FindCoursesBaseActivity {

    private String BASE_URL = "http://produce-hub.example:8080/";
    /**
     * Preference file name shared with WebViewMarketPrices. Both screens therefore write into one
     * store.
     */
    public static String PREF_NAME_CATEGORY = "training_url";
    static SharedPreferences sharedPreferences;
    static SharedPreferences mSharedPreferences;
    protected Training courseData;
    public static String source = "&src=app";
    /**
     * Key under which category() saves the URL. Each write replaces the previous value.
     */
    public String ARG_CATEGORY = "id";
    UserFunctions userFaction;
    HashMap<String, String> selleRDetails;
    BottomNavigationView navigation;
    String auth_token;
    String trianing_url;
    String token = null;
    /**
     * Captured once during onCreate. The navigation helpers below ask UserFunctions again instead
     * of reading this field.
     */
    boolean status;
    private WebView webView;
    private SearchView searchView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both handles are static and reassigned on every creation. They must be ready before the
        // token lookup and the category() call further down.
        sharedPreferences = getSharedPreferences(PREF_NAME_CATEGORY,
                Activity.MODE_PRIVATE);
        mSharedPreferences = getSharedPreferences("application_preferences",
                Activity.MODE_PRIVATE); // 0 - for private mode
        intiAgronomy();

        if (userFaction == null)
            userFaction = new UserFunctions();

        status = userFaction.isUserLoggedIn(this);
        progressBar = (ProgressBar) findViewById(R.id.loading_indicator);


        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();
        Bundle bundle = savedInstanceState != null
                ? savedInstanceState
                : getIntent().getBundleExtra("bundle");


        // A logged-out user still sends the auth_token parameter, only with an empty value.
        if (status) {
            auth_token = selleRDetails.get("auth_token");
        } else {
            auth_token = "";
        }


        environment.getAnalyticsRegistry().trackScreenView("Find Courses");

        // Set up views
        webView = (WebView) findViewById(R.id.webview);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        token = mSharedPreferences.getString("firebase_token", "");

        String firebase_token = "&firebase_token=" + token;
        String  authentication_token = "?auth_token=" + auth_token;
         // With token "abc" and Firebase token "xyz" the result ends in
         // "myaccount/produce_wanted?auth_token=abc&src=app&firebase_token=xyz". Only the auth
         // part starts with "?", so it must stay first.
         trianing_url = BASE_URL + "myaccount/produce_wanted"+ authentication_token + source + firebase_token ;
        category(trianing_url);


        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);



        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The bridge is injected only into pages loaded after this call, which is why it precedes
        // renderPost.
        webView.addJavascriptInterface(new WebAppInterface(this), "PaymentsStatus");


        // Runs last because it needs both trianing_url and the WebView settings made above.
        renderPost();

    }





    private void renderPost() {
        webView.loadUrl(trianing_url);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL here keeps link taps inside this WebView rather
            // than opening an external browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The spinner is hidden on the first finished page, and no shown code shows it
                // again.
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    private void goToStartSelligFromFindBuyers() {
        if (userFaction.isUserLoggedIn(this)) {
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(this, AutoMatchedBuyers.class));
        }

        else
            startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Re-checks login on every tap. It opens MyAccount for a logged-in user and LoginActivity
     * otherwise.
     */
    private void goToStartSellig() {
        if (userFaction.isUserLoggedIn(this)) {
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(getApplication(), MyAccount.class));
        }

        else
            startActivity(new Intent(getApplication(), LoginActivity.class));
    }

    /**
     * Each recognised item starts another activity on top of this one, which is not finished, and
     * returns true so the bar marks the item selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    startActivity(new Intent(WebViewMyCommodities.this, NavigationDrawerHome.class));
                    return true;
                case R.id.navigation_trainings:
                    startActivity(new Intent(WebViewMyCommodities.this, MyTraining.class));
                    return true;
                case R.id.navigation_find_buyers:
                    goToStartSelligFromFindBuyers();
                    return true;
                // Opens the market prices screen from the view_custom package, named in full
                // because that class is not imported here.
                case R.id.market_prices:
                    startActivity(new Intent(WebViewMyCommodities.this,
                            com.renrefen.agronomy.view_custom.WebViewMarketPrices.class));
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            // Consuming Back while page history remains keeps the activity open until the WebView
            // has no earlier page.
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up
        // to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the login state stored in onCreate, not a fresh check.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Show the auth panel if appropriate
        AuthPanelUtils.configureAuthPanel(findViewById(R.id.auth_panel), environment, status);
    }



    @Override
    protected void onStart() {
        super.onStart();
        setTitle("My Commodities");
    }

    /**
     * Supplies the configured course search URL. This activity itself displays trianing_url.
     */
    @NonNull
    protected String getInitialUrl() {
        return environment.getConfig().getCourseDiscoveryConfig().getCourseSearchUrl();
    }

    /**
     * mDrawerToggle is inherited and may be null when no drawer exists, hence the guard.
     */
    public void enableDrawerMenuButton(boolean show) {
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(show);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && searchView != null && searchView.hasFocus()) {
            searchView.onActionViewCollapsed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * When the network comes back, the page is reloaded only if the inherited isWebViewLoaded
     * reports it has not loaded yet.
     */
    @Override
    protected void onOnline() {
        super.onOnline();

        if (!isWebViewLoaded()) {
            webView.reload();
        }
    }

    /**
     * Joins baseUrl and an encoded search_query, picking "?" when baseUrl has no query yet and "&"
     * otherwise. For example, "list" with "maize" becomes "list?search_query=maize", and
     * "list?p=2" becomes "list?p=2&search_query=maize".
     */
    public static String buildQuery(@NonNull String baseUrl, @NonNull String searchQuery, @NonNull Logger logger) {
        String encoded = null;
        try {
            // UTF-8 support is required on every Java platform, so this catch is only there for
            // the checked exception.
            encoded = URLEncoder.encode(searchQuery, "UTF-8");
        } catch (UnsupportedEncodingException error) {
            logger.error(error);
        }
        String query = "search_query=" + encoded;
        final String url;
        if (baseUrl.contains("?")) {
            url = baseUrl + '&' + query;
        }
        else {
            url = baseUrl + '?' + query;
        }
        return url;
    }

    @JavascriptInterface
    public void paymentsStatus(final String training_response) {

        try {

            JSONObject training_obj = new JSONObject(training_response);

             // Local result flag from the JSON. It hides the field of the same name and does not
             // change the login state.
             boolean status = training_obj.getBoolean("status");

             if (status) {
                 Training training = getModel(training_obj);

                 // If "message" is missing, the exception here skips both the dashboard and the
                 // database insert.
                 Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();
                 showCourseDashboard(this, training, true);
                 addTrainingToDb(training);

             }


             else
                Toast.makeText(this, training_obj.getString("message"), Toast.LENGTH_SHORT).show();


        } catch (JSONException e) {
            // Parsing errors, including malformed input or an absent "status", are only printed,
            // and the user sees no toast.
            e.printStackTrace();
        }

    }

    /**
     * Builds a Training from six string fields and always returns a new object, even when parsing
     * fails partway.
     */
    public static Training getModel(JSONObject train_obj) {

        Training model = new Training();

        try {
            // The first absent field throws, so every field after it keeps whatever value the new
            // Training started with.
            String id = train_obj.getString("training_id");
            model.setId(id);
            model.setTitle(train_obj.getString("title"));
            model.setUrl(train_obj.getString("image_url"));
            model.setPath(train_obj.getString("training_url"));
            model.setCategory(train_obj.getString("category"));
            model.setInstitute(train_obj.getString("institute"));

        } catch (JSONException e) {
            Log.e("paymentsStatus", "json parsing error: " + e.getMessage());
        }

        return model;
    }

    /**
     * Packs the training and the announcements flag into a Bundle sent under the "bundle" extra.
     * The reorder flag is then added before the activity starts.
     */
    public void showCourseDashboard(@NonNull Activity context,
                                    @NonNull Training training,
                                    boolean isAnnounecementDashBoard) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("course_data", training);
        bundle.putBoolean("announcements", isAnnounecementDashBoard);

        Intent intent = new Intent(context, TrainingDashboardActivity.class);
        intent.putExtra("bundle", bundle);
        // Bring an already running dashboard to the front instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Inserts the training only if its id is not already stored, so a repeated success for the
     * same training adds no second row.
     */
    public void addTrainingToDb(Training into) {

        DbHelperTraining dbHelperTraining = new DbHelperTraining(this);

        if (!dbHelperTraining.CheckIsDataAlreadyInDBorNot(into.getId())) {
            dbHelperTraining.addTrainings(into);
        }
    }

    /**
     * Writes the given value, here the whole page URL, to the shared training_url preferences.
     * apply() saves asynchronously.
     */
    private void category(String category) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ARG_CATEGORY, category);
        editor.apply();
    }
}
