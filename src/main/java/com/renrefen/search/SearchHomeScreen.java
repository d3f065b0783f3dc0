package com.renrefen.search;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Spinner;

import com.renrefen.HomeScreen;
import com.renrefen.JSONParser;
import com.renrefen.MainActivityMain;
import com.renrefen.R;
import com.renrefen.utils.Constants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search entry screen. It loads product categories into static fields that SearchHeader reads,
 * then shows the search layout, or hands off to the no-connection screen when the load fails.
 */
public class SearchHomeScreen extends ActionBarActivity implements SearchHeader.OnSearchButtonClicked,
        SearchScreenListview.OnFarmersProductClicked {

    String get_all_districts = Constants.SERVER + "/renrefen/get_product_categories.php";
    private int flag;
    private ProgressDialog mProgressDialog;
    JSONParser jParser = new JSONParser();
    JSONParser jsonParser = new JSONParser();
    boolean check = false;
    // JSON objects
    private static final String TAG_SUCCESS = "success";
    String id_Of_District;
    /**
     * Static so SearchHeader can read it. It is never cleared, so a reload adds new names and
     * overwrites ids for names already present.
     */
    static HashMap<String, String> categoryId = new HashMap<String, String>();
    static List<String> noMarketArrList = new ArrayList<String>();

    JSONObject json;


    // Json category array
    JSONArray category = null;
    /**
     * Replaced by a new list on each successful load. It stays null until then, which SearchHeader
     * treats as not loaded.
     */
    static List<String> categoryArrList;


    JSONArray markets = null;
    static List<String> marketArrList;
    Button continueButton;
    Spinner district_spinner, market_spinner;


    Intent goToSelectMarketScreen;
    static String selected_district;
    public static String selected_market;
    String jsondata;
    /**
     * Chooses the Up target: true when search was opened from the market screen (MainActivityMain), which
     * Up then returns to; false returns to HomeScreen.
     */
    public static boolean fromMarketScreen = true;
    Intent goToNoInternetConn, noConnection;
    static ArrayList<HashMap<String, String>> data; // data array

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Search");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Below API 11 the support action bar is given an explicit back icon.
        if (Build.VERSION.SDK_INT < 11) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setIcon(R.drawable.ic_previous_item);
        }

