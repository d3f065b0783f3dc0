/*
 * Posts a new produce listing to the server while a splash screen is shown, then moves the user to
 * the account screen on success or to an error screen on failure. onCreate loads the draft listing
 * from the "MyPrefs" shared preferences, the user's uid from DatabaseHandler and the encoded
 * images from the static PostListing.imagesList, then starts the Produce task. Produce probes
 * connectivity off the main thread, builds form pairs with parameters(), posts them through
 * JSONParserPostListing and records the outcome in created_or_not for onPostExecute to route on. A
 * second route, checkInternetConnection then fetchAutoMatchedBuyers, sends the same fields as a
 * JSON body through Volley and routes the same way. Both builders read the fields filled in
 * onCreate, so they must run after it.
 */
package com.renrefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.renrefen.agronomy.base.MainApplication;
import com.renrefen.context_menu.ui.CategoryFragment;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.my_account.DisplayFragmentsFromMyAccount;
import com.renrefen.my_account.MyAccount;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each exit path starts another activity and calls finish(), so this screen never stays on the
 * back stack after the post completes.
 */
public class SplashScreenPostListing extends Activity {

    /**
     * The "MyPrefs" store holding the draft listing; it is read once in onCreate and wiped by
     * clearSharedPreferance after a successful post.
     */
    SharedPreferences sharedPreference;
    public String produce;

    /**
     * Written only by Produce.doInBackground and read in its onPostExecute; it starts false, so
     * any path that never sets it to true ends on the fail page.
     */
    boolean created_or_not = false;
    String mobile_number;
    /**
     * Map returned by DatabaseHandler.getUserDetails; only the "mobileNumber" and "uid" entries
     * are read here.
     */
    HashMap<String, String> selleRDetails;
    String uid;
    public String category;
    public String category_id;
    public String produce_specification;
    public String feature_one;
    public String feature_two;
    public String feature_three;
    public String discription;
    public String image;
    public String quantity;
    public String unit_price;
    public String unit;
    public String total;
    public String date_stored;
    public String location;
    /**
     * These payment fields hold either a fixed code string when the user picked that method or an
     * empty value when not; the codes are set in onCreate and sent as they stand by both request
     * builders.
     */
    public String lc;
    public String dl;
    public String dp;
    public String tt;
    public String western_union;
    public String paypal;
    public String mobile_money;
    public String other_payment_methods;
    public String shipping_details;
    public String packaging_details;
    public String delivery_time;
    public String supply_ability;
    public String supply_ability_unit;
    public String supply_ability_frequency;
    public String agreement_yes;
    public String selected_category;

    // Log tag
    private String TAG = SplashScreenPostListing.class.getSimpleName();

    // Creating object for JSONParserPostListing Class
    JSONParserPostListing parser = new JSONParserPostListing();

    /**
     * Index 0 holds the first image, index 1 the second and so on; the builders read as many
     * entries as PostListing.number_of_images_uploaded asks for.
     */
    ArrayList<String> imagesConvertedToString;

    JavaBeansPostListing beans;

    Contact date = new Contact();

    /**
     * Sent as the "tag" field so the endpoint can tell this request is a produce listing.
     */
    String tag = "produce";
    /**
     * Endpoint shared by the Produce task and the Volley request.
     */
    private static String product_url = "http://produce-market.example:8080/api/create_produce";

    private static final String TAG_SUCCESS = "success";
    /**
     * Set to 1 or 0 by the background half of checkInternetConnection and read in its
     * onPostExecute on the main thread.
     */
    private int internetConnection = 0;
    /**
     * Holds the "description" of the latest Volley response; it stays null until a response
     * carrying that key arrives.
     */
    String description;
    /**
     * Message shown on the fail page by Produce; it keeps this default unless the server's JSON
     * supplies a "description".
     */
    String erro_description = "Problem Connecting to Internet...Check your internet";
    /**
     * Default passed to every getString call; the payment checks compare against this exact object
     * with != rather than equals.
     */
    String no_value = " ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_post_listing);

