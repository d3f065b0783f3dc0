/*
 * Fetches agricultural tool listings for one category from the server, turns each JSON record into
 * a string map and shows the maps in a list, handing the tapped row to the host activity. onCreate
 * either starts the background LoadDaftarRumahSakitActivity task, using the category from the
 * arguments or the default "1", or, when restoring, rebuilds the rows from the JSON string written
 * by onSaveInstanceState. The task fills its own row list off the UI thread, then onPostExecute
 * copies it into the static daftarRS, and populateFarmers binds a new ListAdapterAgricTool to that
 * list. daftarRS is static so the details screen can read the same rows by position. Failures lead
 * either to the home screen or to the host's no-internet handler.
 */
package com.renrefen.agrictools;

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

import com.renrefen.JSONParser;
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

public class AgriToolListView extends ListFragment implements View.OnClickListener{
	
	/**
	 * Host activity, set in onAttach; onListItemClick passes it the current row list and the
	 * tapped index.
	 */
	OnAgricItemClicked mCallback;
	
	public interface OnAgricItemClicked {
		public void onAgriToolItemListSelected(ArrayList<HashMap<String, String>> data0, int position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement OnAgricItemClicked; if it does not, attaching fails with a
			// ClassCastException that names the activity.
			mCallback = (OnAgricItemClicked) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "Must implement on ..listener");
		}
	}
	
	/**
	 * Endpoint queried with a GET request whose only parameter is the category id.
	 */
	private static String url_agric_tool = Constants.SERVER + "/renrefen/agric_tool.php";

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	/**
	 * These values are used both to read fields from each server record and as keys in the row
	 * maps. ListAdapterAgricTool and the details screen read the same strings as literals, so
	 * changing a value here also requires changing them.
	 */
	public static final String TAG_DAFTAR_RS = "daftar_rs";
	public static final String TAG_ITEM = "item";
	public static final String TAG_CAMPANY = "campany_name";
	public static final String TAG_ID = "company_no";
	public static final String TAG_PRICE = "price";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_ACTIVITIES = "activities";
	public static final String TAG_ADDRESS = "address";
	public static final String TAG_CONTACT_ONE = "first_contact";
	public static final String TAG_CONTACT_TWO = "second_contact";
	public static final String TAG_CONTACT_THREE = "third_contact";
	public static final String TAG_EMAIL = "email";
	public static final String TAG_GENERAL_INFO = "general_info";
	public static final String TAG_CATEGORY_ID = "category_id";
	public static final String TAG_IMAGE_URL= "image_url";
	

	// Progress Dialog
	private ProgressDialog pDialog;
	
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	
	static List<String> categoryArrList;
	
	// products JSONArray
	JSONArray daftar_rs = null;
	JSONArray category = null;
	
	// Hashmap for ListView
	static ArrayList<HashMap<String, String>> daftarRS;
	
	ListAdapterAgricTool adapter;
	
	/**
	 * Last raw array received from the server, saved as a string in onSaveInstanceState so that a
	 * restored fragment can rebuild its rows without a network call. It starts empty, so saving
	 * before any load writes "[]".
	 */
	JSONArray savedJoson = new JSONArray();
	
	ListView list;
	
	ConnectivityManager cm;
	
	AgriToolHomeScreen agricHomeScreen;
	
	/**
	 * Set by the background task: true once the request path has run, false when there is no
	 * connected network. onPostExecute uses it to choose between showing the rows and calling the
	 * no-internet handler.
	 */
	boolean check = false;
	
	/**
	 * True when a specific category was requested; it makes the task show a non-cancelable
	 * progress dialog, which onPostExecute dismisses under the same flag.
	 */
	boolean refreshListview = false;
	
	boolean checkIfFisrtTmeToLoadFragment = true;
	
	/**
	 * Category id sent to the server; it stays "1" unless the arguments or
	 * displayItemsOfChoosenCategory supply another.
	 */
	String id_Of_category = "1";
	
	String pro;
	
	String first;
	
	JSONArray newJArray;
	
	int position;
	
	String selectedMarket;
	
	static ArrayList<HashMap<String, String>> savedInstanceDaftars;
	
	/**
	 * Rows rebuilt from saved JSON on restore; onCreate points daftarRS at this same list, so
	 * clicks and the details screen see the restored rows.
	 */
	static ArrayList<HashMap<String, String>> fromJsonToArraylist;
	
	Button ButttonInputRumahSakit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		daftarRS = new ArrayList<HashMap<String, String>>();
		fromJsonToArraylist = new ArrayList<HashMap<String, String>>();
		cm = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// A null bundle means a fresh start, so the rows are loaded from the server; otherwise
		// they are rebuilt from the saved "products" string.
		if (savedInstanceState == null) {
			checkIfFisrtTmeToLoadFragment = true;
			// Receiving the selected category
	        Bundle args = getArguments();
			if(args != null){
				refreshListview = true;
				id_Of_category=args.getString(TAG_CATEGORY_ID);
				first = "one";
		        daftarRS.clear();
				new LoadDaftarRumahSakitActivity().execute(url_agric_tool);	
			}else{
				refreshListview = false;
				new LoadDaftarRumahSakitActivity().execute(url_agric_tool);
			}
		}else{
			checkIfFisrtTmeToLoadFragment = false;
			// daftarRS is aliased before the conversion, so every row appended to
			// fromJsonToArraylist also appears in daftarRS.
			daftarRS = fromJsonToArraylist;
			// onSaveInstanceState stores the array as a String through putSerializable, which is
			// why it is cast back here.
			String jaysonArray = (String) savedInstanceState.getSerializable("products");
			
			try {
				if(jaysonArray != null){
					newJArray = new JSONArray(jaysonArray);
					convertJsonarrayToArraylist(newJArray);
					
				}else{
					// With no saved array there is nothing to show, so the user is sent back to
					// the home screen.
					goBackHome();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			if (getActivity() != null){
				// onCreate runs on the UI thread, so runOnUiThread runs this immediately; the
				// adapter shares the restored list rather than a copy.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(fromJsonToArraylist != null){
							adapter = new ListAdapterAgricTool(getActivity(), fromJsonToArraylist, AgriToolListView.this);
							setListAdapter(adapter);
						}else{
							goBackHome();
						}
					}	
				});
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment instance across configuration changes, so its fields and any running
		// task survive a rotation instead of being rebuilt from the bundle.
		setRetainInstance(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(savedJoson != null){
			// Stored as a JSON string; onCreate parses it back with new JSONArray.
			outState.putSerializable("products",savedJoson.toString());
		}else
			outState.putSerializable("products", new JSONArray().toString());
	}

	private void noInternetConnection() {
		// The cast assumes the host is AgriToolHomeScreen; the null check covers a fragment that
		// has already been detached.
		agricHomeScreen = (AgriToolHomeScreen) getActivity();
		if (agricHomeScreen != null)
			agricHomeScreen.noInternetConnection();
	}

	/**
	 * Background Async Task to Load all products by making HTTP Request
	 * */
	class LoadDaftarRumahSakitActivity extends AsyncTask<String, String, String> {
		/**
		 * Filled off the UI thread and copied into the shared daftarRS only in onPostExecute, so
		 * the list the adapter displays is not changed from the background thread.
		 */
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(refreshListview){
				pDialog = new ProgressDialog(getActivity());
				pDialog.setMessage("Just a moment...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}
			
		}

		/**
		 * getting All products from url
		 * */
		protected String doInBackground(String... sUrl) {
			
			// Checks that the device has a connected network before any request is attempted.
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				try {
					// A connection to an external host with a 3-second connect timeout acts as a
					// reachability probe; an IOException here skips the server request.
					URL url = new URL("http://www.google.com");
					HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
					urlc.setConnectTimeout(3000);
					urlc.connect();
					// check cell connection
					if (netInfo != null && netInfo.isConnected()) {

						Log.i(url_agric_tool, "inside 0...");
						// Building Parameters
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// getting JSON string from URL
						params.add(new BasicNameValuePair(TAG_CATEGORY_ID, id_Of_category));
						// makeHttpRequest sends id_Of_category as the only query parameter.
						JSONObject json = jParser.makeHttpRequest(url_agric_tool,"GET", params);
						Log.d("Daftar Rumah Sakit: ", json.toString());
						// Check your log cat for JSON reponse
						try {

							// Checking for SUCCESS TAG
							int success = json.getInt(TAG_SUCCESS);

							// Only success == 1 produces rows; any other value leaves rows empty,
							// so onPostExecute clears the list.
							if (success == 1) {
								// products found
								// Getting Array of Products
								daftar_rs = json.getJSONArray("daftar_rs");
								Log.i("jsonArray", "" + daftar_rs);
								// Each record must contain all fourteen keys; a missing key throws
								// JSONException, which ends the loop and keeps the rows parsed
								// before it.
								for (int x = 0; x < daftar_rs.length(); x++) {
									JSONObject c = daftar_rs.getJSONObject(x);
									Log.i("JSONObject", "" + c);
									String id = c.getString(TAG_ID);
									String campany = c.getString(TAG_CAMPANY);
									String item = c.getString(TAG_ITEM);
									String category = c.getString(TAG_CATEGORY_ID);
									String link_image = c.getString(TAG_IMAGE_URL);
									String price = c.getString(TAG_PRICE);
									String description = c.getString(TAG_DESCRIPTION);
									String activities = c.getString(TAG_ACTIVITIES);
									String address = c.getString(TAG_ADDRESS);
									String contact_one =c.getString(TAG_CONTACT_ONE);
									String contact_two =c.getString(TAG_CONTACT_TWO);
									String contact_three =c.getString(TAG_CONTACT_THREE);
									String email =c.getString(TAG_EMAIL);
									String general_info =c.getString(TAG_GENERAL_INFO);

									// creating new HashMap
									HashMap<String, String> map = new HashMap<String, String>();

									map.put(TAG_ID, id);
									// adding each child node to HashMap key
									// => value
									map.put(TAG_CAMPANY, campany);
									map.put(TAG_ITEM, item);
									map.put(TAG_CATEGORY_ID, category);
									map.put(TAG_IMAGE_URL, link_image);
									map.put(TAG_PRICE, price);
									map.put(TAG_DESCRIPTION, description);
									map.put(TAG_ACTIVITIES, activities);
									map.put(TAG_ADDRESS, address);
									map.put(TAG_CONTACT_ONE, contact_one);
									map.put(TAG_CONTACT_TWO, contact_two);
									map.put(TAG_CONTACT_THREE, contact_three);
									map.put(TAG_EMAIL, email);
									map.put(TAG_GENERAL_INFO, general_info);


									// adding HashList to ArrayList
									rows.add(map);
								
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						check = true;
					}else{
						check = false;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				check = false;
			}
			return null;
		}
		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all products
			if (refreshListview){
				pDialog.dismiss();
			}
			// On success the shared list is refilled in place, so adapters and the details screen
			// keep the same object, and the raw array is passed on so it can be saved.
			if (check) {
				daftarRS.clear();
				daftarRS.addAll(rows);
				populateFarmers(daftar_rs);
			} else {
				noInternetConnection();
				}
			}
	}

	/**
	 * Remembers the array for onSaveInstanceState and binds a new adapter to daftarRS on the UI
	 * thread. Both branches set the adapter; the refresh branch also logs and calls
	 * notifyDataSetChanged first.
	 */
	public void populateFarmers(JSONArray Joson) {
		savedJoson = Joson;
		if (refreshListview) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					public void run() {
						Log.i("populateFarmers", refreshListview+"");
						// updating UI from Background Thread
						if(daftarRS != null){
							adapter = new ListAdapterAgricTool(getActivity(), daftarRS, AgriToolListView.this);
							adapter.notifyDataSetChanged();
							setListAdapter(adapter);
						}else
							goBackHome();
					}
				});
			}
		}else{
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() { // updating UI from Background Thread
						if (daftarRS != null) {
							adapter = new ListAdapterAgricTool(getActivity(), daftarRS, AgriToolListView.this);
							setListAdapter(adapter);
						} else
							goBackHome();
					}
				});
			}
		}
	}
	
	/**
	 * Appends one map per saved record to fromJsonToArraylist, using the same keys as the network
	 * parse. It does not clear the list first, and a null array or null element sends the user
	 * home.
	 */
	public void convertJsonarrayToArraylist(JSONArray jsonArray){
		if (jsonArray != null){
		try {
			for (int x = 0; x < jsonArray.length(); x++) {
				JSONObject c = jsonArray.getJSONObject(x);
				if (c != null) {
					String id = c.getString(TAG_ID);
					String campany = c.getString(TAG_CAMPANY);
					String item = c.getString(TAG_ITEM);
					String category = c.getString(TAG_CATEGORY_ID);
					String link_image = c.getString(TAG_IMAGE_URL);
					String price = c.getString(TAG_PRICE);
					String description = c.getString(TAG_DESCRIPTION);
					String activities = c.getString(TAG_ACTIVITIES);
					String address = c.getString(TAG_ADDRESS);
					String contact_one =c.getString(TAG_CONTACT_ONE);
					String contact_two =c.getString(TAG_CONTACT_TWO);
					String contact_three =c.getString(TAG_CONTACT_THREE);
					String email =c.getString(TAG_EMAIL);
					String general_info =c.getString(TAG_GENERAL_INFO);

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					map.put(TAG_ID, id);
					// adding each child node to HashMap key
					// => value
					map.put(TAG_CAMPANY, campany);
					map.put(TAG_ITEM, item);
					map.put(TAG_CATEGORY_ID, category);
					map.put(TAG_IMAGE_URL, link_image);
					map.put(TAG_PRICE, price);
					map.put(TAG_DESCRIPTION, description);
					map.put(TAG_ACTIVITIES, activities);
					map.put(TAG_ADDRESS, address);
					map.put(TAG_CONTACT_ONE, contact_one);
					map.put(TAG_CONTACT_TWO, contact_two);
					map.put(TAG_CONTACT_THREE, contact_three);
					map.put(TAG_EMAIL, email);
					map.put(TAG_GENERAL_INFO, general_info);
					// adding HashList to ArrayList
					fromJsonToArraylist.add(map);
				}else
					goBackHome();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}else{
			goBackHome();
		}
	}
	
	/**
	 * Switches to another category: it empties the shared list and notifies the current adapter so
	 * the old rows disappear at once, then starts a fresh load that shows the progress dialog.
	 */
	public void displayItemsOfChoosenCategory(String category){
		refreshListview = true;
        first = "one";
        id_Of_category = category;
        daftarRS.clear();
        if (adapter != null)
        	adapter.notifyDataSetChanged();
		new LoadDaftarRumahSakitActivity().execute(url_agric_tool);	
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		   super.onListItemClick(l, v, position, id);

		    // Set the item as checked to be highlighted when in two-pane layout
		    getListView().setItemChecked(position, true);
		    // Passes the whole shared list together with the index; the receiver reads the row at
		    // that position.
		    if (daftarRS != null)
		    	mCallback.onAgriToolItemListSelected(daftarRS, position);
		    else if (getActivity() != null) {
				goBackHome();
				getActivity().finish();
			}
		  }

	@Override
	public void onClick(View v) {
	}
	/**
	 * Finishes the host activity and starts AgriToolHomeScreen; it does nothing once the fragment
	 * is detached.
	 */
	private void goBackHome() {
		if(getActivity() != null){
			getActivity().finish();
			Intent intent = new Intent(getActivity(),AgriToolHomeScreen.class);
			startActivity(intent);
		}
	}

}
