/*
 * Shows a "Deleting produce" screen, reads the seller's mobile number from the local user
 * database, and then runs the Delete task. The task checks that a network is active, probes a
 * fixed external URL for HTTP 200, and posts the tag, mobile number and static id to the delete
 * endpoint. It records the result in created_or_not, which onPostExecute reads on the main thread.
 * On success it opens MainActivity with fisrtTimeOrNot set to "first"; otherwise it sets "second"
 * and adds a "problem" extra. The id is never assigned in this class, so it carries whatever other
 * code stored in it before launch.
 */
package com.renrefen;

import android.app.Activity;
import android.content.Intent;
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

public class SplashScreenDeleteListing extends Activity {
	
	
	
	/**
	 * Holds the integer read from the response's "success" key; only the value 1 counts as a
	 * completed delete.
	 */
	int success;
	private static final String TAG_SUCCESS= "success";
	/**
	 * Used both as the POST target and as the text of the "URL" log line; the argument passed to
	 * execute is ignored, because doInBackground reads this field directly.
	 */
	private static String delete= Constants.SERVER + "/renrefen/deleteProduce.php";
	
	
	String tag = "delete";
	
	/**
	 * Static and never written here, so the "id" parameter is whatever value other code last
	 * stored, and it stays set across launches of this screen.
	 */
	public static String id;
	
	String mobile_number;
	HashMap<String, String> selleRDetails;
	
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute, which AsyncTask
	 * runs after it finishes. Every path that does not reach success 1 leaves it false, so it
	 * selects the failure branch.
	 */
	boolean created_or_not = false;
	
	JSONParserPostListing parser = new JSONParserPostListing();
	
	TextView message;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_post_listing);
		DatabaseHandler db = new DatabaseHandler(getApplicationContext());
		// If the returned map has no "mobileNumber" entry, mobile_number is null and is posted as
		// a null value.
		selleRDetails = db.getUserDetails();
		mobile_number = selleRDetails.get("mobileNumber");
		message = (TextView) findViewById(R.id.textView__postlisting);
		message.setText("Deleting produce");
		// Runs on every onCreate with no check of savedInstanceState, so each creation of the
		// activity sends the delete request.
		new Delete().execute(delete);
	}
	
	
	private class Delete extends AsyncTask<String, String, String>{
		
		
		
		@Override
		protected String doInBackground(String... args) {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			 
	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
	        
	        // With no active or connected network, the request is skipped and the failure screen
	        // follows.
	        if (netInfo != null && netInfo.isConnected()) {
	 
	    		try {
	    			// Reachability probe with a 3-second connect timeout; only a 200 response goes
	    			// on to the real request, and any other code counts as failure. The probe
	    			// connection is not reused.
	    			URL url = new URL("http://www.google.com");
	 
	    			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
	    			urlc.setConnectTimeout(3000);
	    			urlc.connect();
	 
	    			if (urlc.getResponseCode() == 200) {
	    				List<NameValuePair> params = new ArrayList<NameValuePair>();
			    		
	    				params.add(new BasicNameValuePair("tag", tag));     		
				    	params.add(new BasicNameValuePair("mobileNumber", mobile_number));
				    	params.add(new BasicNameValuePair("id", id));
				    	
				    	
				    	Log.i("URL", ""+delete);
						Log.i("params", ""+params.toString());
				    	
				    	
				    	JSONObject jsonfromPostListing = parser.makeHttpRequest(delete, "POST", params);
				    	Log.i("json in Splascreen postlisting", jsonfromPostListing.toString());
				    	
				    	
				    	// Passes whenever json.toString() completes without throwing; the real
				    	// success test is the "success" value below.
				    	if (converJsonToString(jsonfromPostListing)) {
					    	
					    	try {
								// For example, {"success":1} sets created_or_not to true and
								// {"success":0} sets it to false. A missing or non-numeric key
								// throws JSONException, which the catch also turns into false.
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
			// Runs on the main thread once doInBackground returns, so starting activities here is
			// allowed.
			if (created_or_not) {
				Log.i("onPostExecute", "in here onPostExecute");
				goToStartSelling();
			}
			else {
				Log.i("onPostExecute", "in here");
				problemCreatingAccount();
			}
		}
	
	}
	
	
	/**
	 * Sets the static MainActivity flag before starting it, then finishes, so the back button does
	 * not return to this splash.
	 */
	private void goToStartSelling(){
		MainActivity.fisrtTimeOrNot = "first";	
		Intent goTotartSelling= new Intent(this, MainActivity.class);
		startActivity(goTotartSelling);
		this.finish();
	}
	
	
	/**
	 * Marks fisrtTimeOrNot as "second" and passes "problem" = "delete" so MainActivity can tell
	 * which operation failed.
	 */
	void problemCreatingAccount(){
		MainActivity.fisrtTimeOrNot = "second";	
		Bundle extras = new Bundle();
		extras.putString("problem", "delete");
		Intent goTomainActivity= new Intent(this, MainActivity.class);
		goTomainActivity.putExtras(extras);
		startActivity(goTomainActivity);
		this.finish();
	}
	
	
	
	/**
	 * Returns false when json is null, because the NullPointerException is caught, or when
	 * toString() yields null; otherwise returns true and logs the text.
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
