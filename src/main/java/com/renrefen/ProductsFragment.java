/*
 * Fetches the local-market product price list from the server and shows it as table rows under a
 * header row. onCreate starts the background task only on first creation, and onCreateView builds
 * the header and keeps the table in tl. The task's onPostExecute stores the downloaded array in
 * savedJoson and adds its rows. onSaveInstanceState writes savedJoson as text, and on recreation
 * onActivityCreated parses that text and rebuilds the rows without a new request.
 * localMarketProducts needs tl to be set, so it must run after onCreateView.
 */
package com.renrefen;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renrefen.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsFragment extends Fragment{
	
	SaveProductsLocalMarket localProduct;

	JSONParser jParser = new JSONParser();

	private ProgressDialog pDialog;

	/**
	 * Written by the background thread in doInBackground and read in onPostExecute on the UI
	 * thread.
	 */
	boolean check = false;

	// url daftar single rs
	private static String url_markets_rs = Constants.SERVER + "/market/local_market_products.php";

	// Products JSONArray
	JSONArray daftar_rs = null;
	JSONArray daftar_rsTwo = null;
	JSONArray newJArray;
	/**
	 * Starts empty, so first-time onActivityCreated adds no rows and a save before the download
	 * finishes writes "[]".
	 */
	JSONArray savedJoson = new JSONArray();

	// TAG FOR Json
	public static final String TAG_DAFTAR_RS = "daftar_rs";
	public static final String TAG_ID = "id";
	public static final String TAG_PRODUCE = "produce";
	public static final String TAG_LOCAL_NAME = "local_name";
	public static final String TAG_WEIGHT = "weight";
	public static final String TAG_UNIT = "unit";
	public static final String TAG_PRICE = "price";
	public static final String TAG_SUCCESS = "success";

	static ArrayList<HashMap<String, String>> daftarRS;

	/**
	 * tl is the products_table of the inflated layout, and every header and product row is added
	 * to it.
	 */
	TableLayout tl, t1;

	/**
	 * Runs across every call to localMarketProducts on this instance and sets row colours and view
	 * ids; for example, at count 0 the row gets id 100 and its cells 201, 202, 203 and 205.
	 */
	Integer count = 0;
	String pro;

	/**
	 * Kept for getLayoutInflater when rows are built later inside localMarketProducts.
	 */
	Bundle saved;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Keeps this instance across activity recreation, so fields such as savedJoson and count
		// live on alongside the saved bundle.
		setRetainInstance(true);
		
		saved = savedInstanceState;
		View view=inflater.inflate(R.layout.agric_tool_details,container, false);
		tl = (TableLayout) view.findViewById(R.id.products_table);

		TableRow tr_head = new TableRow(getActivity());
		// The header uses fixed ids 10 and 20–24, while product rows start at 100 and 201.
		tr_head.setId(10);
		tr_head.setBackgroundColor(Color.BLACK);
		tr_head.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT));

		TextView product_name = new TextView(getActivity());
		product_name.setId(20);
		product_name.setText("Produce");
		product_name.setTextColor(Color.WHITE);
		product_name.setPadding(5, 5, 5, 5);
		tr_head.addView(product_name);

		TextView local_name = new TextView(getActivity());
		local_name.setId(21);
		local_name.setText("LocalName");
		local_name.setTextColor(Color.WHITE);
		local_name.setPadding(5, 5, 5, 5);
		tr_head.addView(local_name);

		TextView weight = new TextView(getActivity());
		weight.setId(22);
		weight.setText("Unit Mesure");
		weight.setTextColor(Color.WHITE);
		weight.setPadding(5, 5, 5, 5);
		tr_head.addView(weight);

		TextView price = new TextView(getActivity());
		price.setId(24);
		price.setText("Price(Ugx)");
		price.setTextColor(Color.WHITE);
		price.setPadding(5, 5, 5, 5);
		tr_head.addView(price);

		tl.addView(tr_head, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		
		Log.i("populate", ""+daftar_rs);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setRetainInstance(true);
		
		// With no saved state, this shows savedJoson, which holds rows only if a download has
		// already finished; otherwise onPostExecute adds them later.
		if (savedInstanceState==null) {
			
			localMarketProducts(savedJoson);
			
		}
		else{
			// Reads the JSON text that onSaveInstanceState stored under "localProduct"; if parsing
			// fails, the error is only printed and the table keeps only its header.
			String jaysonArray = (String) savedInstanceState.getSerializable("localProduct");
				
			try {
				newJArray = new JSONArray(jaysonArray);
				
				localMarketProducts(newJArray);
				
			
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		}
		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	class LoadDaftarRumahSakitActivity extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... resulte) {
			
			int no=1;
			
			if(no==1){
				
					int no0 = 1;
					if (no0 == 1) {
						Log.i(url_markets_rs, "inside 0...");

						// Building Parameters
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// getting JSON string from URL
						JSONObject json = jParser.makeHttpRequest(
								url_markets_rs, "GET", params);

						// Check your log cat for JSON reponse
						Log.d("Daftar Rumah Sakit: ", json.toString());

						// A success value other than 1 leaves daftar_rs null; with 1, the array is
						// kept and the loop only logs each object.
						try {
							// Checking for SUCCESS TAG
							int success = json.getInt(TAG_SUCCESS);

							if (success == 1) {

								// products found
								// Getting Array of Products
								daftar_rs = json.getJSONArray(TAG_DAFTAR_RS);
								Log.i("jsonArray", "" + daftar_rs);
								for (int x = 0; x < daftar_rs.length(); x++) {
									JSONObject c = daftar_rs.getJSONObject(x);
									Log.i("JSONObject", "" + c);

									}
								

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

							
							// Set after the try whatever the response was, so onPostExecute also
							// needs daftar_rs to be non-null before it shows anything.
							check = true;
						
					} else {
						check = false;
					}
				}
				else {
				check = false;
			}
			return null;
		}

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String file_url) {
			
			if (check==true && daftar_rs != null) {
				// The downloaded array replaces savedJoson and its rows are added to the table.
				jsonArrayToBePutInSavedInstance(daftar_rs);
				// When the fragment is detached, no rows are built, but savedJoson already holds
				// the array, so it is still saved.
				if (getActivity() != null) {
					localMarketProducts(daftar_rs);
				}
				
		}
		
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState==null) {
			
			daftarRS = new ArrayList<HashMap<String, String>>();
			// Only a fresh start downloads; a recreated fragment rebuilds its rows from the saved
			// text in onActivityCreated.
			new LoadDaftarRumahSakitActivity().execute();
			
		}
		
	}
	
	@Override
	
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Stored as its JSON text, which onActivityCreated parses back into an array.
		outState.putSerializable("localProduct", savedJoson.toString());
		
	}
	
	private void jsonArrayToBePutInSavedInstance(JSONArray json){
		savedJoson = json;
	}
	
	private void localMarketProducts(final JSONArray json) {
		
		// Needs an attached activity; view changes are posted to the UI thread, and the Runnable
		// runs at once when this is already called from that thread.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// All entries share one try, so a missing key makes getString throw and stops the
				// remaining rows, while rows already added stay.
				try {
					// looping through All Products
					for (int x = 0; x < json.length(); x++) {
						JSONObject c = json.getJSONObject(x);
						Log.i("populate", ""+ c);
						String produce = c.getString(TAG_PRODUCE);
						String localName = c.getString(TAG_LOCAL_NAME);
						String weight = c.getString(TAG_WEIGHT);
						// The unit is read and discarded, but a missing "unit" key still throws
						// and ends the loop.
						c.getString(TAG_UNIT);
						String price = c.getString(TAG_PRICE);
			
			//creating new table row for every element in the table
											
											TableLayout.LayoutParams tableRowParams=new TableLayout.LayoutParams
											(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);

											int lMargin = 10;
											int tMargin = 2;
											int rMargin = 10;
											int bMargin = 20;

											tableRowParams.setMargins(lMargin, tMargin, rMargin, bMargin);

									// The row layout is inflated without being attached to tl; the
									// TableRow with id trow inside it is added to tl further down.
									LayoutInflater inflater = getLayoutInflater(saved);

									View row = inflater.inflate(R.layout.row,
											tl, false);

									TableRow tr = (TableRow) row.findViewById(R.id.trow);

									// Odd counts give dark rows and even counts give gray, so rows
									// alternate across calls as well.
									if (count % 2 !=0) { 
										tr.setBackgroundColor(Color.parseColor("#262626"));
									}
									else {
										tr.setBackgroundColor(Color.GRAY);
									}
									
									tr.setId(100 + count);

									TextView producetv = new TextView(getActivity());

									producetv.setId(201 + count);
									producetv.setText(produce);
									producetv.setPadding(2, 0, 5, 0);
									producetv.setTextColor(Color.WHITE);
									
									tr.addView(producetv);

									TextView local_nametv = new TextView(getActivity());

									local_nametv.setId(202 + count);
									local_nametv.setText(localName);
									local_nametv.setTextColor(Color.WHITE);
									local_nametv.setGravity(Gravity.CENTER);

									tr.addView(local_nametv);
															

									TextView weighttv = new TextView(getActivity());

									weighttv.setId(203 + count);
									weighttv.setText(weight);
									weighttv.setGravity(Gravity.CENTER);
									weighttv.setPadding(2, 0, 5, 0);
									weighttv.setTextColor(Color.WHITE);

									tr.addView(weighttv);

									TextView pricetv = new TextView(getActivity());

									pricetv.setId(205 + count);
									pricetv.setText(price);
									pricetv.setPadding(10, 0, 0, 0);
									pricetv.setTextColor(Color.WHITE);

									tr.addView(pricetv);

									tl.addView(tr, new TableLayout.LayoutParams(
											TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

									// Moves on after each added row, so the next row gets new ids
									// and the other colour.
									count++;

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
			}
					});
			
			
		}

}
