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
 * List fragment for farmers' produce. It fetches listings for the user's market and hands the list
 * and the clicked position to the hosting activity.
 */
public class FarmersTradingFragment extends ListFragment implements
		View.OnClickListener {

	JSONParser jParser = new JSONParser();
	JSONArray newJArray;
	public ArrayList<HashMap<String, String>> daftarRS;
	String pro;

	// url to get all products list
	private static String url_daftar_rs = Constants.SERVER + "/renrefen/farmers_trading.php";

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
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
	public static final String TAG_TOTAL = "total";
	public static final String TAG_EXPIRY_DATE = "expiry_date";

	// products JSONArray
	JSONArray daftar_rs = null;
	JSONArray category = null;

	ListView list;
	ListAdapterMain adapter;
	Button ButttonInputRumahSakit;
	JSONArray savedJoson = new JSONArray();
	// all products Arraylist loaded from JSON
	static List<String> categoryArrList;
	static ArrayList<HashMap<String, String>> fromJsonToArraylist;
	static ArrayList<HashMap<String, String>> savedInstanceDaftars;
	String selectedMarket;
	String MARKET = "market";
	boolean check = false;
	ConnectivityManager cm;
	HashMap<String, String> selleRDetails;
	DatabaseHandlerMarkets db;
	int position;
	// true while the list comes from a fresh fetch rather than from saved state
	boolean checkIfFisrtTmeToLoadFragment = true;

	// Callback
	OnFarmersProductClicked mCallback;
	// callback to listener

	public interface OnFarmersProductClicked {
		public void onFarmersProductListSelected(ArrayList<HashMap<String, String>> products,int position);
	}

	// Container Activity must implement this interface
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The host activity must implement OnFarmersProductClicked. Otherwise the cast fails
			// and is rethrown with the activity's name.
			mCallback = (OnFarmersProductClicked) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "Must implement on ..listener");
		}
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

		// These fields must exist before the fetch below starts, because the background task reads
		// cm and db and appends to daftarRS.
		daftarRS = new ArrayList<HashMap<String, String>>();
		fromJsonToArraylist = new ArrayList<HashMap<String, String>>();
		db = new DatabaseHandlerMarkets(getActivity().getApplicationContext());
		cm = (ConnectivityManager) this.getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);

		// With no saved state the list comes from the network; otherwise it is rebuilt from the
		// JSON text stored under "products".
		if (savedInstanceState == null) {
			checkIfFisrtTmeToLoadFragment = true;
			// fresh fetch of daftar rumash sakit
			new LoadDaftarRumahSakitActivity()
					.execute(new String[] { url_daftar_rs });

		} else {
			checkIfFisrtTmeToLoadFragment = false;
			// retreive
			String jaysonArray = (String) savedInstanceState
					.getSerializable("products");
			// A missing or empty saved string falls back to a fresh fetch.
			if (jaysonArray != null && !jaysonArray.isEmpty()) {

				try {
					newJArray = new JSONArray(jaysonArray);
					// Rows are appended to fromJsonToArraylist. If parsing stops on an error, the
					// rows added before it stay in the list.
					convertJsonarrayToArraylist(newJArray);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// An empty result, such as a saved "[]" from before any fetch completed, also
				// falls back to a fresh fetch.
				if (!fromJsonToArraylist.isEmpty()) {
					// if the arraylist is not empty
					populateFarmers(fromJsonToArraylist);
				} // if is ends here
				else {
					goBackHome();
				}

			}// end of 2nd if
			else {
				goBackHome();
			}
		} // CLOSING savedinstance is null

	}

	/**
	 * Stores the last fetched array as text, which onCreate parses back. savedJoson starts as an
	 * empty array, so saving before a fetch completes writes "[]".
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (savedJoson != null) {
			outState.putSerializable("products", savedJoson.toString());

		} else {
			// savedJoson is null when the last completed fetch produced no array. Nothing is
			// stored then, and a new fetch starts.
			goBackHome();
		}
	}

	// save the reference of this json and store it
	private void jsonArrayToBePutInSavedInstance(JSONArray json) {
		// Keeps a reference to the array, not a copy.
		savedJoson = json;
	}

	/**
	 * Replaces the daftarRS field, which click handling reads. The adapter is built on the UI
	 * thread, and nothing is shown while the fragment is detached.
	 */
	public void populateFarmers(ArrayList<HashMap<String, String>> daftarRS) {
		this.daftarRS = daftarRS;
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					/**
					 * Updating parsed JSON data into ListView
					 * */

					adapter = new ListAdapterMain(FarmersTradingFragment.this
							.getActivity(), daftarRS,
							FarmersTradingFragment.this);
					// updating listview
					setListAdapter(adapter);
				}
			});
		}

	}

	/**
	 * Appends one map per object to fromJsonToArraylist and never clears it. The keys match the
	 * ones the network task writes, so both lists hold maps of the same shape.
	 */
	public void convertJsonarrayToArraylist(JSONArray jsonArray) {

		if (jsonArray != null) {

			try {

				// looping through all products
				for (int x = 0; x < jsonArray.length(); x++) {
					JSONObject c = jsonArray.getJSONObject(x);
					if (c != null) {

						// Storing each json item in variable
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
						String phone_number = c.getString("phone_number");
						String added = c.getString("added");
						String district_name = c.getString("district_name");
						String name = c.getString("name");
						String seller_type = c.getString("seller_type");
						String market_name = c.getString("market_name");

						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						map.put(FarmersTradingFragment.TAG_ID, id);
						map.put(FarmersTradingFragment.TAG_PRODUCT, product);
						map.put(FarmersTradingFragment.TAG_LINK_IMAGE,
								link_image);
						map.put(FarmersTradingFragment.TAG_CATEGORY, category);
						map.put(FarmersTradingFragment.TAG_FEATURE_ONE,
								feature_one);
						map.put(FarmersTradingFragment.TAG_FEATURE_TWO,
								feature_two);
						map.put(FarmersTradingFragment.TAG_FEATURE_THREE,
								feature_three);
						map.put(FarmersTradingFragment.TAG_DESCRIPTION,
								description);
						map.put(FarmersTradingFragment.TAG_QUANTITY, quantity);
						map.put(FarmersTradingFragment.TAG_UNIT_PRICE,
								unit_price);
						map.put(FarmersTradingFragment.TAG_TOTAL, total);
						map.put(FarmersTradingFragment.TAG_EXPIRY_DATE,
								expiry_date);
						map.put("phone_number", phone_number);
						map.put("added", added);
						map.put("district_name", district_name);
						map.put("name", name);
						map.put("seller_type", seller_type);
						map.put("market_name", market_name);

						// adding HashList to ArrayList
						fromJsonToArraylist.add(map);
					} else {
						goBackHome();
					}

				} // closing for loop
			} // closing try
			catch (JSONException e) {
				e.printStackTrace();
			}
		}// closing first if

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		// Set the item as checked to be highlighted when in two-pane layout
		getListView().setItemChecked(position, true);

		// The list read here must be the one that was filled: a fresh fetch fills daftarRS, and a
		// restore fills fromJsonToArraylist. position indexes into that list.
		if (checkIfFisrtTmeToLoadFragment) {
			// if =first ever time to load fragment
			if (daftarRS.size() > 0) {
				// Set before the callback so the details screen can read the same list.
				FarmerTradingProductDetails.data = daftarRS;
				mCallback.onFarmersProductListSelected(daftarRS, position);
			} else {
				goBackHome();
			}
		} else {
			// if it is after configuration change
			if (fromJsonToArraylist.size() > 0) {

				// set the fromJsonarrayoArraylist as the value to be stored
				FarmerTradingProductDetails.data = fromJsonToArraylist;
				mCallback.onFarmersProductListSelected(fromJsonToArraylist,
						position);
			} else {
				goBackHome();
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Background Async Task to Load all product by making HTTP Request
	 * */
	class LoadDaftarRumahSakitActivity extends
			AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * getting All products from url
		 * */
		protected String doInBackground(String... sUrl) {
			// Check if internet link is available
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// Fetching needs an active connection and a 200 response from a probe request with a
			// 3-second connect timeout; otherwise check is false and nothing is shown.
			if (netInfo != null && netInfo.isConnected()) {
				try {
					URL url = new URL("http://www.google.com");
					HttpURLConnection urlc = (HttpURLConnection) url
							.openConnection();
					urlc.setConnectTimeout(3000);
					urlc.connect();
					if (urlc.getResponseCode() == 200) {
						// your code when connection is AVAILABLE

						// Building Parameters
						Log.i(url_daftar_rs, "inside 0...");

						// GET MARKET FROM DATABASE
						selleRDetails = db.getUserDetails();
						// The market stored in the local user details is sent as the "market"
						// query parameter.
						selectedMarket = selleRDetails.get(MARKET);

						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair(MARKET,
								selectedMarket));
						JSONObject json = jParser.makeHttpRequest(
								url_daftar_rs, "GET", params);
						// Check your log cat for JSON reponse
						Log.d("Daftar Rumah Sakit: ", json.toString());
						try {
							int success = json.getInt(TAG_SUCCESS);

							// Rows are added only when success is 1. Any other value still sets
							// check, so onPostExecute shows whatever daftarRS already holds.
							if (success == 1) {
								daftar_rs = json.getJSONArray(TAG_DAFTAR_RS);
								Log.i("jsonArray", "" + daftar_rs);
								// looping through all products
								for (int x = 0; x < daftar_rs.length(); x++) {
									JSONObject c = daftar_rs.getJSONObject(x);
									Log.i("JSONObject", "" + c);

									// Storing each json item in variable
									String id = c.getString(TAG_ID);
									String product = c.getString(TAG_PRODUCT);
									String link_image = c
											.getString(TAG_LINK_IMAGE);
									String category = c.getString(TAG_CATEGORY);
									String feature_one = c
											.getString(TAG_FEATURE_ONE);
									String feature_two = c
											.getString(TAG_FEATURE_TWO);
									String feature_three = c
											.getString(TAG_FEATURE_THREE);
									String description = c
											.getString(TAG_DESCRIPTION);
									String quantity = c.getString(TAG_QUANTITY);
									String unit_price = c
											.getString(TAG_UNIT_PRICE);
									String total = c.getString(TAG_TOTAL);
									String expiry_date = c
											.getString(TAG_EXPIRY_DATE);
									String phone_number = c
											.getString("phone_number");
									String added = c.getString("added");
									String district_name = c
											.getString("district_name");
									String name = c.getString("name");
									String seller_type = c
											.getString("seller_type");
									String market_name = c
											.getString("market_name");

									// creating new HashMap
									HashMap<String, String> map = new HashMap<String, String>();

									// adding each child node to HashMap key =>
									// value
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
									map.put("phone_number", phone_number);
									map.put("added", added);
									map.put("district_name",
											district_name);
									map.put("name", name);
									map.put("seller_type",
											seller_type);
									map.put("market_name",
											market_name);

									// adding HashList to ArrayList
									daftarRS.add(map);

								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}// closing catching exception

						// Set even when parsing threw, so a partly filled list is still shown.
						check = true;

					} else {
						// your code when NO connection
						check = false;
					} // end of other else
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				// your code when NOT Connected
				check = false;
			} // else ends here
			// The result is passed to onPostExecute through the check, daftarRS and daftar_rs
			// fields, not through this return value.
			return null;
		}

		protected void onPostExecute(String file_url) {
			// Runs on the UI thread after doInBackground returns.
			if (check) {

				// update arraylist savedarray in on save instace state
				// becouse here you are not retreiving from db to arraylist
				populateFarmers(daftarRS);
				// This array becomes what onSaveInstanceState writes.
				jsonArrayToBePutInSavedInstance(daftar_rs);

			}

		}

	}

	/**
	 * Starts a new fetch and marks the data as freshly fetched, so clicks read daftarRS.
	 */
	private void goBackHome() {
		checkIfFisrtTmeToLoadFragment = true;
		// fresh fetch of daftar rumash sakit
		new LoadDaftarRumahSakitActivity().execute(new String[] { url_daftar_rs });

	}

}