        // Same preference file the listing form writes into, so every key read below comes from
        // the draft in progress.
        sharedPreference = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());

        // The uid taken from here is what ties the new listing to the user on the server.
        selleRDetails = db.getUserDetails();

        mobile_number = selleRDetails.get("mobileNumber");
        uid = selleRDetails.get("uid");

        // Plain reference assignment, so this field and PostListing.imagesList name the same list
        // object.
        imagesConvertedToString = PostListing.imagesList;


        // A key the form never wrote falls back to no_value, a single space, and that space is
        // what gets sent.
        produce = sharedPreference.getString(PostListing.PRODUCE, no_value);
        category = sharedPreference.getString(PostListing.CATEGORY, no_value);

        category_id = sharedPreference.getString(PostListing.CATEGORY_ID, no_value);
        Log.e("category_id", category_id + "");

        produce_specification = sharedPreference.getString(PostListing.PRODUCE_SPECIFICATIONS, no_value);
        feature_one = sharedPreference.getString(PostListing.FEATURE_ONE, no_value);
        feature_two = sharedPreference.getString(PostListing.FEATURE_TWO, no_value);
        feature_three = sharedPreference.getString(PostListing.FEATURE_THREE, no_value);
        discription = sharedPreference.getString(PostListing.DESCRIPTION, no_value);

        image = sharedPreference.getString(PostListing.IMAGE, no_value);

        quantity = sharedPreference.getString(PostListing.QUANTITY, no_value);
        unit_price = sharedPreference.getString(PostListing.UNIT_PRICE, no_value);
        unit = sharedPreference.getString(PostListing.UNIT, no_value);
        total = sharedPreference.getString(PostListing.TOTAL, no_value);
        // Read under the literal key "Date" rather than a PostListing constant, so the form must
        // store it under that exact name.
        date_stored = sharedPreference.getString("Date", no_value);
        location = sharedPreference.getString(PostListing.LOCATION, no_value);

        Log.e("UNIT_PRICE", unit_price);
        Log.e("UNIT", unit);
        Log.e("LOCATION", location);
        // For a missing key getString hands back the no_value reference itself, so the != test is
        // false and the field becomes empty; any stored value, whatever its text, is a different
        // object and yields the code.
        String lc_verify = sharedPreference.getString("LC", no_value);
        if (lc_verify != no_value) {
            lc = "7";
        } else {
            lc = "";
        }

        String dl_verify = sharedPreference.getString("DL", no_value);
        if (dl_verify != no_value) {
            dl = "6";
        } else {
            // Unlike the other flags, an absent DL becomes a single space, and that space travels
            // into the joined payment list built in parameters().
            dl = " ";
        }

        String dp_verify = sharedPreference.getString("DP", no_value);
        if (dp_verify != no_value) {
            dp = "5";
        } else {
            dp = "";
        }

        String tt_verify = sharedPreference.getString("TT", no_value);
        if (tt_verify != no_value) {
            tt = "4";
        } else {
            tt = "";
        }

        String western_union_verify = sharedPreference.getString("Western Union", no_value);
        if (western_union_verify != no_value) {
            western_union = "3";
        } else {
            western_union = "";
        }

        String paypal_verify = sharedPreference.getString("Paypal", no_value);
        if (paypal_verify != no_value) {
            paypal = "2";
        } else {
            paypal = "";
        }

        String mobile_money_verify = sharedPreference.getString("Mobile Money", no_value);
        if (mobile_money_verify != no_value) {
            mobile_money = "1";
        } else {
            mobile_money = "";
        }

        // Uses the same presence test as the named methods above, keyed by
        // PostListing.OTHER_PAYMENT_METHODS.
        String other_payment_methods_verity = sharedPreference.getString(PostListing.OTHER_PAYMENT_METHODS, no_value);
        if (other_payment_methods_verity != no_value) {
            other_payment_methods = "10";
        } else {
            other_payment_methods = "";
        }


        shipping_details = sharedPreference.getString(PostListing.SHIPPING_DETAILS, no_value);
        packaging_details = sharedPreference.getString(PostListing.PACKAGING_DETAILS, no_value);
        delivery_time = sharedPreference.getString(PostListing.DELIVERY_TIME, no_value);

        supply_ability = sharedPreference.getString(PostListing.SUPPLY_ABILITY, no_value);
        supply_ability_unit = sharedPreference.getString(PostListing.SUPPLY_ABILITY_UNIT, no_value);
        supply_ability_frequency = sharedPreference.getString(PostListing.SUPPLY_ABILITY_FREQUENCY, no_value);
        agreement_yes = sharedPreference.getString(PostListing.AGREEMENT_YES, no_value);

        // Read from the key CategoryFragment writes, not a PostListing key, so it reflects the
        // category chosen on that screen.
        selected_category = sharedPreference.getString(CategoryFragment.MAIN_CATEGORY_SELECTED_ITEM, no_value);
        Log.e("selected_category", selected_category + "");


        //avoid network operation on main thread
        new Produce().execute(product_url);
    }

    /**
     * Reachability check that runs the probe on a background thread and, if it succeeds, continues
     * with the Volley JSON post in fetchAutoMatchedBuyers.
     */
    public void checkInternetConnection() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    // Probes a public host with a 3 second connect timeout; the result depends on
                    // reaching that host, not on the listing endpoint.
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    // Only an exact 200 counts as online; a redirect or any other status sets the
                    // flag to 0.
                    if (urlc.getResponseCode() == 200) {
                        internetConnection = 1;
                        Log.e("urlc.getResponseCode 200", "" + internetConnection);
                    } else {
                        internetConnection = 0;
                        Log.e(" else urlc.getResponseCode() == 200", "" + internetConnection);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    internetConnection = 0;
                    Log.e("MalformedURLException e", "" + internetConnection);
                } catch (IOException e) {
                    e.printStackTrace();
                    internetConnection = 0;
                    Log.e("IOException e", "" + internetConnection);
                } catch (Exception e) {
                    internetConnection = 0;
                    Log.e("Exception e", "" + internetConnection);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Runs on the main thread after doInBackground, so starting activities from here
                // is allowed.
                if (internetConnection == 0) {
                    problemCreatingAccount("Problem Connecting to Internet...Check your internet");
                } else {
                    internetConnection = 1;
                    fetchAutoMatchedBuyers();
                }
            }
        }.execute();
    }

    // this method posts the listing to the server as JSON through Volley
    private void fetchAutoMatchedBuyers() {
        // params() runs right here, while the request is built, so the JSON body reflects the
        // fields and image count as they are at this call; Volley delivers both callbacks on the
        // main thread.
        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, product_url, params(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "response: " + response.toString());
                try {
                    // Read before the success check, so a response without "description" throws
                    // JSONException even when success is 1 and lands in the catch below, which
                    // then routes to the fail page.
                    description = response.getString("description");
                    // Only success equal to 1 counts as created; any other integer goes to the
                    // fail page with the server's text.
                    if (response.getInt(TAG_SUCCESS) == 1) {
                        // then remove everything from shared preferes
                        clearSharedPreferance();
                        goToStartSelling();
                    } else {
                        // show toast with the message returned by the server
                        Toast.makeText(getApplicationContext(), "" + response.getString("message"), Toast.LENGTH_LONG).show();
                        // then take them to fail page
                        problemCreatingAccount(description);
                    }
                } catch (JSONException e) {
                    // show toast message saying the json could not be parsed
                    Log.e(TAG, "json parsing error: " + e.getMessage());
                    Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    // start fail page
                    problemCreatingAccount(description);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP response came back, such as on a timeout,
                // so the log may show "null" for the code.
                NetworkResponse networkResponse = error.networkResponse;
                Log.e(TAG, "Volley error: " + error.getMessage() + ", code: " + networkResponse);
                // A null getMessage() is routed the same way as success, clearing the draft and
                // opening the account screen; a non-null message sends the literal
                // "onErrorResponse" to the fail page instead of the error text.
                Toast.makeText(getApplicationContext(), "Volley error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                // if the error message is null then start success page

                if (error.getMessage() == null) {
                    // then remove everything from shared preferes
                    clearSharedPreferance();
                    goToStartSelling();
                } else {
                    // start fail page for editing error message
                    problemCreatingAccount("onErrorResponse");
                }
            }
        });
        // Adding the request to request queue
        MainApplication.instance().addToRequestQueue(strReq);
    }


    /**
     * Sets the static MainActivity.fisrtTimeOrNot to "first" before the launch, so MyAccount can
     * read it when it starts.
     */
    private void goToStartSelling() {
        MainActivity.fisrtTimeOrNot = "first";
        Intent registertion = new Intent(SplashScreenPostListing.this, MyAccount.class);
        startActivity(registertion);
        finish();
    }


    /**
     * this method will start second page to display fail icon
     */
    public void problemCreatingAccount(String s) {
        // Static flag read by DisplayFragmentsFromMyAccount to pick its error view; the message
        // travels in the "no_connection" extra and can be null when it comes from the Volley
        // route.
        DisplayFragmentsFromMyAccount.fisrtTimeOrNot = "error";
        Bundle extras = new Bundle();
        extras.putString("no_connection", s);
        Intent forFailPage = new Intent(SplashScreenPostListing.this, DisplayFragmentsFromMyAccount.class);
        forFailPage.putExtras(extras);
        startActivity(forFailPage);
        finish();
    }

    /**
     * clear() removes every key in "MyPrefs", not only the listing keys, and apply() writes the
     * change in the background without blocking the UI.
     */
    private void clearSharedPreferance() {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * this method will return true/false if relevant json for this request was returned by server
     *
     * @param json thats the returned json
     */
    boolean converJsonToString(JSONObject json) {
        // Returns true whenever json.toString() succeeds; a null json makes that call throw, which
        // the catch turns into false, so in practice this is a null check on the response.
        Log.i(" catch clase 1", "just entere this class to check for json");

        boolean check = false;
        try {
            json.toString();
            if (json.toString() != null) {
                Log.i(" boolean converJsonToString(JSONObject json)", json.toString());
                check = true;
            } else {
                check = false;
            }
        } catch (Exception e) {
            Log.i(" catch clase 1", "problem");
            e.printStackTrace();
            check = false;
        }
        return check;
    }


    /**
     * this method pass parameters to the server
     * tag is post listing = produce
     *
     * @return params : the pass parameters to server
     */
    private JSONObject params() {
        // Reads the static count at call time, so it must still match the size of the image list
        // when the request is built.
        int number_of_images_uploaded = PostListing.number_of_images_uploaded;

        // Mirrors the pairs built by parameters() but as a JSON body, with one difference noted
        // below for payment_methods.
        JSONObject params = new JSONObject();
        try {
            params.put("tag", tag);
            Log.e("tag", tag);
            params.put("uid", uid);
            Log.e("uid", uid);
            params.put("title", produce);
            Log.e("produceName", produce);
            Log.e("category_id", category_id);
            params.put("category_id", category_id);
            params.put("specification", produce_specification);
            Log.e("produce_specification", produce_specification);
            params.put("feature_one", feature_one);
            Log.e("feature_one", feature_one);
            params.put("feature_two", feature_two);
            Log.e("feature_two", feature_two);
            params.put("feature_three", feature_three);
            Log.e("feature_three", feature_three);
            params.put("description", discription);
            Log.e("discription", discription);
            params.put("location", location);
            Log.e("location", location);
            params.put("quantity", quantity);
            Log.e("quantity", quantity);
            params.put("price", unit_price);
            Log.e("unit_price", unit_price);
            params.put("units", unit);
            Log.e("unit", unit);
            params.put("date", date_stored);
            Log.e("date_stored", date_stored);
            params.put("lc", lc);
            Log.e("lc", lc);
            params.put("dl", dl);
            Log.e("dl", dl);
            params.put("dp", dp);
            Log.e("dp", dp);
            params.put("tt", tt);
            Log.e("tt", tt);
            params.put("western_union", western_union);
            Log.e("western_union", western_union);
            params.put("paypal", paypal);
            Log.e("paypal", paypal);
            // In this JSON body payment_methods carries only the mobile money code, whereas
            // parameters() sends a comma-joined list of every method code.
            params.put("payment_methods", mobile_money);
            Log.e("mobile_money", mobile_money);
            params.put("other_payment_methods", other_payment_methods);
            Log.e("other_payment_methods", other_payment_methods);
            params.put("shipping_details", shipping_details);
            Log.e("shipping_details", shipping_details);
            params.put("packaging_details", packaging_details);
            Log.e("packaging_details", packaging_details);
            params.put("delivery_time", delivery_time);
            Log.e("delivery_time", delivery_time);
            params.put("supply_quantity", supply_ability);
            Log.e("supply_ability", supply_ability);
            params.put("supply_ability_unit", supply_ability_unit);
            Log.e("supply_ability_unit", supply_ability_unit);
            params.put("supply_ability_frequency", supply_ability_frequency);
            Log.e("supply_ability_frequency", supply_ability_frequency);
            params.put("agreement_yes", agreement_yes);
            Log.e("agreement_yes", agreement_yes);
            params.put("selected_category", selected_category);
            Log.e("selected_category", selected_category);
            params.put("image_number", String.valueOf(number_of_images_uploaded));
            Log.e("image_number", String.valueOf(number_of_images_uploaded));
            Log.e("imagesConvertedToString", "" + imagesConvertedToString.toString());

            // One branch per image count; each puts keys image_one onward up to that count, taken
            // in list order.
            if (number_of_images_uploaded == 1){
                Log.e("image no", "" + number_of_images_uploaded);
                params.put("image_one", imagesConvertedToString.get(0));
                Log.e("image_one", imagesConvertedToString.get(0));

            }
            else if (number_of_images_uploaded == 2) {
                Log.e("image no", "" + number_of_images_uploaded);
                params.put("image_one", imagesConvertedToString.get(0));
                params.put("image_two", imagesConvertedToString.get(1));
                Log.e("image_one", ""+imagesConvertedToString.get(0));
                Log.e("image_one", ""+imagesConvertedToString.get(1));

            } else if (number_of_images_uploaded == 3) {
                Log.e("image no", "" + number_of_images_uploaded);
                params.put("image_one", imagesConvertedToString.get(0));
                params.put("image_two", imagesConvertedToString.get(1));
                params.put("image_three", imagesConvertedToString.get(2));
                Log.e("image_one", ""+imagesConvertedToString.get(0));
                Log.e("image_two", ""+imagesConvertedToString.get(1));
                Log.e("image_three", ""+imagesConvertedToString.get(2));
            } else if (number_of_images_uploaded == 4) {
                Log.e("image no", "" + number_of_images_uploaded);
                params.put("image_one", imagesConvertedToString.get(0));
                params.put("image_two", imagesConvertedToString.get(1));
                params.put("image_three", imagesConvertedToString.get(2));
                params.put("image_four", imagesConvertedToString.get(3));
                Log.e("image_one", ""+imagesConvertedToString.get(0));
                Log.e("image_two", ""+imagesConvertedToString.get(1));
                Log.e("image_three", ""+imagesConvertedToString.get(2));
                Log.e("image_four", ""+imagesConvertedToString.get(3));
            } else if (number_of_images_uploaded == 5) {
                Log.e("image no", "" + number_of_images_uploaded);

                params.put("image_one", imagesConvertedToString.get(0));
                Log.e("image_one", ""+imagesConvertedToString.get(0));
                params.put("image_two", imagesConvertedToString.get(1));
                Log.e("image_two", ""+imagesConvertedToString.get(1));
                params.put("image_three", imagesConvertedToString.get(2));
                Log.e("image_three", ""+imagesConvertedToString.get(2));
                params.put("image_four", imagesConvertedToString.get(3));
                Log.e("image_four", ""+imagesConvertedToString.get(3));
                params.put("image_five", imagesConvertedToString.get(4));
                Log.e("image_five", ""+imagesConvertedToString.get(4));

            } else {
                // Reached for every count other than 1 to 5, including 0, and reads six entries,
                // so the list must then hold at least six items or get() throws.
                Log.e("image no", "" + number_of_images_uploaded);
                params.put("image_one", imagesConvertedToString.get(0));
                params.put("image_two", imagesConvertedToString.get(1));
                params.put("image_three", imagesConvertedToString.get(2));
                params.put("image_four", imagesConvertedToString.get(3));
                params.put("image_five", imagesConvertedToString.get(4));
                params.put("image_six", imagesConvertedToString.get(5));
                Log.e("image_one", ""+imagesConvertedToString.get(0));
                Log.e("image_two", ""+imagesConvertedToString.get(1));
                Log.e("image_three", ""+imagesConvertedToString.get(2));
                Log.e("image_four", ""+imagesConvertedToString.get(3));
                Log.e("image_five", ""+imagesConvertedToString.get(4));
                Log.e("image_six", ""+imagesConvertedToString.get(5));
            }
        } catch (JSONException e) {
            // A JSONException stops the remaining puts, so the object returned may hold only the
            // fields added before the failure.
            e.printStackTrace();
        }
        Log.e("Params", params.toString());
        return params;
    }





    /**
     * Builds the form pairs posted by Produce; the image count is passed in, unlike params(),
     * which reads the static itself.
     */
    private ArrayList<NameValuePair> parameters(int number_of_images_uploaded) {

        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("tag", tag));
        Log.e("tag", tag);
        params.add(new BasicNameValuePair("uid", uid));
        Log.e("uid", uid);
        params.add(new BasicNameValuePair("title", produce));
        Log.e("produceName", produce);
        Log.e("category_id", category_id);
        params.add(new BasicNameValuePair("category_id", category_id));
        params.add(new BasicNameValuePair("specification", produce_specification));
        Log.e("produce_specification", produce_specification);
        params.add(new BasicNameValuePair("feature_one", feature_one));
        Log.e("feature_one", feature_one);
        params.add(new BasicNameValuePair("feature_two", feature_two));
        Log.e("feature_two", feature_two);
        params.add(new BasicNameValuePair("feature_three", feature_three));
        Log.e("feature_three", feature_three);
        params.add(new BasicNameValuePair("description", discription));
        Log.e("discription", discription);
        params.add(new BasicNameValuePair("location", location));
        Log.e("location", location);
        params.add(new BasicNameValuePair("quantity", quantity));
        Log.e("quantity", quantity);
        params.add(new BasicNameValuePair("price", unit_price));
        Log.e("unit_price", unit_price);
        params.add(new BasicNameValuePair("units", unit));
        Log.e("unit", unit);
        params.add(new BasicNameValuePair("date", date_stored));
        Log.e("date_stored", date_stored);
        params.add(new BasicNameValuePair("lc", lc));
        Log.e("lc", lc);
        params.add(new BasicNameValuePair("dl", dl));
        Log.e("dl", dl);
        params.add(new BasicNameValuePair("dp", dp));
        Log.e("dp", dp);
        params.add(new BasicNameValuePair("tt", tt));
        Log.e("tt", tt);
        params.add(new BasicNameValuePair("western_union", western_union));
        Log.e("western_union", western_union);
        params.add(new BasicNameValuePair("paypal", paypal));
        Log.e("paypal", paypal);
        // Joins every method code in a fixed order; with only Mobile Money and Paypal chosen this
        // gives "1,,, ,,,,2", where the space comes from an absent DL.
        String paymentMethods = mobile_money + "," + other_payment_methods + "," + lc +","
                + dl + "," + dp + "," + tt + "," + western_union + "," + paypal;

        params.add(new BasicNameValuePair("payment_methods", paymentMethods));
        Log.e("mobile_money", mobile_money);
        params.add(new BasicNameValuePair("other_payment_methods", other_payment_methods));
        Log.e("other_payment_methods", other_payment_methods);
        params.add(new BasicNameValuePair("shipping_details", shipping_details));
        Log.e("shipping_details", shipping_details);
        params.add(new BasicNameValuePair("packaging_details", packaging_details));
        Log.e("packaging_details", packaging_details);
        params.add(new BasicNameValuePair("delivery_time", delivery_time));
        Log.e("delivery_time", delivery_time);
        params.add(new BasicNameValuePair("supply_quantity", supply_ability));
        Log.e("supply_ability", supply_ability);
        params.add(new BasicNameValuePair("supply_ability_unit", supply_ability_unit));
        Log.e("supply_ability_unit", supply_ability_unit);
        params.add(new BasicNameValuePair("supply_ability_frequency", supply_ability_frequency));
        Log.e("supply_ability_frequency", supply_ability_frequency);
        params.add(new BasicNameValuePair("agreement_yes", agreement_yes));
        Log.e("agreement_yes", agreement_yes);
        params.add(new BasicNameValuePair("selected_category", selected_category));
        Log.e("selected_category", selected_category);
        params.add(new BasicNameValuePair("image_number", String.valueOf(number_of_images_uploaded)));
        Log.e("image_number", String.valueOf(number_of_images_uploaded));
        Log.e("imagesConvertedToString", "" + imagesConvertedToString.toString());
        // Same image rule as params(): counts 1 to 5 add that many image keys in list order.
        if (number_of_images_uploaded == 1) {
            params.add(new BasicNameValuePair("image_one", imagesConvertedToString.get(0)));
            Log.i("image no 1", "" + number_of_images_uploaded);
            Log.e("image_one", "" + imagesConvertedToString.get(0));
        } else if (number_of_images_uploaded == 2) {
            params.add(new BasicNameValuePair("image_one", imagesConvertedToString.get(0)));
            params.add(new BasicNameValuePair("image_two", imagesConvertedToString.get(1)));
            Log.i("image no 2", "" + number_of_images_uploaded);
            Log.e("image_one", "" + imagesConvertedToString.get(0));
            Log.e("image_two", "" + imagesConvertedToString.get(1));
        } else if (number_of_images_uploaded == 3) {
            params.add(new BasicNameValuePair("image_one", imagesConvertedToString.get(0)));
            params.add(new BasicNameValuePair("image_two", imagesConvertedToString.get(1)));
            params.add(new BasicNameValuePair("image_three", imagesConvertedToString.get(2)));
            Log.i("image no 3", "" + number_of_images_uploaded);
            Log.e("image_one", "" + imagesConvertedToString.get(0));
            Log.e("image_two", "" + imagesConvertedToString.get(1));
            Log.e("image_three", "" + imagesConvertedToString.get(2));
        } else if (number_of_images_uploaded == 4) {
            params.add(new BasicNameValuePair("image_one", imagesConvertedToString.get(0)));
            params.add(new BasicNameValuePair("image_two", imagesConvertedToString.get(1)));
            params.add(new BasicNameValuePair("image_three", imagesConvertedToString.get(2)));
            params.add(new BasicNameValuePair("image_four", imagesConvertedToString.get(3)));
            Log.i("image no 4", "" + number_of_images_uploaded);
            Log.e("image_one", "" + imagesConvertedToString.get(0));
            Log.e("image_two", "" + imagesConvertedToString.get(1));
            Log.e("image_three", "" + imagesConvertedToString.get(2));
            Log.e("image_four", "" + imagesConvertedToString.get(3));
        } else if (number_of_images_uploaded == 5) {
            params.add(new BasicNameValuePair("image_one", imagesConvertedToString.get(0)));
            Log.e("image_one", "" + imagesConvertedToString.get(0));
            params.add(new BasicNameValuePair("image_two", imagesConvertedToString.get(1)));
            Log.e("image_two", "" + imagesConvertedToString.get(1));
            params.add(new BasicNameValuePair("image_three", imagesConvertedToString.get(2)));
            Log.e("image_three", "" + imagesConvertedToString.get(2));
            params.add(new BasicNameValuePair("image_four", imagesConvertedToString.get(3)));
            Log.e("image_four", "" + imagesConvertedToString.get(3));
            params.add(new BasicNameValuePair("image_five", imagesConvertedToString.get(4)));
            Log.e("image_five", "" + imagesConvertedToString.get(4));
            Log.e("image no 5", "" + number_of_images_uploaded);
            Log.e("image_one", "" + imagesConvertedToString.get(0));
            Log.e("image_two", "" + imagesConvertedToString.get(1));
            Log.e("image_three", "" + imagesConvertedToString.get(2));
            Log.e("image_four", "" + imagesConvertedToString.get(3));
            Log.e("image_five", "" + imagesConvertedToString.get(4));
        } else {
            // Taken for 0 or any count above 5 and adds exactly six images, so a list shorter than
            // six makes get() throw.
            params.add(new BasicNameValuePair("image_one", imagesConvertedToString.get(0)));
            params.add(new BasicNameValuePair("image_two", imagesConvertedToString.get(1)));
            params.add(new BasicNameValuePair("image_three", imagesConvertedToString.get(2)));
            params.add(new BasicNameValuePair("image_four", imagesConvertedToString.get(3)));
            params.add(new BasicNameValuePair("image_five", imagesConvertedToString.get(4)));
            params.add(new BasicNameValuePair("image_six", imagesConvertedToString.get(5)));
            Log.i("image no 6", "" + number_of_images_uploaded);
            Log.e("image_one", "" + imagesConvertedToString.get(0));
            Log.e("image_two", "" + imagesConvertedToString.get(1));
            Log.e("image_three", "" + imagesConvertedToString.get(2));
            Log.e("image_four", "" + imagesConvertedToString.get(3));
            Log.e("image_five", "" + imagesConvertedToString.get(4));
            Log.e("image_six", "" + imagesConvertedToString.get(5));
        }

        return params;
    }



    /**
     * Background task started from onCreate that performs the whole post and stores the outcome in
     * created_or_not for onPostExecute to act on.
     */
    private class Produce extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            // Checks that a connected network exists before any socket work; with none, the task
            // skips the request and reports failure.
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            // getActiveNetworkInfo returns null when no network is active, so the null check has
            // to come before isConnected().
            if (activeNetwork != null && activeNetwork.isConnected()) {
                try {
                    URL url = new URL("http://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    // Only an exact 200 from the probe leads to the real post; any other status
                    // ends as a failure without contacting the listing endpoint.
                    if (urlc.getResponseCode() == 200) {
                        // Runs on the worker thread and reads the fields loaded in onCreate
                        // together with the static image count.
                        List<NameValuePair> params = parameters(PostListing.number_of_images_uploaded);
                        Log.e("params", params.toString());
                        // Synchronous POST through the shared parser; it blocks this worker thread
                        // until the server answers or the call fails.
                        JSONObject jsonfromPostListing = parser.makeHttpRequest(product_url, "POST", params);
                        Log.e("SplashScreenPostListing", jsonfromPostListing.toString());
                        if (converJsonToString(jsonfromPostListing)) {
                            try {
                                int success = jsonfromPostListing.getInt(TAG_SUCCESS);
                                // Replaces the default error text with the server's "description",
                                // so on a failed create the fail page shows the server's wording.
                                erro_description = jsonfromPostListing.getString("description");
                                Log.e("json for create product", jsonfromPostListing.getString("success"));
                                // Only success equal to 1 marks the listing as created; a missing
                                // "success" key throws and is caught as a failure.
                                if (success == 1) {
                                    created_or_not = true;
                                } else {
                                    created_or_not = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                created_or_not = false;
                            }
                        } else {
                            // if json was not returned show this
                            created_or_not = false;
                        }
                    } else {
                        created_or_not = false;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    created_or_not = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    created_or_not = false;
                }

            } else {
                created_or_not = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // AsyncTask runs this on the main thread after doInBackground returns, so
            // created_or_not and erro_description already hold that thread's results here.
            if (created_or_not) {
                Log.i("onPostExecute", "in here onPostExecute");
                clearSharedPreferance();
                goToStartSelling();
            } else {
                Log.i("onPostExecute", "in here");
                problemCreatingAccount(erro_description);
            }
        }
    }
}
