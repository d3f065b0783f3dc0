/*
 * Shows the signed-in seller's own product listings and lets each row be opened, edited or deleted
 * through the host activity. onCreate reads the seller's mobile number from the local database. It
 * then either runs AllMyListing to fetch listings and product categories from the server, or
 * rebuilds the rows from the JSON string saved in the bundle. The background task fills the static
 * lists daftarRS and categoryArrList and sets check and message. onPostExecute reads those two
 * fields to show the adapter, a no-listings message, or a no-connection callback. Row buttons
 * carry their index as a view tag, which onClick stores in position for the popup menu handler.
 */
package com.renrefen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.renrefen.library.DatabaseHandler;
import com.renrefen.utils.Constants;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is also the click listener for row buttons and their popup menu. The row chosen in
 * onClick is kept in position until onMenuItemClick runs.
 */
public class AllMyListingsFragment extends ListFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    // Creating JSON Parser object
    JSONParser jParser = new JSONParser();

    //for daftar_rs
    static ArrayList<HashMap<String, String>> daftarRS;

    /**
     * Starts as an empty array. It is replaced only after a successful load in onPostExecute or a
     * restore in onCreate, and onSaveInstanceState writes its string form to the bundle.
     */
    JSONArray savedJoson = new JSONArray();

    /**
     * Filled only when restoring from the bundle. onCreate then points daftarRS at this same list.
     */
    static ArrayList<HashMap<String, String>> fromJsonToArraylist;
    JSONArray newJArray;
    // Array list to get product catecgory
    static List<String> categoryArrList;
    static List<String> categoryArrList_check;
    // declaring mobileNumber
    String mobileNumber;

    /**
     * Message code from the listings response, where 2 means the seller has no listings. It stays
     * 0 until a listings response is parsed, and onPostExecute branches on it.
     */
    int message;
    // Progress Dialog
    private ProgressDialog pDialog;

    // url to get all my listings
    private static String url_daftar_rs = Constants.SERVER + "/market/start_selling_all_my_listings.php";
    /**
     * Fetched with no request parameters. Each returned object must carry a category key.
     */
    String url_get_product_category = Constants.SERVER + "/market/get_product_categories.php";

    // JSON Node names
    public static final String TAG_DAFTAR_RS = "daftar_rs";
    /**
     * The keys read from each server object are reused as keys in the row maps, so every row map
     * has the same key names as the JSON.
     */
    public static final String TAG_ID = "id";
    public static final String TAG_STATUS = "status";
    /**
     * The product name key is "produce", and this constant is used for both reading and storing
     * it.
     */
    public static final String TAG_PRODUCT = "produce";
    public static final String TAG_LINK_IMAGE = "link_image";
    public static final String TAG_CATEGORY = "category";
    public static final String TAG_FEATURE_ONE = "feature_one";
    public static final String TAG_FEATURE_TWO = "feature_two";
    public static final String TAG_FEATURE_THREE = "feature_three";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_QUANTITY = "quantity";
    public static final String TAG_UNIT_PRICE = "unit_price";
    public static final String TAG_TOTAL = "total";
    public static final String TAG_EXPIRY_DATE = "expiry_date";
    public static final String TAG_PHONE_NUMBER = "phone_number";
    public static final String TAG_SUCCESS = "success";


    // daftar_rs JSONArray
    JSONArray daftar_rs = null;
    /**
     * Holds the category array. Inside the category loop, a local String with the same name
     * shadows this field in the loop body, while the loop condition still reads the field.
     */
    JSONArray category = null;

    // seller details from the local database
    HashMap<String, String> selleRDetails;

    Button ButttonInputRumahSakit;

    // declaring de class data adapter
    ListAdapter_2 adapter;

    ListView list;

    boolean checkIfFisrtTmeToLoadFragment = true;

    // for failed connection
    boolean check = false;

    // declaring interface variale and casting this fragments arry to mainactivity
    OnMyListSelectedListener mCallback;

    /*
     * This Fragment do three things 1. Load All my listings 2. Allows edit of an
     * individual product 3. Delete an individual product
     */

    // Container Activity must implement this interface
    public interface OnMyListSelectedListener {
        /**
         * Receives the full row list and the tapped index, so the activity can look the listing up
         * itself.
         */
        public void onMyListSelected(ArrayList<HashMap<String, String>> arrayName, int posName);

        public void callEditProductFragment(int positionName, List<String> positionCat);

        public void callDefualtMessage();

        /**
         * Receives R.id.all_my_listings when the load fails for any reason other than an empty
         * listing.
         */
        public void noInternetConnectionFromAllMyListing(int positionName);

        /**
         * The argument passed is the product's TAG_ID value from the selected row map.
         */
        public void delete(String message);
    }

    /**
     * The cast fails at attach time if the activity does not implement OnMyListSelectedListener.
     * This lets the later code call mCallback without checks.
     */
    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);

        // This makes sure that the container activity has implemented the
        // callback interface.
        try {
            mCallback = (OnMyListSelectedListener) a;
        } catch (ClassCastException e) {
            throw new ClassCastException(a.toString() + "Must implement on ..listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // coding for getting user information from db
        // SQLite database handler
        DatabaseHandler db = new DatabaseHandler(getActivity());

        // Hash map for user details
        selleRDetails = db.getUserDetails();

        // Get user number
        mobileNumber = selleRDetails.get("mobileNumber");


        // defining arraylist for categoryArrList
        categoryArrList = new ArrayList<String>();

        // Hashmap for ListView
        daftarRS = new ArrayList<HashMap<String, String>>();

        // for From json to Arraylist
        fromJsonToArraylist = new ArrayList<HashMap<String, String>>();

        // A fresh start fetches from the network, while a recreated fragment reuses the saved JSON
        // and makes no request. The two URL fields themselves are passed because doInBackground
        // matches them by reference.
        if (savedInstanceState == null) {
            // loading all products in Background Thread
            new AllMyListing().execute(url_daftar_rs, url_get_product_category);
        } else {
            // converting back to Json Array
            String jaysonArray = (String) savedInstanceState.getSerializable("products");
            try {
                // checking if not null

                if (jaysonArray != null) {
                    // Parsing appends to fromJsonToArraylist, and daftarRS is then pointed at that
                    // same list. Edit and delete in onMenuItemClick therefore read the restored
                    // rows.
                    newJArray = new JSONArray(jaysonArray);
                    savedJoson = newJArray;
                    // converting json array to arraylist
                    convertJsonarrayToArraylist(newJArray);
                    daftarRS = fromJsonToArraylist;
                } else {
                    // No saved products string means there is nothing to restore, so the activity
                    // is restarted.
                    goBackHome();
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // updating UI from Background Thread
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /**
                     * Updating parsed JSON data into ListView
                     */

                    if (fromJsonToArraylist != null) {
                        // fromJsonToArraylist was created at the start of onCreate, so the adapter
                        // shows whatever the restore parsed, possibly nothing.
                        adapter = new ListAdapter_2(getActivity(), fromJsonToArraylist,
                                AllMyListingsFragment.this);
                        // updating listview
                        setListAdapter(adapter);
                    } else {

                        goBackHome();
                    }
                }
            });
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    // save the loaded listings so they can be restored
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
        // for savind arraylist
        if (savedJoson != null) {
            // The array is stored as its string form because a JSONArray is not Serializable.
            // onCreate casts it back to String and parses it again.
            savedInstanceState.putSerializable("products", savedJoson.toString());
        } else {
            // savedJoson becomes null when it was copied from daftar_rs after a response whose
            // success was not 1. Saving in that state restarts the activity instead of storing
            // anything.
            goBackHome();
        }

    }

    // registering a click on list item to communicate with the main activity
    // through interface

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Marks the row as checked, then passes the list held by ListAdapter_2 and the tapped
        // position to the activity.
        getListView().setItemChecked(position, true);
        // calling method to pass information to mainActivity
        if (ListAdapter_2.getArrayList() != null) {
            mCallback.onMyListSelected(ListAdapter_2.getArrayList(), position);
        } else {

            goBackHome();
        }
    }

    // position of the list item whose popup menu was opened
    int position;

    @Override
    public void onClick(View v) {

        // for castinng tag
        String pos = v.getTag().toString();
        // The tag is expected to be the row index as a decimal string. parseInt throws
        // NumberFormatException on anything else.
        if (pos != null) {
            position = Integer.parseInt(pos);
        }

        // The popup is anchored to the clicked view and inflated from R.menu.popup. The item
        // picked arrives in onMenuItemClick, which uses the position stored just above.
        PopupMenu popup = new PopupMenu(getActivity(), v);

        // This fragment implements OnMenuItemClickListener
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup, popup.getMenu());
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.popup_edit:
                Toast.makeText(getActivity(), "You Clicked Edit: " + item, Toast.LENGTH_SHORT).show();
                // The categories reach the edit screen both through MainActivity's static field
                // and as the callback argument. position is the index saved by the last onClick.
                MainActivity.categoryArrList = categoryArrList;
                if (daftarRS != null) {
                    mCallback.callEditProductFragment(position, categoryArrList);

                } else {

                    goBackHome();
                }
                return true;
            // The product id is looked up in daftarRS at the stored position. daftarRS must
            // therefore hold the same rows, in the same order, as the list the popup came from.
            case R.id.popup_delete:
                // getting the unique id of the product
                String positionID = daftarRS.get(position).get(TAG_ID);
                // calling the method which goes through mainActivity
                // interface to make the deletion
                mCallback.delete(positionID);

                return true;
            // Returning false for other items leaves them unhandled by this listener.
            default:
                return false;
        }
    }

    /**
     * Background Async Task to Load all product by making HTTP Request
     */
    class AllMyListing extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * getting All products from url
         */
        @Override
        protected String doInBackground(String... sUrl) {

            // checking for Internet connection

            Activity activity = getActivity();
            // The fragment may already be detached when the task runs. Returning early skips all
            // loading and leaves check as it was, false on a first run, so onPostExecute reports
            // no connection.
            if (activity == null) {
                return null;
            }
            ConnectivityManager cm =
                    (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // An active network is not enough on its own. A request to an external page must also
            // connect within 3000 ms and answer 200 before either server URL is tried.
            if (netInfo != null && netInfo.isConnected()) {

                try {


                    HttpURLConnection urlc = (HttpURLConnection)
                            (new URL("http://www.google.com").openConnection());
                    urlc.setConnectTimeout(3000);
                    urlc.connect();

                    if (urlc.getResponseCode() == 200) {

                        //directing on a loop
                        for (int i = 0; i < sUrl.length; i++) {

                            String currentUrl = sUrl[i];

                            // URLs are compared with == against the two fields, so only those
                            // exact String objects, as passed from onCreate, choose a branch. Any
                            // other URL is skipped without a request.
                            if (currentUrl == url_daftar_rs) {
                                //calling JSON response url and json object
                                Log.i(url_daftar_rs, "inside 0...");
                                // Building Parameters
                                List<NameValuePair> params = new ArrayList<NameValuePair>();
                                // The server selects listings by the seller's mobile number, read
                                // from the local database in onCreate.
                                params.add(new BasicNameValuePair("mobileNumber", mobileNumber));
                                Log.i("mobileNumber", mobileNumber);

                                // getting JSON string from URL
                                JSONObject json = jParser.makeHttpRequest(url_daftar_rs, "GET", params);

                                // Check your log cat for JSON reponse
                                Log.i("Daftar Rumah Sakit: ", json.toString());

                                try {

                                    // Checking for SUCCESS TAG
                                    int success = json.getInt(TAG_SUCCESS);
                                    // reading the message code
                                    message = json.getInt("message");

                                    // Check your log cat for JSON reponse
                                    Log.i("Daftar Rumah Sakit: ", json.toString());

                                    // Only success 1 reads rows. Any other value still reaches
                                    // check = true, so onPostExecute then decides by message
                                    // alone, for example message 2 leads to noValues.
                                    if (success == 1) {
                                        Log.i(TAG_SUCCESS + " ", "" + success);
                                        // daftar_rs found
                                        // Getting Array of daftar_rs
                                        daftar_rs = json.getJSONArray(TAG_DAFTAR_RS);
                                        Log.i(TAG_DAFTAR_RS + " ", "" + daftar_rs.toString());

                                        // looping through All daftar_rs
                                        for (int x = 0; x < daftar_rs.length(); x++) {
                                            // Each object must contain every key read below, since
                                            // getString throws on a missing key. The map then
                                            // stores the same values under the same keys.
                                            JSONObject c = daftar_rs.getJSONObject(x);

                                            // Storing each json item in variable
                                            String id = c.getString(TAG_ID);

                                            String product = c.getString(TAG_PRODUCT);
                                            String link_image = c.getString(TAG_LINK_IMAGE);
                                            String category = c.getString(TAG_CATEGORY);
                                            String feature_one = c.getString(TAG_FEATURE_ONE);
                                            String feature_two= c.getString(TAG_FEATURE_TWO);
                                            String feature_three = c.getString(TAG_FEATURE_THREE);
                                            String description = c.getString(TAG_DESCRIPTION);
                                            String quantity = c.getString(TAG_QUANTITY);
                                            String unit_price = c.getString(TAG_UNIT_PRICE);
                                            String total = c.getString(TAG_TOTAL);
                                            String expiry_date = c.getString(TAG_EXPIRY_DATE);
                                            String phone_number = c.getString(TAG_PHONE_NUMBER);
                                            String  added= c.getString("added");
                                            String  district_name= c.getString("district_name");
                                            String  name= c.getString("name");
                                            String  seller_type= c.getString("seller_type");
                                            String  market_name = c.getString("market_name");
                                            String status = c.getString(TAG_STATUS);

                                            // creating new HashMap
                                            HashMap<String, String> map = new HashMap<String, String>();

                                            // adding each child node to HashMap key => value
                                            map.put(TAG_ID, id);
                                            map.put(TAG_PRODUCT, product);
                                            map.put(TAG_LINK_IMAGE, link_image);
                                            map.put(TAG_CATEGORY, category);
                                            map.put(TAG_FEATURE_ONE, feature_one);
                                            map.put(TAG_FEATURE_TWO, feature_two);
                                            map.put(TAG_FEATURE_THREE, feature_three);
                                            map.put(TAG_DESCRIPTION, description);
                                            map.put(TAG_QUANTITY, quantity);
                                            map.put(TAG_UNIT_PRICE, unit_price);
                                            map.put(TAG_TOTAL, total);
                                            map.put(TAG_EXPIRY_DATE, expiry_date);
                                            map.put(TAG_PHONE_NUMBER, phone_number);
                                            map.put("added", added);
                                            map.put("district_name", district_name);
                                            map.put("name", name);
                                            map.put("seller_type", seller_type);
                                            map.put("market_name", market_name);
                                            map.put(TAG_STATUS, status);


                                            // adding HashList to ArrayList
                                            daftarRS.add(map);

                                        }

                                        Log.i("ArrayList", daftarRS.toString());



                                    }


                                    // check is set here whenever the listings JSON parsed. The
                                    // category branch runs second, in the order onCreate passes
                                    // the URLs, and can still reset it to false.
                                    check = true;

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    check = false;

                                }

                            } else if (currentUrl == url_get_product_category) {
                                Log.i(url_get_product_category, "inside 1...");


                                //calling JSON response url and json object
                                // Building Parameters
                                List<NameValuePair> params = new ArrayList<NameValuePair>();

                                // getting JSON string from URL
                                JSONObject json = jParser.makeHttpRequest(url_get_product_category, "GET", params);

                                // Check your log cat for JSON reponse
                                Log.i("Daftar Rumah Sakit: ", json.toString());

                                try {
                                    // converJsonToString only confirms that a message field
                                    // exists. Without that field the categories are not read and
                                    // check goes false, so the whole load counts as failed.
                                    if (converJsonToString(json)) {
                                        // Checking for SUCCESS TAG
                                        int success = json.getInt(TAG_SUCCESS);

                                        if (success == 1) {

                                            // Getting Array of category
                                            category = json.getJSONArray("category");

                                            // looping through All category
                                            for (int j = 0; j < category.length(); j++) {
                                                // Categories are appended in server order to
                                                // categoryArrList, which onCreate created empty.
                                                JSONObject c = category.getJSONObject(j);

                                                // Storing each json item in variable
                                                String category = c.getString(TAG_CATEGORY);

                                                // adding HashList to ArrayList
                                                categoryArrList.add(category);

                                            }
                                            Log.i("ArrayList", categoryArrList.toString());
                                        } else {
                                            check = false;
                                        }
                                    } else {
                                        check = false;
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    check = false;

                                }


                            }


                        }

                    } else {
                        // A reachable network whose check page does not answer 200 counts as no
                        // connection.
                        check = false;

                    }
                } catch (Exception e) {

                    // Any other failure also ends here with check false, for example a connect
                    // timeout or a NullPointerException when a response object is missing.
                    check = false;
                }
            } else {
                check = false;

            }


            // The result is unused; onPostExecute works only from the fields set above.
            return null;
        }

        /**
         * Runs on the UI thread and picks one of three outcomes. If check is true and message is
         * not 2, the list is shown. If message is 2, noValues runs whether or not check is set.
         * Anything else reports no connection.
         */
        @Override
        protected void onPostExecute(String file_url) {
            if (check)
 {
                if (message != 2) {
                    // updating UI from Background Thread
                   if (getActivity() != null) {
                       getActivity().runOnUiThread(new Runnable() {
                           @Override
                           public void run() {


                               /**
                                * Updating parsed JSON data into ListView
                                * */
                               adapter = new ListAdapter_2(getActivity(), daftarRS,
                                       AllMyListingsFragment.this);
                               // updating listview
                               setListAdapter(adapter);
                           }
                       });
                       // assigning the variable argument used in the main activity
                       MainActivity.categoryArrList = categoryArrList;
                       // savedJoson takes the raw listings array, so a later onSaveInstanceState
                       // stores exactly these rows.
                       categoryArrList_check = categoryArrList;
                       savedJoson = daftar_rs;
                   }
                } else {
                    noValues();

                }

            } else if (message == 2) {
                noValues();

            } else {
                // Logs the message code before handing the failure to the activity.
                Log.i("no connection", "" + message);
                mCallback.noInternetConnectionFromAllMyListing(R.id.all_my_listings);
            }

        }
    }

    /**
     * Rebuilds the row maps from saved JSON with the same keys the network load uses, appending to
     * fromJsonToArraylist. A JSONException stops the loop at the failing object and keeps the rows
     * before it.
     */
    public void convertJsonarrayToArraylist(JSONArray newJarray) {
        // checking if not null
        if (newJarray != null) {
            // looping through JSONArray received from Json
            try {
                for (int x = 0; x < newJarray.length(); x++) {
                    JSONObject c = newJarray.getJSONObject(x);

                    // checking if not null
                    if (c != null) {

                        // Storing each json item in variable
                        String id = c.getString(TAG_ID);

                        String produce= c.getString("produce");
                        String link_image= c.getString("link_image");
                        String category= c.getString("category");
                        String feature_one= c.getString("feature_one");
                        String feature_two= c.getString("feature_two");
                        String feature_three= c.getString("feature_three");
                        String description= c.getString("description");
                        String quantity= c.getString("quantity");
                        String unit_price= c.getString("unit_price");
                        String total= c.getString("total");
                        String expiry_date= c.getString("expiry_date");
                        String phone_number= c.getString("phone_number");
                        String added= c.getString("added");
                        String district_name= c.getString("district_name");
                        String name= c.getString("name");
                        String seller_type=c.getString("seller_type");
                        String market_name= c.getString("market_name");
                        String status = c.getString(TAG_STATUS);

                        HashMap<String, String> map = new HashMap<String, String>();

                        map.put("id", id);
                        map.put("produce", produce);
                        map.put("link_image", link_image);
                        map.put("category", category);
                        map.put("feature_one", feature_one);
                        map.put("feature_two", feature_two);
                        map.put("feature_three", feature_three);
                        map.put("description", description);
                        map.put("quantity", quantity);
                        map.put("unit_price", unit_price);
                        map.put("total", total);
                        map.put("expiry_date", expiry_date);
                        map.put("phone_number", phone_number);
                        map.put("added", added);
                        map.put("district_name", district_name);
                        map.put("name", name);
                        map.put("seller_type", seller_type);
                        map.put("market_name", market_name);
                        map.put(TAG_STATUS, status);

                        // Rows are appended, not replaced, so calling this twice on one list would
                        // duplicate them.
                        fromJsonToArraylist.add(map);
                    }
                    // a null item sends the user back home
                    else {

                        goBackHome();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();


            }
        } else {
            // A null array means nothing can be restored, so the activity is restarted.
            goBackHome();

        }
    }

    // checks that a JSON response carries a message code; the listings' code (2 = none) is kept
    public boolean converJsonToString(JSONObject json) {

        // Returns true only if getInt("message") succeeds. The parsed value is discarded, and a
        // null json throws inside the try and returns false.
        try {
            // Check your log cat for JSON reponse
            if (json.toString() != null) {
                json.getInt("message");

                // Logs the field message, which holds the listings response's code, not the value
                // just read.
                Log.i("IN HERE", "" + message);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }



    // the method to proccess when there are no daftar_rs
    public void noValues() {
        // Hands the empty-listings case to the activity, which shows its default message.
        mCallback.callDefualtMessage();

    }

    // restarting the main activity
    private void goBackHome() {
        // Finishes the current activity, then starts a new MainActivity from it. getActivity()
        // must still be non-null here, since both calls use it.
        getActivity().finish();

        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);

    }
}
