package com.renrefen;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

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

/*********************************************************
 * THIS CLASS FOR LISTING FARMER'S PRODUCTS.
 * IT HAS MULTIPLE OBJECTS,VARIABLES AND MEMBER FUNCTIONS 
 * *******************************************************/
public class AllProducts extends ListActivity {

	/**
	 * Shown by onPreExecute and dismissed in onPostExecute. It is not cancelable, so the user
	 * waits until loading ends.
	 */
	private ProgressDialog pDialog;
	
	JSONParser jParser = new JSONParser();
	
	static ArrayList<HashMap<String, String>> daftarRS;
	static ArrayList<HashMap<String, String>> fromJsonToArraylist;
	static ArrayList<HashMap<String, String>> savedInstanceDaftars;
	static List<String> categoryArrList;
    
	// url to get all Produce list
	private static String all_produce = Constants.SERVER + "/renrefen/all_produce.php";
    
    // JSON Node names
    public static final String TAG_PRODUCT = "produce";
    public static final String TAG_ID = "id";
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
    public static final String TAG_DAFTAR_RS = "daftar_rs";
    public static final String TAG_SUCCESS = "success";
    
	JSONArray daftar_rs = null;
	
	ListAdapterAllProduct adapter;
	
	ListView list;
	JSONArray category = null;
	
	
	//Declare an instance of the interface for this class..
	OnFarmersProductClicked  mCallback;
	Intent goToNoInternetConn;
	Button ButttonInputRumahSakit;
	
	ConnectivityManager cm;
	int position;
	JSONArray newJArray;
	JSONArray savedJoson = new JSONArray();
	
	boolean check = false;
	boolean checkIfFisrtTmeToLoadFragment = true;	
    String pro;
/* ******************************************************************************************************** 
 * CONTAINER FOR THE MEMBERS OF THIS ACTIVITY.
 * ********************************************************************************************************/
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
       
        //Set the title of this activity.
        setTitle("Farmers Trading");
        //Instantiate this Arraylist...
        daftarRS = new ArrayList<HashMap<String,String>>();
        // fromJsonToArraylist is static and replaced on every creation, so restored items never
        // pile onto an earlier instance's. convertJsonarrayToArraylist only appends.
        fromJsonToArraylist = new ArrayList<HashMap<String,String>>();
        
        goToNoInternetConn = new Intent(this, NoInternetConnectionForSelectDistrictMarket.class);
		//Assign an Integer to PASS to NoInternetConn activity..
		goToNoInternetConn.putExtra("whichClassToCall",3);
		
		//Get network info for the checking of internet connecttion...
		cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		
		
