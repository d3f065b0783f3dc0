package com.renrefen;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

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

/**
 * Shows the products sold in the user's chosen market. On a fresh start it loads them from the
 * server. After recreation it rebuilds them from the JSON string saved in onSaveInstanceState.
 */
public class ProductsSoldInLocalMarket extends ListFragment {
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();

	ListAdapterProducts adapter;

	// Variables to hold the jsonArrays which are returned from
	// the server
	JSONArray daftar_rs = null;
	JSONArray category = null;
	JSONArray savedJoson = new JSONArray();
	boolean check = false;
	JSONArray newJArray;
	OnMyListSelectedListener mCallback;

	// HashMap of all listings
	HashMap<String, String> selleRDetails;

	/**
	 * These lists are static, so all instances share them. onCreate replaces daftarRS and
	 * fromJsonToArraylist with new empty lists each time it runs.
	 */
	static ArrayList<HashMap<String, String>> daftarRS, savedInstanceDaftars,
			fromJsonToArraylist;

	int position;
	String selectedMarket, pro;
	String MARKET = "market";
	ListView list;
	Button ButttonInputRumahSakit;

	ConnectivityManager cm;

	// Local database holding the user's chosen market
	DatabaseHandlerMarkets db;
	
	static List<String> categoryArrList;

	// php url for the intermediate steps
	private static String url_daftar_rs = Constants.SERVER + "/renrefen/local_market_products.php";

	// variables to access the jsonArray from the php script
	public static final String TAG_LOCAL_NAME = "local_name";
	public static final String TAG_WEIGHT = "weight";
	public static final String TAG_UNIT = "unit";
	public static final String TAG_PRICE = "price";
	public static final String TAG_PRODUCE = "produce";

	public static final String TAG_DAFTAR_RS = "daftar_rs";
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_ID = "id";

	// Callback interface for the container activity
	public interface OnMyListSelectedListener {
		public void onMyListSelected(ArrayList<HashMap<String, String>> gigList,
				int index);
		public void noInternetConnectionFromAllMyListing(int internetConn);
		public void callEditProductFragment(int whichList);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retain this fragment across configuration changes
		setRetainInstance(true);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialize the variable with all the listings in the database
		daftarRS = new ArrayList<HashMap<String, String>>();
		fromJsonToArraylist = new ArrayList<HashMap<String, String>>();
		cm = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);

		// Getting the users information from the given database
		db = new DatabaseHandlerMarkets(getActivity().getApplicationContext());

