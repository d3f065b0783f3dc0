/*
 * Shows an "Updating produce" screen and, on a fresh start only, loads the listing fields that
 * PostListing stored in the "MyPrefs" SharedPreferences, plus the seller's mobile number from the
 * local database. The Update task then checks connectivity, probes a fixed external URL for HTTP
 * 200, and posts every field with the tag "update" to the update endpoint. The outcome goes
 * through created_or_not to onPostExecute. On success it clears all of MyPrefs and opens
 * MainActivity with fisrtTimeOrNot "first"; otherwise it opens MainActivity with "second" and a
 * "problem" = "update" extra.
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
import android.widget.TextView;

import com.renrefen.library.DatabaseHandler;
import com.renrefen.utils.Constants;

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

public class SplashScreenUpdateListing extends Activity {
	
	
	JavaBeansPostListing beans;
	
	int success;
	private static final String TAG_SUCCESS= "success";
	/**
	 * Read directly by doInBackground as the POST target; the value passed to execute is not used.
	 */
	private static String update= Constants.SERVER + "/renrefen/update_produce.php";
	
	String tag = "update";
	
	/**
	 * Filled in onCreate from SharedPreferences, each defaulting to the empty string when its key
	 * is absent, and posted unchanged as form values.
	 */
	public String produce, feature_one, feature_two, feature_three, discription;
	public String quantity, unit_price, total, date_stored, id, image,category;
	
	/**
	 * Assigned only inside the fresh-start block, before the Update task is started, so
	 * clearSharedPreferance (reached only from that task's success path) finds it set.
	 */
	SharedPreferences sharedPreference;
	
	String mobile_number;
	HashMap<String, String> selleRDetails;
	
	JSONParserPostListing parser = new JSONParserPostListing();
	
	/**
	 * Starts false and is set true only when the response's "success" equals 1; every other path
	 * leaves the failure branch selected.
	 */
	boolean created_or_not = false;
	
	Contact date = new Contact();
	
	TextView message;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_post_listing);
		message = (TextView) findViewById(R.id.textView__postlisting);
		message.setText("Updating produce");
		// When the activity is recreated with saved state, nothing is reloaded and no request is
		// sent; the screen only shows the message.
		if (savedInstanceState == null) {
			sharedPreference = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
			DatabaseHandler db = new DatabaseHandler(getApplicationContext());
			selleRDetails = db.getUserDetails();
			mobile_number = selleRDetails.get("mobileNumber");
			produce = sharedPreference.getString(PostListing.PRODUCE, "");
			// The listing id comes from the stored preferences, so the PostListing flow must have
			// written the ID key before this screen starts, or an empty id is posted.
			id = sharedPreference.getString(PostListing.ID, "");
			feature_one = sharedPreference.getString(PostListing.FEATURE_ONE, "");
			feature_two = sharedPreference.getString(PostListing.FEATURE_TWO, "");
			feature_three = sharedPreference.getString(PostListing.FEATURE_THREE, "");
			discription = sharedPreference.getString(PostListing.DESCRIPTION, "");
			quantity = sharedPreference.getString(PostListing.QUANTITY, "");
			unit_price = sharedPreference.getString(PostListing.UNIT_PRICE, "");
			total = sharedPreference.getString(PostListing.TOTAL, "");
			// Read under the literal key "Date" rather than a PostListing constant, so the writer
			// must use exactly that key.
			date_stored = sharedPreference.getString("Date", "");
			// Logs the key constant's name, not the stored price.
			Log.i("UNIT_PRICE", ""+PostListing.UNIT_PRICE);
			
			new Update().execute(update);
			
			
		}
	}
	
	private class Update extends AsyncTask<String, String, String>{
		
		
		
		@Override
		protected String doInBackground(String... args) {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			 
	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
	        
	        // No active or connected network skips the request and leads to the failure screen.
	        if (netInfo != null && netInfo.isConnected()) {
	 
	    		try {
	    			// Reachability probe with a 3-second connect timeout; only HTTP 200 lets the
	    			// update be posted, and any other code counts as failure.
	    			URL url = new URL("http://www.google.com");
	 
	    			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
	    			urlc.setConnectTimeout(3000);
	    			urlc.connect();
	 
	    			if (urlc.getResponseCode() == 200) {
	    				List<NameValuePair> params = new ArrayList<NameValuePair>();
			    		
	    				params.add(new BasicNameValuePair("tag", tag));
				    	params.add(new BasicNameValuePair("produceName", produce));
				    	params.add(new BasicNameValuePair("id", id));
				    	
				    	params.add(new BasicNameValuePair("featureOne", feature_one));
				    	params.add(new BasicNameValuePair("featureTwo", feature_two));
				    	params.add(new BasicNameValuePair("featureThree", feature_three));
				    	params.add(new BasicNameValuePair("description", discription));
				    	
				    	params.add(new BasicNameValuePair("quantity", quantity));
				    	params.add(new BasicNameValuePair("unitPrice", unit_price));
				    	params.add(new BasicNameValuePair("total", total));
				    	
				    	params.add(new BasicNameValuePair("date", date_stored));
				    	
				    	// A missing "mobileNumber" entry in the user details makes this a null
				    	// value.
				    	params.add(new BasicNameValuePair("mobileNumber", mobile_number));
				    	
				    	Log.i("URL", ""+update);
						Log.i("params", ""+params.toString());
				    	
				    	
				    	JSONObject jsonfromPostListing = parser.makeHttpRequest(update, "POST", params);
				    	Log.i("json in Splascreen postlisting", jsonfromPostListing.toString());
				    	
				    	
				    	// Only fails if json is null or its toString() is null; the success value
				    	// is checked separately below.
				    	if (converJsonToString(jsonfromPostListing)) {
					    	
					    	try {
								// For example, {"success":1} sets created_or_not to true,
								// {"success":0} sets it to false, and a missing key throws
								// JSONException, which also gives false.
								success = jsonfromPostListing.getInt(TAG_SUCCESS);
								Log.i("json for create product", (jsonfromPostListing.getString("success")));
								if (success==1) {
									created_or_not=true;
								}
								else {
									created_or_not=false;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								created_or_not=false;
							}
				    	
						}
				    	else{
				    		created_or_not=false;
				    	}
	    			} else {
	    				created_or_not =  false;
	    			}
	 
	    		} catch (MalformedURLException e) {
	    			e.printStackTrace();
	    			created_or_not =  false;
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    			created_or_not =  false;
	    		}
	    	}
	        else {
	        	created_or_not =  false;
			}
			return null;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The preferences are cleared before navigating, so the stored listing is removed only
			// after the server reports success; on failure it is kept.
			if (created_or_not) {
				Log.i("onPostExecute", "in here onPostExecute");
				clearSharedPreferance();
				goToStartSelling();
			}
			else {
				Log.i("onPostExecute", "in here");
				problemCreatingAccount();
			}
		}
	
	}
	
	
	private void goToStartSelling(){
		MainActivity.fisrtTimeOrNot = "first";	
		Intent goTotartSelling= new Intent(this, MainActivity.class);
		startActivity(goTotartSelling);
		this.finish();
	}
	
	
	void problemCreatingAccount(){
		MainActivity.fisrtTimeOrNot = "second";	
		Bundle extras = new Bundle();
		// Tells MainActivity that the failed operation was an update, not a delete.
		extras.putString("problem", "update");
		Intent goTomainActivity= new Intent(this, MainActivity.class);
		goTomainActivity.putExtras(extras);
		startActivity(goTomainActivity);
		this.finish();
	}
	
	/**
	 * Removes every key in MyPrefs, not only the listing fields. commit() writes synchronously on
	 * the main thread, and its boolean result is ignored.
	 */
	private void clearSharedPreferance(){
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.clear(); 
		editor.commit();
	}
	
	/**
	 * Returns false when json is null (the NullPointerException is caught) or when toString()
	 * gives null; otherwise it logs the text and returns true.
	 */
	boolean converJsonToString(JSONObject json){
		Log.i(" catch clase 1", "just entere this class to check for json");
		boolean check = false;
		try {

				json.toString();

			
			if (json.toString()!=null) {

				Log.i(" boolean converJsonToString(JSONObject json)", json.toString());

				check = true;

			}
			else {
				check = false;
			}
		} catch (Exception e) {
			Log.i(" catch clase 1", "problem");
			e.printStackTrace();
			
			check = false;
		}
			return check;
		}
}
