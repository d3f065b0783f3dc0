/*
 * Shows the details of the user's selected market: market day, staple food, language, season of
 * plenty, region, opening hours and a picture. On a fresh start, LoadMarketDetails checks
 * connectivity, sends the stored market name to the server and parses the "daftar_rs" array into
 * maps in daftarRS. populateNewsViews then fills the views from the first map. The raw JSON array
 * is kept in savedJoson and written to the saved state as a string. After recreation it is parsed
 * back by convertJsonArrayList into fromJsonToArraylist. If restored data is missing or empty,
 * goBackHome fetches it again from the server.
 */
package com.renrefen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrefen.library.DatabaseHandlerMarkets;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment{
	
	
	JSONParser jParser = new JSONParser();
	
	String MARKET = "market";
	String DISTRICT= "district";
	JSONArray daftar_rs = null;
	
	JSONArray newJArray;
	/**
	 * Starts as an empty array, so saving before a successful load stores "[]". On restore, that
	 * parses to an empty list, and populateNewsViews then triggers a fresh load.
	 */
	JSONArray savedJoson = new JSONArray();
	
	/**
	 * These lists are static, so they are shared by all instances of this fragment. onCreateView
	 * replaces daftarRS and fromJsonToArraylist with new lists each time it runs.
	 */
	static ArrayList<HashMap<String, String>> daftarRS;
	static ArrayList<HashMap<String, String>> fromJsonToArraylist;
	static ArrayList<HashMap<String, String>> savedInstanceDaftars;
	
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_DAFTAR_RS = "daftar_rs";

	public static final String TAG_ID = "id";
	public static final String TAG_OPENS = "opens";
	public static final String TAG_CLOSES = "closes";
	public static final String TAG_MARKET_DAY = "market_day";
	public static final String TAG_REGION = "region";
	public static final String TAG_LINK_IMAGE = "link_image";
	public static final String TAG_STAPLE_FOOD = "staple_food";
	public static final String TAG_LOCAL_LANGUAGE = "local_language";
	public static final String TAG_SEASON_OF_PLENTY= "season_of_plenty";
	public static final String TAG_OTHER_INFORMATION = "other_information";

	HashMap<String, String> selleRDetails;
	String selectedMarket;
	String selecteDistrict;
	
	View view;
	
	ViewHolderForNewsFragment viewHolder;
	
	DatabaseHandlerMarkets db;
	
	HashMap<String, String> getLocalMarket;
	
	/**
	 * The server script receives the market name as a GET parameter and replies with a success
	 * flag and the daftar_rs array.
	 */
	private static String url_of_market_details = Constants.SERVER + "/renrefen/details_of_selected_market.php";
	public static ImageLoader imageLoader;
	
	ConnectivityManager cm;
	
	boolean check = false;
	
	String marketSavedInstance;
	String districtSaveInstance;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.news_fragment, container, false);
		
		viewHolder = new ViewHolderForNewsFragment(view);
		
		imageLoader = new ImageLoader(getActivity());
		
		daftarRS  = new ArrayList<HashMap<String, String>>();
		getLocalMarket = new HashMap<String, String>();
		
		fromJsonToArraylist = new ArrayList<HashMap<String, String>>();
		
		// No saved state means a first start, so the details are fetched from the network.
		// Otherwise the JSON string stored by onSaveInstanceState is parsed without a new request.
		if (savedInstanceState == null) {
			
			new LoadMarketDetails().execute();
			
		}else{
			
			String jaysonArray = (String) savedInstanceState.getSerializable("products");
			
			// A missing "products" entry means nothing was saved, so the data is fetched again
			// rather than showing empty views.
			if (jaysonArray != null) {
				
				try {
					newJArray = new JSONArray(jaysonArray);
					convertJsonArrayList(newJArray);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				populateNewsViews(fromJsonToArraylist);
			}else {
				goBackHome();
			}
			
			
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps this fragment instance, and so its fields such as savedJoson, alive across
		// activity recreation.
		setRetainInstance(true);
		
		cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE); 
		
		db = new DatabaseHandlerMarkets(getActivity().getApplicationContext());
	}
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		
		// The array is written as its JSON text under "products", the same key onCreateView reads
		// back.
		if (savedJoson != null) 
			outState.putSerializable("products", savedJoson.toString());
		else
			goBackHome();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setRetainInstance(true);
	}
	
	private void jsonArrayToBePutInSavedInstance(JSONArray json) {
		// Called only after a load that succeeded and parsed at least one market, so the saved
		// state always reflects data that was actually shown.
		savedJoson = json;
	}
	/*
	 * Fills the views with the details of the first market in the list,
	 * or loads the details again when the list is empty.
	 */
	private void populateNewsViews(final ArrayList<HashMap<String, String>> daftarRS){
		
		if (getActivity() != null) {
			
			// Hops to the UI thread because the background task can call this. It does nothing if
			// the fragment is no longer attached to an activity.
			getActivity().runOnUiThread(new Runnable(){
		     public void run(){
		      
		    	 // The parameter shadows the static daftarRS of the same name. An empty list
		    	 // starts a new network load instead of clearing the views.
		    	 if (!daftarRS.isEmpty()) {
		    		
		    		selleRDetails = db.getUserDetails();
		     		
		     		selectedMarket = selleRDetails.get(MARKET);
		     		selecteDistrict = selleRDetails.get(DISTRICT);
		     		
		    		// Only the first market in the list is shown, even if the server returned
		    		// several.
		    		getLocalMarket = daftarRS.get(0);
		    		
		     		// The market and district names come from the local database, not from the
		     		// server response. Only the remaining fields come from the downloaded map.
		     		viewHolder.localMarket.setText(selectedMarket);
		    		imageLoader.DisplayImage(getLocalMarket.get(TAG_LINK_IMAGE), viewHolder.thumb_image);
		    		viewHolder.marketDay.setText(getLocalMarket.get(TAG_MARKET_DAY));
		    		
		    		viewHolder.staple_food.setText(getLocalMarket.get(TAG_STAPLE_FOOD));
		    		
		    		viewHolder.language.setText(getLocalMarket.get(TAG_LOCAL_LANGUAGE));
		    		viewHolder.seasonOfPlenty.setText(getLocalMarket.get(TAG_SEASON_OF_PLENTY));
		    		
		    		viewHolder.district.setText(selecteDistrict.toString());
		    		viewHolder.region.setText(getLocalMarket.get(TAG_REGION));
		    		viewHolder.opens.setText(getLocalMarket.get(TAG_OPENS));
		    		viewHolder.closes.setText(getLocalMarket.get(TAG_CLOSES));
		    		viewHolder.otherInformation.setText(getLocalMarket.get(TAG_OTHER_INFORMATION));
		    	}else {
		    		goBackHome();
		    	}
		     }
		    });
		}
	}
	private void convertJsonArrayList(JSONArray json){
		/**
		 * Json array restored from the saved instance state
		 */
		if(json != null) {
			
			try {
				
				// Each object must have all ten keys, since getString throws when a key is
				// missing. The first JSONException stops the loop, and the maps added before it
				// are kept.
				for(int x = 0; x < json.length(); x++) {
					
					JSONObject c = json.getJSONObject(x);
					
					if(c != null) {
						
						String id = c.getString(TAG_ID);
						
						String region = c.getString(TAG_REGION);
						String link_image = c.getString(TAG_LINK_IMAGE);
						String marketDay = c.getString(TAG_MARKET_DAY);
						String staple_food = c.getString(TAG_STAPLE_FOOD);
						String local_spoken = c.getString(TAG_LOCAL_LANGUAGE);
						String seasons_of_plenty = c.getString(TAG_SEASON_OF_PLENTY);
						String other_informatio = c.getString(TAG_OTHER_INFORMATION);
						String opens = c.getString(TAG_OPENS);
						String closes = c.getString(TAG_CLOSES);
						
						HashMap<String, String> map = new HashMap<String, String>();
						
						map.put(TAG_ID, id);
						map.put(TAG_REGION, region);
						map.put(TAG_LINK_IMAGE, link_image);
						map.put(TAG_MARKET_DAY, marketDay);
						map.put(TAG_STAPLE_FOOD, staple_food);
						map.put(TAG_LOCAL_LANGUAGE, local_spoken);
						map.put(TAG_SEASON_OF_PLENTY, seasons_of_plenty);
						map.put(TAG_OTHER_INFORMATION, other_informatio);
						map.put(TAG_OPENS, opens);
						map.put(TAG_CLOSES, closes);
						
						fromJsonToArraylist.add(map);
					}else {
						goBackHome();
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}else {
			goBackHome();
		}
	}
	/**
	 * Despite the name, this only starts a new LoadMarketDetails task. It does not navigate
	 * anywhere.
	 */
	private void goBackHome() {
		new LoadMarketDetails().execute();
	}
	class LoadMarketDetails extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... sUrl) {
			
			// Uses the same test as the main activity: an active network, then an HTTP connect
			// with a 3000 ms timeout that must return 200.
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    	if (netInfo != null && netInfo.isConnected()) {
	    		
	    		try {
					URL url = new URL("http://www.google.com");
					HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
					urlc.setConnectTimeout(3000);
					urlc.connect();
					if (urlc.getResponseCode() == 200) {
						
						selleRDetails = db.getUserDetails();
						selectedMarket = selleRDetails.get(MARKET);
						
						Log.i("selectedMarket", selectedMarket);
						
						List<NameValuePair> params = new ArrayList<NameValuePair>();

						// The request carries only the market name read from the local database.
						// The district is not sent.
						params.add(new BasicNameValuePair("market", selectedMarket));
						
						JSONObject json = jParser.makeHttpRequest(url_of_market_details, "GET", params);
						
						try {
							
							// Only a success value of 1 fills daftarRS. Any other value leaves the
							// list empty, so onPostExecute shows nothing.
							int success = json.getInt(TAG_SUCCESS);

							if (success == 1) {
								
								daftar_rs = json.getJSONArray(TAG_DAFTAR_RS);
								
								Log.i("jsonArray", daftar_rs+"");
								
								for(int x = 0; x < daftar_rs.length(); x++) {
									
									JSONObject c = daftar_rs.getJSONObject(x);
									
									Log.i("JSONObject", c+"");
									
									String id = c.getString(TAG_ID);
									
									String region = c.getString(TAG_REGION);
									String link_image = c.getString(TAG_LINK_IMAGE);
									String marketDay = c.getString(TAG_MARKET_DAY);
									String staple_food = c.getString(TAG_STAPLE_FOOD);
									String local_spoken = c.getString(TAG_LOCAL_LANGUAGE);
									String seasons_of_plenty = c.getString(TAG_SEASON_OF_PLENTY);
									String other_informatio = c.getString(TAG_OTHER_INFORMATION);
									String opens = c.getString(TAG_OPENS);
									String closes = c.getString(TAG_CLOSES);
									
									// creating new HashMap
									HashMap<String, String> map = new HashMap<String, String>();
									
									map.put(TAG_ID, id);
									map.put(TAG_REGION, region);
									map.put(TAG_LINK_IMAGE, link_image);
									map.put(TAG_MARKET_DAY, marketDay);
									map.put(TAG_STAPLE_FOOD, staple_food);
									map.put(TAG_LOCAL_LANGUAGE, local_spoken);
									map.put(TAG_SEASON_OF_PLENTY, seasons_of_plenty);
									map.put(TAG_OTHER_INFORMATION, other_informatio);
									map.put(TAG_OPENS, opens);
									map.put(TAG_CLOSES, closes);
									
									// adding HashList to ArrayList
									daftarRS.add(map);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Set once the request has been made, whether or not parsing worked.
						// onPostExecute therefore also requires daftarRS to be non-empty.
						check = true;
					}else {
						check = false;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}else {
				check = false;
			}
			return null;
		}
		@Override
		/**
		 * retrieves data from internet, when this is done
		 * then this method run on UI thread and update the view
		 */
		protected void onPostExecute(String file_url) {
			
			// When check is false or no market was parsed, nothing is shown and no retry is scheduled.
			if (check && !daftarRS.isEmpty()) {
				
				/**
    			 * populate the view with json array
    			 */
    			populateNewsViews(daftarRS);
    			/**
    			 * keep the json array for the saved instance state
    			 */
    			jsonArrayToBePutInSavedInstance(daftar_rs);
			}
		}
	}
}