//         Check if the activity is started for the first time
        if (savedInstanceState == null) {

            noConnection = new Intent(this,
                    NoInternetConnectionaSearchScreen.class);
        }


        // loading all product categories in the background thread
        new GetAllDistricts().execute(get_all_districts);
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }


    /************************
     * Display search view when internet is connected ************************
     ***********************************************/
    private void connected() {

        // The content view is set only after the category load succeeds; until then only the
        // progress dialog shows.
        setContentView(R.layout.search_screen_home_page);
    }


    /************************
     * Display Message When No Internet Connection ************************
     ***********************************************/
    public void noInternetConnection() {

        // onCreate skips creating this intent when restoring saved state, so it is built here on
        // demand.
        if (noConnection == null) {
            noConnection = new Intent(this,
                    NoInternetConnectionaSearchScreen.class);
        }

        // finish() keeps this screen off the back stack, so Back from the no-connection screen
        // does not return here.
        startActivity(noConnection);
        finish();
    }


    @Override
    public void reloadListviewClassToDisplayChoosenCategory(String category) {
        // A null category restarts this screen instead of updating the list.
        if (category != null) {

            SearchScreenListview agricToolListviewFrag = (SearchScreenListview) getSupportFragmentManager()
                    .findFragmentById(R.id.SearchScreenListview);
            SearchScreenListview listViewFragment;

            /*************
             * if the listview fragment already exists, let it display the
             * chosen category; otherwise create a new one and put it in place
             ******************/
            if (agricToolListviewFrag != null) {
                // An existing fragment is reused rather than a second one being stacked.
                agricToolListviewFrag.displayItemsOfChoosenCategory(category);
            } else {
                listViewFragment = new SearchScreenListview();

                /****
                 * pass the chosen category to the listview fragment
                 *****/
                Bundle args = new Bundle();
                // Despite the key name, this carries the category name as received from
                // SearchHeader.
                args.putString("category_id", category);
                listViewFragment.setArguments(args);

                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();

                // Uses the same container id as the lookup above, so the next selection finds and
                // reuses this fragment.
                transaction.replace(R.id.SearchScreenListview, listViewFragment);

                // Add the transaction to the back stack so the user can navigate
                // back
                transaction.addToBackStack(null);

                transaction.commit();
            }
        }else{
            goBackHome();
        }
    }


    /*******
     * Restarts this screen
     *****/
    private void goBackHome() {
        finish();

        // A new instance repeats the whole category load from scratch.
        Intent intent = new Intent(this, SearchHomeScreen.class);
        startActivity(intent);
    }



    /*
     * Background Async Task to check the connection and get the product categories
     * */
    private class GetAllDistricts extends AsyncTask<String, Void, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(SearchHomeScreen.this);
            mProgressDialog.setIndeterminate(false);
            // Not cancelable because onPostExecute switches screens only while the dialog is still
            // showing; dismissing it early would leave the screen empty.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("just a moment");
            mProgressDialog.show();
        }

        /**
         * Getting the product categories in background thread
         */
        @Override
        protected String doInBackground(String... url_data) {

            // Runs off the main thread. Results go through the check, json and category fields;
            // the returned value is always null.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            String whatToReturn = null;
            // With no active network, check becomes false without any request being made.
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    // A probe to a fixed external URL with a 3000 ms connect timeout runs before
                    // the category request. Only a 200 reply counts as online.
                    URL url = new URL("http://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200) {
                        Log.i(get_all_districts, "inside 1...");
                        // getting categories json object from server side
                        // Building Parameters
                        List<NameValuePair> params = new ArrayList<NameValuePair>();

                        json = jParser.makeHttpRequest(get_all_districts, "GET",
                                params);
                        if (json != null) {

                            // Check your log cat for JSON reponse
                            Log.i("Daftar Rumah Sakit: ", json.toString());

                            try {
                                // Checking for SUCCESS TAG
                                int success = json.getInt(TAG_SUCCESS);

                                // Only success == 1 counts as loaded; any other value leads to the
                                // no-connection screen.
                                if (success == 1) {
                                    flag = 1;
                                    category = json
                                            .getJSONArray("category");

                                    Log.i("category: ", category.toString());

                                    // initializing arraylist to store the categories
                                    categoryArrList = new ArrayList<String>();
                                    String id, category_name;
                                    // Each entry needs both "category" and "id" keys. A missing
                                    // key throws JSONException, which ends the loop before check
                                    // is set to true.
                                    for (int j = 0; j < category.length(); j++) {
                                        JSONObject c = category
                                                .getJSONObject(j);
                                        // Storing each json item in variable
                                        category_name = c.getString("category");
                                        // A duplicate category name overwrites the earlier id in
                                        // the map but appears twice in the list.
                                        id = c.getString("id");
                                        // Put category name and id to HashMap

                                        categoryId.put(category_name, id);
                                        categoryArrList.add(category_name);
                                    }

                                    Log.i("ArrayList", categoryArrList.toString());
                                    Log.i("Map", categoryId.toString());

                                    // Set last, after the list is complete, so a partial parse is
                                    // never treated as success.
                                    check = true;
                                } else {
                                    check = false;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            check = false;
                        }
                    } else {
                        check = false;
                    }
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    // An exception leaves check as it was (false on a first load), so the
                    // no-connection screen follows.
                    e.printStackTrace();
                }
            } else {
                check = false;
            }

            return whatToReturn;
        }

        /**
         * After completing background task Dismiss the progress dialog **
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            jsondata = result;

            // The screen switch happens only if the dialog is still up; otherwise nothing further
            // is shown.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();

                if (check) {
                    connected();
                } else {
                    noInternetConnection();
                }
            }
        }
    }

    /**************
     * Methods for Listview fragment *
     ******/

    @Override
    public void onFarmersProductListSelected(
            ArrayList<HashMap<String, String>> arraylist, int position) {
        // Only the position goes in the intent; the list itself stays in the static data field.
        data = arraylist;
        Intent intent = new Intent(this,
                SearchScreenListviewDetails.class);
        // getting the selcted item from the list
        intent.putExtra("position", position);
        startActivity(intent);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (fromMarketScreen) {
                    // This is called when the Home (Up) button is pressed
                    // in the action bar.
                    // Create a simple intent that starts the hierarchical parent
                    // activity and
                    // use NavUtils in the Support Package to ensure proper
                    // navigation up.
                    Intent upIntent = new Intent(this, MainActivityMain.class);
                    if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                        // This activity is NOT part of this app's task, so create a new task
                        // when navigating up, with a synthesized back stack.
                        TaskStackBuilder.from(this)
                                // Add all of this activity's parents to the back stack
                                .addNextIntent(new Intent(this, MainActivityMain.class))
                                        // Navigate up to the closest parent
                                .addNextIntent(upIntent).startActivities();
                        finish();
                    } else {
                        // This activity is part of this app's task, so simply
                        // navigate up to the logical parent activity.
                        NavUtils.navigateUpTo(this, upIntent);
                    }
                } else {
                    // This is called when the Home (Up) button is pressed
                    // in the action bar.
                    // Create a simple intent that starts the hierarchical parent
                    // activity and
                    // use NavUtils in the Support Package to ensure proper
                    // navigation up.
                    Intent upIntent = new Intent(this, HomeScreen.class);
                    if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                        // This activity is NOT part of this app's task, so create a new task
                        // when navigating up, with a synthesized back stack.
                        TaskStackBuilder.from(this)
                                // Add all of this activity's parents to the back stack
                                .addNextIntent(new Intent(this, HomeScreen.class))
                                        // Navigate up to the closest parent
                                .addNextIntent(upIntent).startActivities();
                        finish();
                    } else {
                        // This activity is part of this app's task, so simply
                        // navigate up to the logical parent activity.
                        NavUtils.navigateUpTo(this, upIntent);
                    }
                }

                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }


}
