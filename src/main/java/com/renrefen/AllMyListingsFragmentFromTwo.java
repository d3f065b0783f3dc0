/*
 * Shows the signed-in seller's own produce listings in a list and hands item selection, editing,
 * deletion and error reporting to the host activity through OnMyListSelectedListener. onCreate
 * reads the seller's mobile number from the local database, then either starts the AllMyListing
 * task or rebuilds the list from the JSON string that onSaveInstanceState stored in the bundle.
 * The task fetches listings and then product categories on a background thread, filling daftarRS
 * and categoryArrList. onPostExecute binds daftarRS to a ListAdapter_2_FromTwo, keeps the raw
 * array in savedJoson for the next save and publishes the categories to MainActivity. The static
 * listeners share position, daftarRS, categoryArrList and mCallback, so onAttach must have set
 * mCallback before any click reaches them.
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
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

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
 * As a click listener itself, the fragment only records the clicked row index in position; editing
 * and deleting go through the static listeners below.
 */
public class AllMyListingsFragmentFromTwo extends ListFragment implements View.OnClickListener {
	/*Define views*/
	Button ButttonInputRumahSakit;
    ListView list;

	/*Declare values*/
	ListAdapter_2_FromTwo adapter; 
	/**
	 * Read from the local user record in onCreate and sent as the only request parameter of the
	 * listings call.
	 */
	String mobileNumber;
	/**
	 * Integer "message" from the listings response; the value 2 is handled as the seller having no
	 * produce listed.
	 */
	int message;
	JSONParser jParser = new JSONParser();
	/**
	 * Starts as an empty array so onSaveInstanceState has something to write even before a load
	 * has finished; it is replaced only by a restored array or a fetched daftar_rs.
	 */
	JSONArray savedJoson = new JSONArray();
	JSONArray newJArray;
	private ProgressDialog pDialog;
	HashMap<String, String> selleRDetails;
	boolean checkIfFisrtTmeToLoadFragment = true;
	/**
	 * Written by the background task and read by onPostExecute; it ends true only when the
	 * listings response parsed and the category step did not fail.
	 */
	boolean check = false;


	String url_get_product_category = Constants.SERVER + "/renrefen/get_product_categories.php";

	// url to get all products list
	private static String url_daftar_rs = Constants.SERVER + "/renrefen/start_selling_all_my_listings.php";
	
	JSONArray daftar_rs = null;
	JSONArray category = null;

	/*JSON Array list containing array lists*/
    static ArrayList<HashMap<String, String>> fromJsonToArraylist;
	/**
	 * Static so the static click listeners can reach it. Each onCreate replaces it with a new
	 * list, and the network load or the restored state fills it.
	 */
	static ArrayList<HashMap<String, String>> daftarRS;

	/**
	 * Replaced by a new list on each successful category response; it is passed to the edit
	 * callback and copied to MainActivity.
	 */
	static List<String> categoryArrList;
	
	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TOTAL = "total";
	public static final String TAG_DAFTAR_RS = "daftar_rs";
	public static final String TAG_ID = "id";
	public static final String TAG_PRODUCT = "produce";
	public static final String TAG_LINK_IMAGE = "link_image";
	public static final String TAG_CATEGORY = "category";
	public static final String TAG_FEATURE_ONE = "feature_one";
	public static final String TAG_FEATURE_TWO = "feature_two";
	public static final String TAG_FEATURE_THREE = "feature_three";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_QUANTITY = "quantity";
	public static final String TAG_UNIT_PRICE = "unit_price";
	public static final String TAG_EXPIRY_DATE = "expiry_date";
	public static final String TAG_PHONE_NUMBER = "phone_number";
	public static final String TAG_STATUS = "status";
	
