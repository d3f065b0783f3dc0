/*
 * Uploads the images held in PostListing.imagesList as soon as the activity is created. A
 * background Produce task checks that a network is active and that an outside host accepts a
 * connection. It then posts a "produce" tag, the image count and each image string to the server
 * endpoint, and reads the integer "success" field of the JSON reply. The result is passed through
 * created_or_not to onPostExecute. Success just finishes the activity; any failure sets
 * MainActivity.fisrtTimeOrNot and reopens MainActivity with a "no_connection" message.
 */
package com.renrefen.upload_image;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.renrefen.JSONParserPostListing;
import com.renrefen.MainActivity;
import com.renrefen.PostListing;
import com.renrefen.R;
import com.renrefen.utils.Constants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Upload_image extends AppCompatActivity {

    // JSON Response node names
    private static final String TAG_SUCCESS = "success";
    private static String product = Constants.SERVER + "/renrefen/test_create_produce_agro.php";
    /**
     * Refers to the same list object as PostListing.imagesList, so images must be added there
     * before this activity starts.
     */
    ArrayList<String> imagesConvertedToString;
    String tag = "produce";
    JSONParserPostListing parser = new JSONParserPostListing();
    /**
     * Written by doInBackground and read in onPostExecute; it stays false unless the server reply
     * has success equal to 1.
     */
    boolean created_or_not = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_an_item);
        //start uploading images to the server

        //call the list of strings
        imagesConvertedToString = PostListing.imagesList;
        new Produce().execute(product);
    }


    /**
     * On success the activity only closes, returning to whatever screen started it.
     */
    void callSplashScreenToPostListingToServer() {

        finish();
    }

    /**
     * Marks MainActivity as not first-time, then opens it with a "no_connection" message in its
     * extras and closes this screen.
     */
    public void problemCreatingAccount() {
        MainActivity.fisrtTimeOrNot = "second";
        Intent intent11;
        // to go to accountCreation
        Bundle bundleLogin = new Bundle();
        bundleLogin.putString("no_connection", "Problem Uploading Images..Try Again");
        intent11 = new Intent(this, MainActivity.class);
        intent11.putExtras(bundleLogin);
        startActivity(intent11);
        finish();
    }

    /**
     * Background Async Task to upload the product images
     */
    private class Produce extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            // First gate: with no active connected network, the upload is skipped and the result
            // stays false.
            ConnectivityManager cm = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {


                try {
                    // The probe counts as passed once a connection opens; no response code is
                    // read, and a failed connect throws IOException, which is caught below.
                    URL url = new URL("https://google.com/");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);//choose your own timeframe
                    urlc.connect();
                    // building Parameters

                    List<NameValuePair> params = parameters(PostListing.number_of_images_uploaded);
                    Log.e("URL", product);
                    Log.e("params", params.toString());
                    // sending data through http request
                    // Notice that the product url accepts POST method
                    JSONObject jsonfromPostListing = parser.makeHttpRequest(product,
                            "POST", params);
                    Log.e("jsonfromPostListing", jsonfromPostListing.toString());
                    //convert the json to string
                    boolean converted = converJsonToString(jsonfromPostListing);

                    if (converted) {
                        // check json success tag
                        try {
                            // A missing or non-integer "success" throws JSONException, which is
                            // treated as failure; a value of 0 or 2 also counts as failure.
                            int success = jsonfromPostListing.getInt(TAG_SUCCESS);
                            Log.i("json for create product", jsonfromPostListing.getString(TAG_SUCCESS));
                            if (success == 1) {
                                // successfully created product
                                created_or_not = true;
                            } else {
                                // failed to create product
                                created_or_not = false;

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            created_or_not = false;
                        }
                    } else {
                        created_or_not = false;
                        Log.i("Convert Json", "Failed to convert Json To String");

                    }

                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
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

        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            // Success finishes the activity; every other outcome goes to the error path that
            // relaunches MainActivity.
            if (created_or_not) {
                callSplashScreenToPostListingToServer();
            } else {
                problemCreatingAccount();
            }

        }

    }

    /**
     * Returns true when the object renders to a non-null string. A null argument throws inside the
     * try and returns false.
     */
    boolean converJsonToString(JSONObject json) {

        String string = null;
        boolean check;
        try {
            Log.i(" catch clase 1", "just entere this class to check for json");

            string = json.toString();
            if (string != null) {
                Log.i(" boolean ", json.toString());
                check = true;
            } else check = false;
        } catch (Exception e) {
            Log.i(" catch clase 1", "problem");
            e.printStackTrace();
            check = false;
        }

        return check;

    }

    /**
     * Always adds "tag" and "image_number". Counts 1 to 5 then add that many fields, from
     * image_one through image_five, taken from list indices 0 upward. For example, count 3 adds
     * image_one to image_three from indices 0 to 2. Any other count, including 0 or negatives,
     * falls into the last branch, which adds six fields and needs at least six list entries, or
     * get throws IndexOutOfBoundsException.
     */
    private ArrayList<NameValuePair> parameters(int number_of_images_uploaded) {
    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
params.add(new BasicNameValuePair("tag", tag));
params.add(new BasicNameValuePair("image_number", String.valueOf(number_of_images_uploaded)));
        Log.e("imagesConvertedToString", ""+imagesConvertedToString.toString());
        if (number_of_images_uploaded == 1) {

            params.add(new BasicNameValuePair("image_one", imagesConvertedToString.get(0)));
            Log.i("image no", "" + number_of_images_uploaded);

        } else if (number_of_images_uploaded == 2) {
            params.add(new BasicNameValuePair("image_one", imagesConvertedToString.get(0)));
            params.add(new BasicNameValuePair("image_two", imagesConvertedToString.get(1)));
            Log.i("image no", "" + number_of_images_uploaded);
        } else if (number_of_images_uploaded == 3) {
            params.add(new BasicNameValuePair("image_one", imagesConvertedToString.get(0)));
            params.add(new BasicNameValuePair("image_two", imagesConvertedToString.get(1)));
            params.add(new BasicNameValuePair("image_three", imagesConvertedToString.get(2)));
            Log.i("image no", "" + number_of_images_uploaded);
        } else if (number_of_images_uploaded == 4) {
            params.add(new BasicNameValuePair("image_one", imagesConvertedToString.get(0)));
            params.add(new BasicNameValuePair("image_two", imagesConvertedToString.get(1)));
            params.add(new BasicNameValuePair("image_three", imagesConvertedToString.get(2)));
            params.add(new BasicNameValuePair("image_four", imagesConvertedToString.get(3)));
            Log.i("image no", "" + number_of_images_uploaded);

        } else if (number_of_images_uploaded == 5) {
            // For five images each encoded string is also written to the log at error level.
            params.add(new BasicNameValuePair("image_one", imagesConvertedToString.get(0)));
            Log.e("image_one", ""+imagesConvertedToString.get(0));
            params.add(new BasicNameValuePair("image_two", imagesConvertedToString.get(1)));
            Log.e("image_two",""+imagesConvertedToString.get(1));
            params.add(new BasicNameValuePair("image_three", imagesConvertedToString.get(2)));
            Log.e("image_three", ""+imagesConvertedToString.get(2));
            params.add(new BasicNameValuePair("image_four", imagesConvertedToString.get(3)));
            Log.e("image_four",""+imagesConvertedToString.get(3));
            params.add(new BasicNameValuePair("image_five", imagesConvertedToString.get(4)));
            Log.e("image_five",""+imagesConvertedToString.get(4));
            Log.e("image no", "" + number_of_images_uploaded);
        } else {
            // Reached for any count outside 1 to 5, such as 0, -1 or 7; it always reads indices 0
            // to 5.
            params.add(new BasicNameValuePair("image_one", imagesConvertedToString.get(0)));
            params.add(new BasicNameValuePair("image_two", imagesConvertedToString.get(1)));
            params.add(new BasicNameValuePair("image_three", imagesConvertedToString.get(2)));
            params.add(new BasicNameValuePair("image_four", imagesConvertedToString.get(3)));
            params.add(new BasicNameValuePair("image_five", imagesConvertedToString.get(4)));
            params.add(new BasicNameValuePair("image_six", imagesConvertedToString.get(5)));
            Log.i("image no", "" + number_of_images_uploaded);

        }
        return params;
    }
}
