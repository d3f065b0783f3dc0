/*
 * Lets the user pick a district and then a market, with both lists coming from the server, and
 * stores the choice in the local markets database. onCreate starts GetAllDistricts with the
 * districts URL. On success that fills categoryArrList and districtAndId, and connected() builds
 * the district spinner. Picking a district reruns the task with the markets URL and the district's
 * id, which fills marketArrList for marketsOfDistrict(). The task's doInBackground writes the
 * shared fields check and flag, and onPostExecute reads them to choose the next UI step, so each
 * run must finish before its result is used.
 */
package com.renrefen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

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

public class SelectDistrictAndMarket extends Activity {

	private static final String TAG_SUCCESS = "success";
	JSONParser jParser = new JSONParser();
	JSONParser jsonParser = new JSONParser();
	JSONObject json;
	String jsondata;
	String get_all_districts = Constants.SERVER + "/renrefen/get_all_districts.php";
	String get_markets_for_selected_districts = Constants.SERVER + "/renrefen/get_markets_of_selected_district.php";
	Button continueButton,allProducts;
	/**
	 * Keep the last arrays parsed from the district and market responses.
	 */
	JSONArray category = null,markets=null;;
	Spinner district_spinner,market_spinner;
	/**
	 * Static lists rebuilt by the task on each successful response and read by the spinner
	 * adapters and listeners.
	 */
	static List<String> categoryArrList,marketArrList;
	/**
	 * Maps each district name to its server id. It is never cleared, so names add up across runs,
	 * and a repeated name keeps the last id seen.
	 */
	HashMap<String,String>districtAndId = new HashMap<String,String>();
	/**
	 * Set by doInBackground and read by onPostExecute. It is true whenever a JSON object came
	 * back, even if success was not 1 or parsing failed.
	 */
	boolean check = false;
	public static String selected_market;
	static String selected_district;
	String id_Of_District;
	/**
	 * Source for the adapter that noMarkets() uses to blank the market spinner. This class never
	 * adds to it.
	 */
	static List<String> noMarketArrList = new ArrayList<String>();
	String MARKET = "market";
	Intent goToSelectMarketScreen,goToAllProductsIntent,goToNoInternetConn;
	private ProgressDialog mProgressDialog;
	String DISTRICT = "district";
	/**
	 * Tells onPostExecute which response was parsed: 1 means districts, 2 means markets. It is reset
	 * to 0 before each request and set only on a success response.
	 */
	private int flag;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // show the loading layout while the districts are fetched
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       setContentView(R.layout.district_market_defualt);
       
       // Built up front so any failed fetch can open the no-connection screen at once.
       goToNoInternetConn = new Intent(this,NoInternetConnectionForSelectDistrictMarket.class);
       goToNoInternetConn.putExtra("whichClassToCall", 1);
       
       // The progress dialog covers the loading layout until connected() swaps in the selection
       // layout.
       new GetAllDistricts().execute(get_all_districts);
       
    }

    /**
     * Stores the chosen district and market in the local database
     */
	private void addUserToMySqliteDb(){

		// Inserting row in users table
		DatabaseHandlerMarkets db = new DatabaseHandlerMarkets(getApplicationContext());

		db.resetTables();
		// ProductsSoldInLocalMarket later reads this market back through getUserDetails() under
		// the "market" key to request its product list.
		db.addUser(selected_district, selected_market);
		
		
}

/**
 * Runs only from onPostExecute when flag is 1, so categoryArrList has just been built. The market
 * spinner and continue button start disabled until a district with markets is chosen.
 */