		// show the up indicator.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			// getActionBar exists only from Honeycomb on, hence the version check.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		/*
         * Initialize savedInstanceState for the first time here..
         * if savedInstanceState is null then check the internet connection by loading the json products
         * else retrive the data from that field and populate it to the ListView.
         * *  */
        if(savedInstanceState == null){
        	// This flag picks the list that onListItemClick passes on. It is daftarRS when the
        	// products came from the network, and fromJsonToArraylist when they were restored from
        	// saved state.
        	checkIfFisrtTmeToLoadFragment = true;
        	 //If savedInstane state is null then it is the first time that we came to check if our device is connected to the internet.
        	new LoadDaftarRumahSakitActivity().execute(all_produce);
        }
        else{
        	checkIfFisrtTmeToLoadFragment = false;
        	 // WE GOT SAVED DATA SO GET THEM TO POPULATE TO THE LIST VIEW..
        	
        	String jaysonArray = (String) savedInstanceState.getSerializable("products");
        	try {
        		
        		// With no saved products the screen is restarted through goBackHome.
        		if(jaysonArray != null){
        			newJArray = new JSONArray(jaysonArray);
        			//call the function that takes the json as argument and converts it to arrayList of hashMap.
        			convertJsonarrayToArraylist(newJArray);
        		}
        		else{
        			goBackHome();
        		}
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
        	
        	if (getApplication() != null){
        		runOnUiThread(new Runnable(){
        			@Override
        			public void run(){	
        				
        				// An empty list here restarts the screen instead of showing nothing. That
        				// includes the case where parsing failed on the first item.
        				if(!fromJsonToArraylist.isEmpty()){         	
        				       	// Populate the list of products in the ListView.
        			    	adapter = new ListAdapterAllProduct(AllProducts.this, fromJsonToArraylist, AllProducts.this);
        			    	setListAdapter(adapter);
        			    	}else{
        			    		goBackHome();
        			    	}
	        		  }
        	    });  		   	
        	}
        	else{
         		Intent restart = new Intent(this, ListActivity.class);
         		startActivity(restart);
        	}
	  }	
        
    }
    
   
    
    
    @Override
	public void onSaveInstanceState(Bundle outState){
		
		super.onSaveInstanceState(outState);
		
		// Save the loaded products as a JSON string.
		if(savedJoson != null){
		// savedJoson starts as an empty array, which a failed load leaves in place. The text is
		// stored under "products", the key onCreate reads back and parses again.
		outState.putSerializable("products", savedJoson.toString());
		
		}
		else{
			//GO BACK HOME..IF NOT INTENT THE APP WILL CLOSE..
			goBackHome();
		}
		
	}
	

/* ****************************************************************************************************************
     * THIS IS THE MEMBER FUNCTION FOR THIS ACTIVITY
   *****************************************************************************************************************/
    public void populateFarmers(JSONArray Joson){	
    	// Keeps the raw array for onSaveInstanceState. The adapter itself is built from daftarRS,
    	// which doInBackground filled from the same array. A failed load passes null.
    	if(Joson != null){
    		savedJoson = Joson;
    	}
    	if (getApplication() != null){
	    	 // When called from onPostExecute, which already runs on the UI thread, the block runs
	    	 // at once.
	    	 runOnUiThread(new Runnable(){
	        		 @Override 
	        		 public void run(){
	        		//Populate the ListView with images and text...	 
			       	adapter = new ListAdapterAllProduct(AllProducts.this, daftarRS,  AllProducts.this);
			       	setListAdapter(adapter);
	        		            	     
	        	    	}        			 
	           });
	    }
	    else{
	    	
	    	
	 		Intent restart = new Intent(this, ListActivity.class);
	 		startActivity(restart);
	 		
	    }
	}
    
    
	/*********************************************************
	 * THIS METHOD CONVERT JSONArray TO ARRAYLIST OF HASHMAP
	 **********************************************************/
	public void convertJsonarrayToArraylist(JSONArray j){
		
		if(j != null){
    		
    		try{ 
    			
    			// One map is made per array element, in the same order, so a ListView position is
    			// also an index into fromJsonToArraylist.
    			for(int x = 0; x < j.length(); x++){
    				
				JSONObject c = j.getJSONObject(x);
				//Check if comming json object is not null 
    			if(c != null)
    			{
    			// Storing each json item in variable
				String district_id = c.getString("id");
			    // The local names differ from the keys they hold; the keys below are the ones
			    // AllProductsDetails reads. getString throws on a missing key, so every item needs
			    // all eighteen fields.
			    String district_name = c.getString("produce");
			    String link_image = c.getString("link_image");
			    String ward_id = c.getString("category");
			    String ward_name = c.getString("feature_one");	
			    String dist_id = c.getString("feature_two");
			    String dist_name = c.getString("feature_three");
			    String dis_id = c.getString("description");
			    String qty = c.getString("quantity");
			    String price = c.getString("unit_price");
			    String texi_id = c.getString("total");
			    String texi_name = c.getString("expiry_date");
			    String phonenumber = c.getString("phone_number");
			    String add = c.getString("added");
			    String farmerId = c.getString("district_name");
			    String recepieId = c.getString("name");
			    String foodId = c.getString("seller_type");    			   
			    // This local hides the field pro, which is left untouched.
			    String pro = c.getString("market_name");										    
				
				// creating new HashMap..
				HashMap<String, String> map = new HashMap<String, String>();
				
				// adding each child node to HashMap key => value
				map.put(TAG_ID, district_id);
				map.put(TAG_PRODUCT, district_name);
				map.put(TAG_LINK_IMAGE, link_image);
				map.put(TAG_CATEGORY, ward_id);
				map.put(TAG_FEATURE_ONE, ward_name);			
				map.put(TAG_FEATURE_TWO, dist_id);
				map.put(TAG_FEATURE_THREE, dist_name);
				map.put(TAG_DESCRIPTION, dis_id);
				map.put(TAG_QUANTITY, qty);
				map.put(TAG_UNIT_PRICE, price);
				map.put(TAG_TOTAL, texi_id);
				map.put(TAG_EXPIRY_DATE, texi_name);
				map.put("phone_number", phonenumber);
				map.put("added", add);
				map.put("district_name", farmerId);
				map.put("name", recepieId);
				map.put("seller_type", foodId);
				map.put("market_name", pro);
				
				// adding HashList to ArrayList
				fromJsonToArraylist.add(map);
    			
    		    }
    			else{
    				goBackHome();
    			}
    			
    		  }
    			
    		}catch(JSONException e){			
				// A bad element ends parsing here; maps added before it stay in the list.
				e.printStackTrace();			
			}
				
		}	    	
    	else{	 			
    		goBackHome();
    	}
	
		
				
	}
	
	
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {	
    	
    	 // Highlight the selected item and open its details
    	super.onListItemClick(l, v, position, id);
  		getListView().setItemChecked(position, true); 
 		
    	
    	// Uses the list filled on this instance's path, as set in onCreate.
    	if(checkIfFisrtTmeToLoadFragment){
        	if(daftarRS != null){
        	
        	onFarmersProductListSelected(daftarRS, position);
        	}
        	else{
        		goBackHome();
        	}
        }
        else{
        	
        	if(fromJsonToArraylist != null){    	
        	onFarmersProductListSelected(fromJsonToArraylist, position);
        	}
        	else{
        		goBackHome();
        	}
        }
    	
	}	
    
    
       /**********************************************************************
        * THIS METHOD RECIEVES THE ARRAYLIST AND THE SELECTED POSITION
        * AND SENDS THEM TO THE ANOTHER ACTIVITY FOR DETAILS
        *************************************************************************/
       public void onFarmersProductListSelected(ArrayList<HashMap<String, String>> daftarRS, int position) {
    	   //we get an array list in parameter and position so we pass them to the
    	   // details activity...
    	   
    	AllProductsDetails.data = daftarRS;
       	// The list is handed over through the static field set above, not the Intent. Only the
       	// position travels as an extra, and it indexes into that list.
       	Intent intent = new Intent(this, AllProductsDetails.class);
       	  // Pass the position index to AllProductsDetails.class
       	  intent.putExtra("position", position);
       	  startActivity(intent);

       }
       