		// With no saved state a server load starts. Otherwise the rows come from the "products"
		// string, and any gap there triggers a fresh load through goBackHome.
		if (savedInstanceState == null) {
			// check if user is connected to the internet before trying to load
			// from the server

			new LoadDaftarRumahSakitActivity().execute(url_daftar_rs);

		} else {
			String jaysonArray = (String) savedInstanceState.getSerializable("products");
			if (jaysonArray!=null) {
				try {
					newJArray = new JSONArray(jaysonArray);
					// convert json array to arraylist
					convertJsonarrayToArraylist(newJArray);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// An array that yields no rows, for example "[]" saved before any load finished,
				// is treated like missing state and reloads.
				if (!fromJsonToArraylist.isEmpty()) {
					// populate the list view with the objects
					populateFarmers(fromJsonToArraylist);
				} else {
					goBackHome();
				}
			}else {
				goBackHome();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// savedJoson starts as an empty array. It becomes null only if a load finishes with check
		// true while daftar_rs is still null. In that case a new load starts instead of saving.
		if (savedJoson!=null) {
			outState.putSerializable("products", savedJoson.toString());
		}else {
			goBackHome();
		}
		
	}

	private void jsonArrayToBePutInSavedInstance(JSONArray json){
		savedJoson=json;
	}
	
	/**
	 * The adapter is built on the UI thread because this method is also reachable from background
	 * work. Nothing happens when the fragment has no activity.
	 */
	public void populateFarmers(final ArrayList<HashMap<String, String>> daftarRS) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter = new ListAdapterProducts(getActivity(), daftarRS,
							ProductsSoldInLocalMarket.this);
					setListAdapter(adapter);
				}
			});
		}
	}

	/**
	 * Rows are appended to fromJsonToArraylist without clearing it. getString throws on a missing
	 * key, and that exception ends the loop but keeps the rows added so far.
	 */
	public void convertJsonarrayToArraylist(JSONArray jsonArray) {
		if (jsonArray != null) {
			JSONObject c;
			try {
				for (int x = 0; x < jsonArray.length(); x++) {
					// Storing each json item in variable
					c = jsonArray.getJSONObject(x);
					if (c != null) {
						String produce = c.getString(TAG_PRODUCE);
						String local_name = c.getString(TAG_LOCAL_NAME);
						String weight = c.getString(TAG_WEIGHT);
						String unit = c.getString(TAG_UNIT);
						String price = c.getString(TAG_PRICE);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put(TAG_PRODUCE, produce);
						map.put(TAG_LOCAL_NAME, local_name);
						map.put(TAG_WEIGHT, weight);
						map.put(TAG_UNIT, unit);
						map.put(TAG_PRICE, price);

						// adding HashList to ArrayList
						if (map != null) {
							fromJsonToArraylist.add(map);
						} else {
							goBackHome();
						}

					} else {
						goBackHome();
					}
				}
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		} else {
			goBackHome();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Set as checked the item that was clicked on the
		// list of listings
		getListView().setItemChecked(position, true);
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Background Async Task to Load all product by making HTTP Request
	 * */
	class LoadDaftarRumahSakitActivity extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * getting All product from url
		 * */
		protected String doInBackground(String... sUrl) {

			// Checking for an internet connection
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// If no internet connection then throw an error screen
			if (netInfo != null && netInfo.isConnected()) {
				try {
					// This is a reachability probe: connect to google.com with a 3000 ms connect
					// timeout. Only response code 200 goes on to the market request.
					URL url = new URL("http://www.google.com");
					HttpURLConnection urlc = (HttpURLConnection) url
							.openConnection();
					urlc.setConnectTimeout(3000);
					urlc.connect();
					if (urlc.getResponseCode() == 200) {
						Log.i(url_daftar_rs,"inside 0...");

						// Getting the information about the user from the
						// sqlite database
						selleRDetails = db.getUserDetails();
						// The market stored in the local database is sent as the "market"
						// parameter.
						selectedMarket = selleRDetails.get(MARKET);

						// Add key to send to the server
						List<NameValuePair> params = new ArrayList<NameValuePair>();

						params.add(new BasicNameValuePair(MARKET,
								selectedMarket));

						// Making HTTP request
						JSONObject json = jParser.makeHttpRequest(url_daftar_rs, "GET",
								params);

						// Check your log cat for JSONObject
						Log.d("Daftar Rumah Sakit: ", json.toString());

						try {
							// jsonArray for daftar_rs provided by the main
							// server
							int success = json.getInt(TAG_SUCCESS);
							// Rows are added only when success is 1. check is still set true below
							// once the probe passed, even if parsing failed.
							if (success == 1) {
								daftar_rs = json.getJSONArray(TAG_DAFTAR_RS);

								Log.i("jsonArray", ""+daftar_rs+"");

								JSONObject c;

								// Iterating the jsonAraray
								for (int x = 0; x < daftar_rs.length(); x++) {
									// Storing each json item in variable
									c = daftar_rs.getJSONObject(x);

									Log.i("JSONObject", ""+c+"");

									// Store all the data form each jsonObject
									// into variables
									String produce = c.getString(TAG_PRODUCE);
									String local_name = c
											.getString(TAG_LOCAL_NAME);
									String weight = c.getString(TAG_WEIGHT);
									String unit = c.getString(TAG_UNIT);
									String price = c.getString(TAG_PRICE);

									// creating new HashMap
									HashMap<String, String> map = new HashMap<String, String>();

									// adding each child node to HashMap key =>
									// value
									map.put(TAG_PRODUCE, produce);
									map.put(TAG_LOCAL_NAME, local_name);
									map.put(TAG_WEIGHT, weight);
									map.put(TAG_UNIT, unit);
									map.put(TAG_PRICE, price);

									// adding HashList to ArrayList
									daftarRS.add(map);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						check = true;
					} else {
						check = false;
					}
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}

			} else {
				check = false;
			}
			return null;
		}

		/**
		 * After completing background task show the loaded products
		 * **/
		protected void onPostExecute(String file_url) {
			// The list is shown and the raw array kept for saving only when the probe passed.
			if (check) {
				populateFarmers(daftarRS);
				jsonArrayToBePutInSavedInstance(daftar_rs);
			}
		}
	}

	/**
	 * Each call starts a separate load task. A null entry inside one array can therefore start
	 * several of them.
	 */
	private void goBackHome() {
		new LoadDaftarRumahSakitActivity().execute(url_daftar_rs);
	}
}