	/**
	 * Last row index parsed from a clicked view's tag, shared by onClick, editProduce and
	 * deleteProduce.
	 */
	static int position;
	/*Activity overriden methods. Lifecyle methods*/
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; otherwise attaching fails with a
            // ClassCastException whose message says so.
            mCallback = (OnMyListSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "Must implement on ..listener");
        }
    }

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    DatabaseHandler db = new DatabaseHandler(getActivity());
	    selleRDetails = db.getUserDetails();
	    // The map key "mobileNumber" must match what DatabaseHandler.getUserDetails stores; a
	    // missing key leaves this null.
	    mobileNumber = selleRDetails.get("mobileNumber");

		fromJsonToArraylist = new ArrayList<HashMap<String, String>>();	

		daftarRS = new ArrayList<HashMap<String, String>>(); 
		// The URLs are passed listings first, then categories, because the category step saves and
		// restores the message that the listings step set.
		if(savedInstanceState == null){
			//load all products in background thread 
	            
            new AllMyListing().execute(url_daftar_rs, url_get_product_category);
        }else{
//        	retrieve the list from instance state
        	String jaysonArray = (String) savedInstanceState.getSerializable("products");
        	try {
				
        		if(jaysonArray!=null){
					newJArray = new JSONArray(jaysonArray);
					savedJoson = newJArray;
					// Rows are converted into fromJsonToArraylist and then copied into daftarRS,
					// so deleteProduce indexes the same rows that the adapter shows.
					convertJsonarrayToArraylist(newJArray);
					daftarRS.addAll(fromJsonToArraylist);
        		}else{
        			goBackHome();
        		}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	getActivity().runOnUiThread(new Runnable() {
            public void run() {
            	if(fromJsonToArraylist!=null){
                	// The adapter here is given fromJsonToArraylist, while after a network load it
                	// is given daftarRS.
                	adapter = new ListAdapter_2_FromTwo(getActivity(), fromJsonToArraylist, AllMyListingsFragmentFromTwo.this);
                    setListAdapter(adapter);
            	}else{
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
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		if(savedJoson!=null){
			// The array is stored as its JSON text, and onCreate parses that text back into a
			// JSONArray.
			outState.putSerializable("products", savedJoson.toString());
		}else{
			goBackHome();
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id){
		super.onListItemClick(l, v, position, id);
		getListView().setItemChecked(position, true);
		if(ListAdapter_2_FromTwo.getArrayList()!=null){
			// The row list comes from the adapter's static getter, so position indexes the same
			// rows the list displays.
			mCallback.onMyListSelected(ListAdapter_2_FromTwo.getArrayList(), position);
		}else{
			goBackHome();
		}
		
	}

	/**
	 * Callbacks the host activity must provide: row selection, the no-connection and no-produce
	 * screens, the edit screen with the category list, and deletion by listing id.
	 */
	public interface OnMyListSelectedListener{
		public void onMyListSelected(ArrayList<HashMap<String, String>> listings, int position);
		public void noInternetConnectionFromAllMyListing(int id);
		public void callDefualtMessage();
		public void callEditProductFragment(int position, List<String> categoryArrList);
		void delete(String id);
	}

	static OnMyListSelectedListener mCallback;


	/**
	 * Background Async Task to Load all product by making HTTP Request
	 * */
	class AllMyListing extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
		}

		/**
		 * getting All products from url
		 * */
		protected String doInBackground(String... sUrl) {
			Activity activity = getActivity();
			// The fragment may already be detached when the task starts; then nothing is loaded
			// and check stays false.
			if (activity == null) {
				return null;
			}
			ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				try {
				    // Reachability probe: data is fetched only if this request returns HTTP 200
				    // within the 3000 ms connect timeout; otherwise check is set false.
				    HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
				    urlc.setConnectTimeout(3000);
				    urlc.connect();
			        if (urlc.getResponseCode() == 200) {
			        	for(int i = 0; i<sUrl.length; i++){
			        		String currentUrl = sUrl[i];
							// Branches are chosen by reference identity, which matches because
							// onCreate passes these same field objects.
							if(currentUrl==url_daftar_rs){
								Log.i(url_daftar_rs, "inside 0...");
								List<NameValuePair> params = new ArrayList<NameValuePair>();
								params.add(new BasicNameValuePair("mobileNumber", mobileNumber));
								Log.i("mobileNumber", mobileNumber);
								// getting JSON string from URL
								JSONObject json = jParser.makeHttpRequest(url_daftar_rs, "GET", params);
		
								// Check your log cat for JSON reponse
								Log.i("Daftar Rumah Sakit: ", json.toString());
		
								try {	
									
									// Checking for SUCCESS TAG 
									int success = json.getInt(TAG_SUCCESS);
									// A response without an int "message" throws here, skips the
									// rows and leaves check false.
									message = json.getInt("message");
		
									Log.i("Daftar Rumah Sakit: ", json.toString());
									
									if (success == 1) {
										Log. i(TAG_SUCCESS + " ", "" + success);	
											// products found
											// Getting Array of Products
											daftar_rs = json.getJSONArray(TAG_DAFTAR_RS);
											Log. i(TAG_DAFTAR_RS + " ", "" + daftar_rs.toString());	
		
											// looping through All Products
											for (int x = 0; x < daftar_rs.length(); x++) {
												JSONObject c = daftar_rs.getJSONObject(x);

										    	// getString throws if any of these keys is missing,
										    	// which stops the loop; rows already added stay in
										    	// daftarRS and check becomes false.
										    	String id = c.getString(TAG_ID);
										    	String product = c.getString(TAG_PRODUCT);
										        String link_image = c.getString(TAG_LINK_IMAGE);	 
										    	String category = c.getString(TAG_CATEGORY);
										    	String feature_one = c.getString(TAG_FEATURE_ONE);
										        String feature_two = c.getString(TAG_FEATURE_TWO);	 
										    	String feature_three = c.getString(TAG_FEATURE_THREE);
										        String description = c.getString(TAG_DESCRIPTION);	 
										        String quantity = c.getString(TAG_QUANTITY);
											    String unit_price = c.getString(TAG_UNIT_PRICE);
											    String total = c.getString(TAG_TOTAL);
											    String expiry_date = c.getString(TAG_EXPIRY_DATE);
											    String phone_number = c.getString(TAG_PHONE_NUMBER);
										        String added =  c.getString("added");	
										        String district_name = c.getString("district_name");
										        String name = c.getString("name");
										    	String seller_type = c.getString("seller_type");
										        String market_name = c.getString("market_name");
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
										    	map.put("name",  name);
										    	map.put("seller_type", seller_type);
										        map.put("market_name", market_name);
										    	map.put(TAG_STATUS, status);
												
												// adding HashList to ArrayList
												daftarRS.add(map);
											
											}
											Log.i("ArrayList", daftarRS.toString());
				
									}
									
									// Set even when success is not 1, so a parsed response with no
									// rows still counts as a completed load.
									check = true;
								} catch (JSONException e) {
									e.printStackTrace();
									check = false;
								}

							}else if(currentUrl==url_get_product_category){
								Log.i(url_get_product_category, "inside 1...");
								List<NameValuePair> params = new ArrayList<NameValuePair>();
								// getting JSON string from URL
								JSONObject json = jParser.makeHttpRequest(url_get_product_category, "GET", params);
								// Kept because converJsonToString overwrites message with the
								// category response's own value.
								int listingsMessage = message;
		
								// Check your log cat for JSON reponse
								Log.i("Daftar Rumah Sakit: ", json.toString());
		
								try {	
									
			
								// converJsonToString returns true only when the category response
								// has an int "message"; otherwise the load is marked failed.
								if(converJsonToString(json)){
											// Checking for SUCCESS TAG 
									int success = json.getInt(TAG_SUCCESS);
										if (success == 1) {
											// categories found
											category = json.getJSONArray("category");
		
		
											categoryArrList = new ArrayList<String>();
											// looping through all categories
											for (int j = 0; j < category.length(); j++) {
												JSONObject c = category.getJSONObject(j);
		
												String category = c.getString(TAG_CATEGORY);
												// adding category to the list
												categoryArrList.add(category);
											
											}
											Log.i("ArrayList", categoryArrList.toString());
									}else{
										check = false;
									}	
									}else{
										check = false;
									}
								} catch (JSONException e) {
									e.printStackTrace();
									check = false;
								}
								// Restores the listings message so onPostExecute decides on the
								// listings result, not the categories result.
								message = listingsMessage;
							}
			        	}

			        } else {
						check = false;
					
		            }

				} catch (Exception e){
				
					// Any failure in the probe or the requests, such as a timeout or a null
					// response, ends the whole load as not connected.
					check = false;

				}
			}else{
				check = false;
			}
			return null;
		}

		/**
		 * After completing background task show the listings or a message
		 * **/
		protected void onPostExecute(String file_url) {
			if (getActivity() == null) {
				return;
			}
			
			// Decision, for example: check true with message 1 shows the list; check true with
			// message 2 shows the no-produce message; check false with message 2 also shows it;
			// check false with any other message reports no connection for all_my_listings.
			if(check){
				if(message!=2){
					Log. i("no values do***", "some values");	
					Log.i("daftarRS", daftarRS.toString());	
					getActivity().runOnUiThread(new Runnable() {
					public void run() {
						/**
						 * Updating parsed JSON data into ListView
						 * */
						adapter = new ListAdapter_2_FromTwo(getActivity(),
						daftarRS, AllMyListingsFragmentFromTwo.this);
						// updating listview
						setListAdapter(adapter);
						}
					});
					// Shares the categories with MainActivity; this is null if the category step
					// never succeeded.
					MainActivity.categoryArrList = categoryArrList;
					// If the listings request never reached success 1, daftar_rs is still null
					// here, and savedJoson keeps its empty array.
					if(daftar_rs!=null){
						savedJoson = daftar_rs;
					}
				}else{
					// no produce listed
					noValues();
					Log. i("noValues() message == no produce", "" + message);	
				}
				
			}else{
				if(message == 2){
					noValues();
				}else{
				Log. i("no connection", "" + message);	
				mCallback.noInternetConnectionFromAllMyListing(R.id.all_my_listings);
				}
			}
		
			
		}

	}
	
	/**
	 * Appends one map per array element to fromJsonToArraylist without clearing it first, using
	 * the same keys as the network load; a JSONException stops at the failing row and keeps the
	 * earlier ones.
	 */
	public void convertJsonarrayToArraylist(JSONArray jsonArray){
		if(jsonArray!=null){
			try {
			for (int x = 0; x < jsonArray.length(); x++) {
				JSONObject c = jsonArray.getJSONObject(x);
				if(c!=null){
									String id = c.getString(TAG_ID);
									String product = c.getString(TAG_PRODUCT);
									String link_image = c.getString(TAG_LINK_IMAGE);	 
									String category = c.getString(TAG_CATEGORY);
									
									String feature_one = c.getString(TAG_FEATURE_ONE);
									String feature_two = c.getString(TAG_FEATURE_TWO);	 
									String feature_three = c.getString(TAG_FEATURE_THREE);
									String description = c.getString(TAG_DESCRIPTION);	 
									String quantity = c.getString(TAG_QUANTITY);
									String unit_price = c.getString(TAG_UNIT_PRICE);
									String total = c.getString(TAG_TOTAL);
									String expiry_date = c.getString(TAG_EXPIRY_DATE);
									String phone_number = c.getString(TAG_PHONE_NUMBER);
									
									String added =  c.getString("added");	
									String district_name = c.getString("district_name");
									String name = c.getString("name");
									String seller_type = c.getString("seller_type");
									String market_name = c.getString("market_name");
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
									fromJsonToArraylist.add(map);
									
				}else{
					goBackHome();
				}
			}
			}catch (JSONException e) {
									e.printStackTrace();
								}
		}else{
			goBackHome();
		}
	}
		
	/**
	 * Shared by every row's edit button; the view tag holds the row index as text, so a tag of "3"
	 * sets position to 3 before the edit screen is opened.
	 */
	public static View.OnClickListener editProduce =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag = v.getTag().toString();
			if(tag!=null){
				position = Integer.parseInt(tag);				
			}
			
			// Publishes the categories again in case MainActivity's copy was replaced since the
			// load.
			MainActivity.categoryArrList = categoryArrList;
			mCallback.callEditProductFragment(position, categoryArrList);
		}
	}; 
	
/**
 * Shared by every row's delete button; it parses the row index from the tag like editProduce, then
 * passes that row's id to the host.
 */
public static View.OnClickListener deleteProduce =  new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		String tag = v.getTag().toString();
		if(tag!=null){
			position = Integer.parseInt(tag);				
		}
		// The index is looked up in daftarRS, the list filled by the network load or restored
		// from saved state.
		String id = daftarRS.get(position).get(TAG_ID);
   		mCallback.delete(id);
	}
}; 
	

@Override
public void onClick(View v) {
	// Only stores the index; any action for this click is left to the other listeners.
	String tag = v.getTag().toString();
		if(tag!=null){
			position = Integer.parseInt(tag);				
		}
		
	}

	/**
	 * Returns true only if the response has an int "message" and stores that value in the message
	 * field as a side effect; any exception yields false.
	 */
	public boolean converJsonToString(JSONObject json){
		boolean check = false;
			
		try{
			String val = json.toString();
			if(val!=null){
				// This overwrites the message field read from the listings response. Categories
				// are requested after listings, and the caller restores the listings message
				// afterwards. If that response has no int "message", this throws, returns false and
				// leaves the earlier value.
				message = json.getInt("message");
				check = true;
			}else{
				check = false;
			}
		}catch(Exception e){
			
		}
		return check;		
	}
	
	/**
	 * Asks the host to show its default message, used when no produce is listed.
	 */
	public void noValues(){
		mCallback.callDefualtMessage();
	}
	private void goBackHome(){
		// Closes the hosting activity and starts MainActivity, used wherever there is no saved
		// list to show.
		Activity activity =  getActivity();
		activity.finish();
		Intent intent = new Intent(getActivity(), MainActivity.class);
    	startActivity(intent);
	}
}