		@Override
		public void onResume(){
			super.onResume();
		}

   	private void noInternetConnection(){
   		// finish drops this screen from the back stack, since no products were loaded for it.
   		startActivity(goToNoInternetConn);
   		finish();
   	}
   	
   	@Override
   	public boolean onOptionsItemSelected(MenuItem item){
   		
   		boolean result;
   		
   		// handle item selection 		
   		switch (item.getItemId()){
   		case android.R.id.home:
   			
	            // Up always leads to HomeScreen. When this screen runs in another app's task, a
	            // new task with HomeScreen is built first.
	            Intent upIntent = new Intent(AllProducts.this, HomeScreen.class);
	    		if(NavUtils.shouldUpRecreateTask(AllProducts.this, upIntent)){
	    	            // This activity is NOT part of this app's task, so create a new task
	                    // when navigating up, with a synthesized back stack.
	    	            
	    	            TaskStackBuilder.from(AllProducts.this)
	                        // Add all of this activity's parents to the back stack
	                        .addNextIntent(new Intent(AllProducts.this, HomeScreen.class))
	                        // Navigate up to the closest parent
	                        .addNextIntent(upIntent)
	                        .startActivities();
	    	            finish();
	    	        }
	    	        else{
	    	            // This activity is part of this app's task, so simply
	                    // navigate up to the logical parent activity.
	    	            NavUtils.navigateUpTo(AllProducts.this, upIntent);
	    	        }
	    			result = true;
	    			break;
   		default:
   			result = super.onOptionsItemSelected(item);
   			break;
   		}
	
		return result;
	}
   	
   	/*********************************************************************
   	 * METHOD FOR GOING BACK HOME OR TO THE PREVIOUS ACTIVITY WHEN WE
   	 * ARE SUPPOSE TO *******************************************************/
   	private void goBackHome(){
   		// Despite the name, this finishes and restarts AllProducts itself. The new instance has no
   		// saved state, so it loads the products from the network again.
   		finish();
		Intent intent = new Intent(AllProducts.this, AllProducts.class);
		startActivity(intent);
   	}
	