public void connected(){
	setContentView(R.layout.select_district_and_market);
	
	continueButton = (Button)findViewById(R.id.select_district_market_button_continue);
	
	// disable the button and only enable it when the market is chosen
	continueButton.setEnabled(false);

	allProducts = (Button)findViewById(R.id.all_produce_district);
	
	market_spinner = (Spinner)findViewById(R.id.spinner_market);
	
	market_spinner.setEnabled(false);
	market_spinner.setClickable(false);
	
	district_spinner = (Spinner)findViewById(R.id.spinner_district);
    AlertDialog.Builder adb=new AlertDialog.Builder(this);
    
    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_item, categoryArrList);

    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    
    district_spinner.setAdapter(spinnerAdapter);
    
    // A Spinner also reports its first item once the adapter is set, so this listener runs at
    // least once without a tap.
    district_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {

        	selected_district = categoryArrList.get(position).toString();
        	
        	// get id of the district from the map
        	id_Of_District=districtAndId.get(selected_district);
        	Log.i("District and its id",""+selected_district+""+id_Of_District+"");
        	
        	// "Select District" is the placeholder entry. Any other name starts a market fetch,
        	// and a new task object is made each time because an AsyncTask runs only once.
        	if(!selected_district.equals("Select District")){
            new GetAllDistricts().execute(get_markets_for_selected_districts); 
        	}else{
        	noMarkets();
        	}
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    });
 
    allProducts.setOnClickListener(goToAllProducts);

    continueButton.setOnClickListener(goToLocalMarket);
    
    // Create an intent to be called once a market is chosen
    goToSelectMarketScreen = new Intent(this,MainActivityMain.class);
    
    // Create an intent to be called if user wants to see all products
    goToAllProductsIntent = new Intent(this, AllProducts.class);

}
/**
 * Runs when flag is 2. It replaces the market adapter, then turns the continue button off until a
 * real market is picked.
 */
private void marketsOfDistrict(){
	
	ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_item, marketArrList);

    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
    // The spinner exists only after connected() has set the selection layout.
    if(market_spinner != null){
    market_spinner.setAdapter(spinnerAdapter);
    }else{
    finish();
    Intent intent = new Intent(SelectDistrictAndMarket.this,HomeScreen.class);
    startActivity(intent);
    }
    
    market_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {

        	
        	selected_market = (String) parent.getItemAtPosition(position);
        	
        	// The "Select Market" placeholder keeps continue off. Any other entry turns it on.
        	if(selected_market.equals("Select Market")){
        		continueButton.setBackgroundResource(R.drawable.continue_sign_up_button);
        		continueButton.setEnabled(false);

        	}else{
        	// enable the continue button once a market is chosen
        		continueButton.setBackgroundResource(R.drawable.continue_sign_up_button_enabled);
        	continueButton.setEnabled(true);
        	}
        	
        	
        	Log.i("District and its id",""+selected_market+"");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    });
    
    // Resets the button for the new list. The spinner's first-item callback runs the listener
    // above, which decides the final state.
    continueButton.setBackgroundResource(R.drawable.continue_sign_up_button);
	continueButton.setEnabled(false);
	
	market_spinner.setEnabled(true);
	market_spinner.setClickable(true);
}

/**
 * Empties and locks the market spinner. It runs when the placeholder district is chosen, or when a
 * response did not report success.
 */
private void noMarkets(){
	ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_item, noMarketArrList);

    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    market_spinner.setAdapter(spinnerAdapter);
    
    continueButton.setEnabled(false);

	
	market_spinner.setEnabled(false);
	market_spinner.setClickable(false);
}

/**
 * finish() after starting the error screen removes this screen from the back stack.
 */
private void noInternetConnection(){
	startActivity(goToNoInternetConn);
	
	finish();

}

