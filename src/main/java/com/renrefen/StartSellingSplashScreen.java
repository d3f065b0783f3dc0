/*
 * Shows a splash screen while a background task checks connectivity and loads product categories,
 * then moves to the next screen. GetCategories probes the network and sends a GET request off the
 * UI thread. It stores the category names in the static categoryArrList and sets the shared check
 * flag. onPostExecute reads that flag on the UI thread and calls either populateSpinner, which
 * hands the list to MainActivity, or noInternetConnection. Both paths finish this activity.
 */
package com.renrefen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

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

public class StartSellingSplashScreen extends Activity {
		

	String[] mCountries;
	Button PostProduct;
	
	PostListing postListing;
	
	SharedPreferences sharedPreference;
	
	FragmentTransaction transaction;
	
	int mPosition = -1;
	
	String mTitle = "", jsondata, first_name, last_name;
	
	
	int fragmentToLoad = 0;
	
	public static int fromPostListing;
	
	//Create instance of JSONParser
	JSONParser jParser = new JSONParser();
	
	//URL
	String url_get_product_category = Constants.SERVER + "/renrefen/get_product_categories.php";
		
	HashMap<String, String> selleRDetails;
	
	private static final String TAG_SUCCESS= "success";
	JSONArray category = null;
	
	static List<String> categoryArrList, myArrList;
	
	boolean check=false;
	
	Intent goToNoInternetConn, goToStartSellingScreen;
	
	
	String[] mCount = {"", "", "", "", "", ""};
	
	JSONParser jsonParser = new JSONParser();
	
	TextView textview;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_start_selling);
		
		goToNoInternetConn = new Intent(this, NoInternetConnectionForSelectDistrictMarket.class);
		goToStartSellingScreen = new Intent(this, MainActivity.class);

		// Both intents are built before the task starts, so either callback can launch its screen
		// directly.
		goToNoInternetConn.putExtra("whichClassToCall", 4);
		
		// The fetch starts only on a fresh launch; a recreated activity with saved state starts no
		// task.
		if (savedInstanceState == null) {
			new GetCategories().execute();
		
		}
	}
	
	
	private class GetCategories extends AsyncTask<Void, Void, String>{
		
		
		@Override
		protected String doInBackground(Void... arg0) {
			String whatToReturn = null;
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);	 
	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
	        
	        // getActiveNetworkInfo returns null when no network is active; that case and a
	        // disconnected network both leave check false.
	        if (netInfo != null && netInfo.isConnected()) {
	 
	    		try {
	    			URL url = new URL("http://www.google.com");
	 
	    			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
	    			// The probe waits at most 3000 ms to connect. Categories are requested only
	    			// after it returns HTTP 200; an IOException skips the request and leaves check
	    			// unchanged.
	    			urlc.setConnectTimeout(3000);
	    			urlc.connect();
	 
	    			if (urlc.getResponseCode() == 200) {
	    				
	    				Log.i(url_get_product_category, "inside 1...");


	    				//extra parameters i send to url
	    				List<NameValuePair> params = new ArrayList<NameValuePair>();
				    	
				    	//get json string from the category url (GET)
				    	JSONObject json =jParser.makeHttpRequest(url_get_product_category, "GET", params);
				    	
				    	if (json!=null) {


				    	
				    	// check log cat fro response
				    	Log.i("Daftar Rumah Sakit: ", json.toString());
				    	
				    	// converJsonToString is true only when the object serializes to a non-null
				    	// string.
				    	if (converJsonToString(json)) {
				    			

				    		try {
				    			// Checking for SUCCESS TAG
				    			int success = json.getInt(TAG_SUCCESS);
				    			
				    			// Only success == 1 sets check true. Any other value, or a
				    			// JSONException such as a missing "category" array, leaves check
				    			// false.
				    			if (success == 1) {

				    				//products found
				    				//Getting Array of category
				    				category = json.getJSONArray("category");
				    				//new list to avoid duplicates
					    				categoryArrList = new ArrayList<String>();
				    				//looping through all category
				    				for (int i = 0; i < category.length(); i++) {
										 
										JSONObject jsonobject = category.getJSONObject(i);
										// Inside the loop body this local String shadows the
										// category array field; the loop condition still reads the
										// field.
										String category = jsonobject.getString("category");
										categoryArrList.add(category);
									
									}
				    				Log.i("ArrayList", categoryArrList.toString());
				    				check=true;
				    			}
				    		} catch (JSONException e) {
				    			e.printStackTrace();
				    		}

						}
				    	else {
				    		check=false;
						}
				    	}
				    	
				    	else {
				    		check=false;
						}
	    			} else {
	    				check=false;
	    			}
	 
	    		} catch (MalformedURLException e1) {
	    			e1.printStackTrace();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    	}
	        else {
	        	check=false;
			}
	        
	        return whatToReturn;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			
			jsondata=result;
			
			// onPostExecute runs on the UI thread after doInBackground returns, so check is read
			// only once the background work has finished.
			if (check) {

				populateSpinner();

			}
			else {
				noInternetConnection(fragmentToLoad);

			}
		}
		
	
	}
		
	
	
	
	
	private void populateSpinner(){
		
		// The list reaches MainActivity through its static fields, not intent extras.
		MainActivity.categoryArrList = categoryArrList;
		
		MainActivity.fisrtTimeOrNot ="third";
		
		startActivity(goToStartSellingScreen);
		// Finishing removes the splash from the back stack.
		this.finish();
		
		
		}

	
	public void  noInternetConnection(int fragment){
		
			startActivity(goToNoInternetConn);
			this.finish();
		}
	
	
	
	/**
	 * A null json throws NullPointerException inside the try, which the catch turns into false.
	 */
	public static boolean converJsonToString(JSONObject json){
		boolean check = false;
		try {
			if (json.toString()!=null) {
				check = true;
			}
			else {
				check = false;
			}
		} catch (Exception e) {
			check = false;
		}
			return check;
		}
	
	
}