	class LoadDaftarRumahSakitActivity extends AsyncTask<String, String, String>{
		  
	
				/***************** 
				 * THIS IS A MEMBER FUNCTIONS FOR LoadDaftarRumahSakitActivity CLASS */
		@Override
		 protected void onPreExecute() {
			
			 super.onPreExecute();
			 pDialog = new ProgressDialog(AllProducts.this);
			 pDialog.setMessage("Just a moment...");
			 pDialog.setIndeterminate(false);
			 pDialog.setCancelable(false);
			 pDialog.show();
		}
	 
	    
	    @Override
		 protected String doInBackground(String... sUrl) {

	        // cm is set in onCreate before the task starts, so it is available here.
	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
	        
	        //Do this only if there is connection and go to the internet..
	        if (netInfo != null && netInfo.isConnected()) {
	           try {
	                // The product request is sent only after this probe returns 200, using a 3000
	                // ms connect timeout. Any other code, or no active network, leaves check false
	                // and sends the user to the no-connection screen.
	                URL url = new URL("http://www.google.com");
	                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
	                urlc.setConnectTimeout(3000);
	                urlc.connect();
	                
	                if (urlc.getResponseCode() == 200) {
	                	
	                	Log.i(all_produce, "inside 0...");
	                	
	                	// Building Parameters
	                   	List<NameValuePair> params = new ArrayList<NameValuePair>();
	                   	//Get JSON String from the url.
	                   	JSONObject json = jParser.makeHttpRequest(all_produce, "GET", params);
	                   	
	                   	// Check your log cat for JSON response
	                   	Log.d("Daftar Rumah Sakit: ", json.toString());
	                   	
	                   	try {
	                   		
	                   		// Checking for SUCCESS TAG
	                   		int success = json.getInt(TAG_SUCCESS);
	                   		
	                   		
	                   		if (success == 1) {
	                   			
	                   			// Getting Array of daftar_rs
	                   			daftar_rs = json.getJSONArray(TAG_DAFTAR_RS);
	                   			// Kept in a field so onPostExecute can hand the raw array to
	                   			// populateFarmers for saving state.
	                   			Log.i("jsonArray", daftar_rs+"");
	                   			// looping through All Produce
	                   			for (int x = 0; x < daftar_rs.length(); x++) {
	                   				
	                   				JSONObject c = daftar_rs.getJSONObject(x);
	                   				Log.i("JSONObject", c+"");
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
	                   				map.put("district_name", district_name);
	                   				map.put("name", name);
	                   				map.put("seller_type", seller_type);
	                   				map.put("market_name", market_name);
	                   				
	                   				
	                   				// adding HashList to ArrayList
	                   				daftarRS.add(map);
	                   				
	                   			}
	                   		}
	                   		
	                   		
	                   	}catch(JSONException e){
	                   				e.printStackTrace();
	                   	}
	                   			
	                   	
	                      // check turns true whenever the probe answered 200. That holds even when
	                      // success was not 1 or the JSON failed to parse. daftar_rs is then null,
	                      // or set while daftarRS holds only the items read before the failure,
	                      // and onPostExecute still passes it to populateFarmers.
	                      check = true;
	                }
	                else {
	                    // Error response code: 
	                			check = false;
	                }
	           } catch (MalformedURLException e) {
	            	e.printStackTrace();
	            } catch (IOException e) {
	                // On an I/O failure check is left unchanged, so it stays false unless this
	                // instance set it earlier.
	                e.printStackTrace();
	            }
			}else {
			       // Not connected to internet
				  check = false;
	       }
           // The result is unused; onPostExecute reads the check and daftar_rs fields instead.
           return null;
			
	   }

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all products
			if(pDialog.isShowing()){
				 pDialog.dismiss();
				 
			}

			if(check){
				 populateFarmers(daftar_rs);
			}
			else{
				   noInternetConnection();
			}
		 }
		
		public void  SetListViewAdapter (ArrayList<HashMap<String, String>> daftarRS) {
	        adapter = new ListAdapterAllProduct(AllProducts.this, daftarRS, AllProducts.this);
	        list.setAdapter(adapter);
		}			
	}
	
/* ******************************************************************************************************** 
 * INTERFACE FOR COMMUICATING WITH THE NEXT FRAGMENT 
 * ********************************************************************************************************/
	public interface OnFarmersProductClicked{
		 
		public void onFarmersProductListSelected(ArrayList<HashMap<String, String>> arraylist, int position);
    
	}
	
}