@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	
	View.OnClickListener goToLocalMarket = new View.OnClickListener() {
		public void onClick(View v) {
			// The database write comes first so MainActivityMain and its fragments can read the
			// chosen market.
			addUserToMySqliteDb();
			startActivity(goToSelectMarketScreen);
		}
	};
	

	View.OnClickListener goToAllProducts = new View.OnClickListener() {
		public void onClick(View v) {
			
			
				startActivity(goToAllProductsIntent);
				
			}
				
	};
    /**
     * Serves both endpoints. The URL passed to execute() is compared with the two fields to choose
     * the request parameters and the parser.
     */
    private class GetAllDistricts extends AsyncTask<String, Void, String> {
    	
		protected void onPreExecute() {
		    super.onPreExecute();
		    // Cleared so a flag left by an earlier run cannot pick the wrong UI step if this
		    // response fails.
		    flag = 0;
		    mProgressDialog = new ProgressDialog(SelectDistrictAndMarket.this);
	        mProgressDialog.setIndeterminate(false);
	        mProgressDialog.setCancelable(false);
	        mProgressDialog.setMessage("Just a moment...");
	        mProgressDialog.show();
		   }
		@Override
		protected String doInBackground(String... url_data) {
			String whatToReturn = null;
			String url_get_all_data = url_data[0];
			
			ConnectivityManager cm =
	                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
	        
	        // If no internet connection then throw an error screen
	        if(netInfo != null && netInfo.isConnected()){
				// A device link alone is not enough. Only a 200 from this probe, which has a
				// 3-second connect timeout, counts as online.
				try {
					URL url = new URL("http://www.google.com");
					HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
					urlc.setConnectTimeout(3000);
					urlc.connect();
					if (urlc.getResponseCode() == 200) {
						Log.i(url_get_all_data,"inside 1...");
		    // Pass the parameters specific to the 
		    // required URL.
	
		    List<NameValuePair> params = new ArrayList<NameValuePair>();
		    
		    // The districts request sends no parameters. The markets request sends district_id,
		    // which is taken from districtAndId when the district was picked.
		    if(url_get_all_data.equals(get_all_districts)){
		    try{
		    	json = jParser.makeHttpRequest(url_get_all_data, "GET", params);
		    }catch(Exception e){
		    	e.printStackTrace();
		    	check=false;
		    	 // A request failure is reported as no connection, because check is false.
		    	 return "";
		    }
		    }else{
		    	try{
		    	params.add(new BasicNameValuePair("district_id",
						id_Of_District));
		    	json = jParser.makeHttpRequest(url_get_all_data, "GET", params);
		    	}catch(Exception e){
		    		e.printStackTrace();
		    		check=false;
		    		 return "";
		    	}
		   
		    }
		    if (json!=null) {
				// get districts or markets from the server --> you
				// get a jsonObject with a constant key
				// and one jsonArray from it

				// Check your log cat for JSONObject
				Log.i("Daftar Rumah Sakit: ", json.toString());

				try {
					// the success tag is for confirm successful
					// response from server
					int success = json.getInt(TAG_SUCCESS);

					// Any other value leaves flag at 0, so onPostExecute falls through to
					// noMarkets().
					if (success == 1) {

						if (url_get_all_data.equals(get_all_districts)) {
							
							flag=1;
						    category = json.getJSONArray("category");
							Log.i("category: ", category.toString());
							
							categoryArrList = new ArrayList<String>();
							
							
							
							// For example, [{"name":"Alpha","id":"3"}] gives categoryArrList
							// ["Alpha"] and adds Alpha→3 to districtAndId.
							for (int j = 0; j < category.length(); j++) { 
								
								JSONObject c = category.getJSONObject(j);
								
								// Storing each json item in variable
								String category = c.getString("name");
								String id = c.getString("id");
								
								districtAndId.put(category, id);

								categoryArrList.add(category);
							}
							Log.i("ArrayList",""+categoryArrList+"");

							Log.i("Map",""+districtAndId+"");
							
						}else if(url_get_all_data.equals(get_markets_for_selected_districts)){
								flag=2;
								markets = json.getJSONArray("markets");
								Log.i("markets: ", markets.toString());
								
								// A fresh list replaces the previous district's markets instead of
								// adding to them.
								marketArrList = new ArrayList<String>();
								
								for (int j = 0; j < markets.length(); j++) { 
									
									JSONObject c = markets.getJSONObject(j);
									
									// Storing each json item in variable
									String market = c.getString("name");
									
									
									marketArrList.add(market);
									
									
								
								}
									Log.i("marketArrList",""+marketArrList+"");

						}
					}

				} catch (JSONException e) {
					// flag may already be 1 or 2 here with a partly filled list, and check is
					// still set to true below.
					e.printStackTrace();
					}

				// a response arrived from the server
				check=true;
			}else{
				check=false;
			}
					} else {
						// catch the bad response
						check=false;
					
					}
				} catch (MalformedURLException e1) {
					check=false;

				} catch (IOException e) {
					check=false;
					e.printStackTrace();
					
				}

			} else {
				check=false;
			}
			// On the normal path this returns null. The early returns give "". onPostExecute does
			// not use either value for its choice.
			return whatToReturn;
			
		}
		
		@Override
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			jsondata=result;
			
			// Close progress dialog
            if (mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
				
				// check false opens the no-connection screen. Flag 1 builds the district screen,
				// flag 2 fills the markets, and flag 0 blanks the market spinner if it exists.
				if(check){
			    	if(flag==1){
			    		connected();
			    	}else if(flag==2){
			    		marketsOfDistrict();
			    	}else if(market_spinner != null){
			    		noMarkets();
			    	}
					
				}else{
					noInternetConnection();
				}
			}
		}
    }
}
