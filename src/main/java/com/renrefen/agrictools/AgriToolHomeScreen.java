package com.renrefen.agrictools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Spinner;

import com.renrefen.HomeScreen;
import com.renrefen.JSONParser;
import com.renrefen.R;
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

/**
 * Hosts the category header and item list fragments and receives their callbacks.
 */
public class AgriToolHomeScreen extends ActionBarActivity implements AgriToolHeader.OnSearchButtonClicked, AgriToolListView.OnAgricItemClicked{
	
	//UI components
	Button continueButton;// 
	Spinner district_spinner; 
	Spinner market_spinner;
	
	//URLs and activity variables
	String id_Of_District;
	static String selected_district;
	static List<String> marketArrList;
	static List<String> categoryArrList;
	static List<String> noMarketArrList= new ArrayList<String>();
	/**
	 * Static and never cleared: each successful load adds or overwrites name-to-id pairs, and
	 * names from earlier loads stay.
	 */
	static HashMap<String, String> categoryId = new HashMap<String, String>();
	private static final String TAG_SUCCESS = "success";
	/**
	 * Holds the chosen list for the details screen; only the position travels in the intent.
	 */
	static ArrayList<HashMap<String, String>> data;
	
	//Intents
	Intent noConnection;
	Intent goToSelectMarketScreen;
	Intent goToNoInternetConn;
	public static String selected_market;
	
	private int flag;
    private ProgressDialog pDialog;
    
    private ProgressDialog mProgressDialog;
	String get_all_districts = Constants.SERVER + "/renrefen/agric_tool_categories.php";
	String jsondata;
	JSONParser jParser = new JSONParser();
	JSONParser jsonParser = new JSONParser();
	JSONObject json;
	JSONArray category = null;
	private GetAllDistricts getAllDistrictsTask;
    JSONArray markets = null;	
	
    boolean check=false;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Done only on first creation; after recreation noConnection is null, which
		// noInternetConnection covers by building it on demand.
		if(savedInstanceState==null){
			noConnection = new Intent(this, NoInternetConnectionaAgriTool.class);
			getSupportActionBar().setTitle("Farm Inputs & Tools");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			
			if(Build.VERSION.SDK_INT<11){
				getSupportActionBar().setIcon(R.drawable.ic_previous_item); //Display this icon when its SDK version is lower than 11
				}
			
			}
		
		// Runs on every creation, including after a configuration change, so categories are
		// fetched again each time.
		getAllDistrictsTask = new GetAllDistricts();
		getAllDistrictsTask.execute(get_all_districts);	
	}
	
	/**
	 * The content view, and with it the header and list fragments, is created only after
	 * categories loaded, so the header finds the static lists filled.
	 */
	private void connected() {
		//set the content view
		setContentView(R.layout.agri_tool_home_screen);
		 
		
	}
	
	  
	public void noInternetConnection() {
		 if(noConnection==null){
			 noConnection = new Intent(this, NoInternetConnectionaAgriTool.class);
			}
	      startActivity(noConnection);
	      // Finished so Back from the offline screen does not return here.
	      finish();
		
	}
	
	
	//when category spinner is clicked
	
	@Override
	public void reloadListviewClassToDisplayChoosenCategory(String category_id) {
		//We first find out whether our AgricToolListView is already in memory
		//if so we call a method DisplayItemsOfChoosenCategory and pass the category id
		//otherwise we dynamically instantiate a AgricToolListView and pass the agric item category_id to it
		//in a Bundle and call setArguments (bundle) on the AgricToolListView 
		
		AgriToolListView agricToolListviewFrag =(AgriToolListView)
				getSupportFragmentManager().findFragmentById(R.id.agriToolListView);
		// Reuses the list fragment already in the container, otherwise creates one that gets the
		// id through its arguments.
		if(agricToolListviewFrag != null){
			//if the fragment is available in memory
			agricToolListviewFrag.displayItemsOfChoosenCategory(category_id);
		}
		else{
			AgriToolListView listViewFragment= new AgriToolListView();  
			 Bundle args= new Bundle(); //create a bundle
			 //place the agric tool's category_id in the bundle
			 args.putString("category_id", category_id);
			 listViewFragment.setArguments(args);
			 
			//replace the agriToolListView container with a fully configured AgriToolListView
			 FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			 
		
			 transaction.replace(R.id.agriToolListView, listViewFragment);
			 transaction.addToBackStack(null); //allows the user to return to the previous fragment by pressing the back button
			 transaction.commit(); //fire off the fragment transaction
		
			
		}
		
		
		
		
	}
	
	
	
	
	//when an agriculture item is clicked from the list view
	@Override
	public void onAgriToolItemListSelected(ArrayList<HashMap<String, String>> alldata, int listposition) {
		 // The fresh list is dropped at once; data ends up as the caller's own list, not a copy.
		 data= new ArrayList<HashMap<String, String>>(); 
		 
		 data= alldata;
		 Intent pass = new Intent(AgriToolHomeScreen.this, AgricToolItemDetails.class);
			pass.putExtra("position", listposition);
			startActivity(pass);
		
	}
	
	
	
	 
		 
		

			private class GetAllDistricts extends AsyncTask<String, Void, String>{
				
				@Override
				protected void onPreExecute(){
					super.onPreExecute();
					mProgressDialog = new ProgressDialog(AgriToolHomeScreen.this);
	                mProgressDialog.setCancelable(false);
	                mProgressDialog.setMessage("Just a moment...");
	                mProgressDialog.show();
				}

				@Override
				protected String doInBackground(String... url_data) {
				String whatToReturn= null;	
			
					ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
			        NetworkInfo netInfo = cm.getActiveNetworkInfo(); 
			        if (netInfo != null && netInfo.isConnected()) 
			        {  
			        	
			        	//check if we're really connected to the internet (not just connected to a network)
			        	 try {
					            // Probe of real internet access: a 3 second connect timeout, and
					            // only HTTP 200 counts as online.
					            URL url = new URL("http://www.google.com");
					            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
					            urlc.setConnectTimeout(3000);
					            urlc.connect();
					            if (urlc.getResponseCode() == 200) {
					                Log.i(get_all_districts, "inside 1...");
					              
					                List<NameValuePair> params = new ArrayList<NameValuePair>();	  
							        //getting JSON from URL with a GET request
									json= jParser.makeHttpRequest(get_all_districts, "GET", params);//returns a jsonobject format
							    
									//We are trying to convert the jsonobject back to a string to determine if there was error
									if(converJsonToString(json)){
									    Log.i("Daftar Rumah Sakit: ", json.toString());
										boolean loaded = false;
										try {
											//get the value with key success
											//such that we can check whether there was a problem retrieving categories from the database
								             int success = json.getInt(TAG_SUCCESS);
								             //if retrieval was successfull
								             if (success == 1) {
							                    	flag = 1; //
							                    	//the name of the array is category
							                    	category = json.getJSONArray("category"); 
							                    	Log.i("category: ", category.toString());
								                	//looping through all categories
							                    	categoryArrList = new ArrayList<String>();
														
														// Spinner order follows the order of the JSON array;
														// the list is rebuilt on each successful load.
														for (int i = 0; i < category.length(); i++) { 
														
																JSONObject c = category.getJSONObject(i);
																//Getting the category name and its id
																String category = c.getString("category");
																String id = c.getString("category_id");
																categoryId.put(category, id);//this maps the name of a category to its id
																
																
																categoryArrList.add(category);
													
																		}
													
													Log.i("ArrayList", categoryArrList.toString());
													Log.i("Map", categoryId.toString());
													loaded = true;

									     
								             }      
										} 
										catch (JSONException e) {
											e.printStackTrace();
									     }
										// Set only when success is 1 and every category parsed;
										// otherwise the offline screen opens.
										check = loaded;  
									}//end of if the jsonobject is not null
										
									else{
										check= false;  
					                  }
									
						        } else {
						            // data connection not found
					            	
					            	check= false;
						        }
							
					   } 
			        	 catch (MalformedURLException e1) {
					            // On these exceptions check keeps its value, false for a fresh
					            // activity, so the offline screen opens.
					            e1.printStackTrace();
					        } 
					        
			        	 catch (IOException e) {
					            e.printStackTrace();
					        }//end of checking if you're really connected to the internet
			        }//end of checking if you're connected to a network
			        else
			        { 
		        		check= false;
					} // this is called when there is no active network
				return whatToReturn;
		
			
		
		}

	
		
		@Override
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			jsondata=result;
		      // The dialog cannot be cancelled, so it is normally still showing when the task
		      // finishes.
		      if(mProgressDialog.isShowing()){
		        	mProgressDialog.dismiss();	
		        if(check){
		        	connected();	
		        }
		        else{
		        	//take user to the offline page
		        	noInternetConnection();
		      	  		
		        	}
		        }
		}
		
	}//end of GetAllDistricts
	
	/**
	 * True for any non-null object; a null one throws inside the try and yields false.
	 */
	public static boolean converJsonToString(JSONObject json) {
		boolean check=false;
		try {
			String str = json.toString(); //let's try to convert jsonobject to string
			if (str != null) {
				check=true;
			}
		} catch (Exception e) {
			check =false;
		}
		return check;
	}

	
	@Override
	protected void onDestroy() {
		if(getAllDistrictsTask != null){
			getAllDistrictsTask.cancel(true);
		}
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		
		case android.R.id.home:
			
			// App icon in action bar clicked; go home
		Intent upIntent = new Intent(this, HomeScreen.class);
		
		if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
			// This activity is NOT part of this app's task, so create a
			// new task
			// when navigating up, with a synthesized back stack.
			TaskStackBuilder.from(this)
			// Add all of this activity's parents to the back stack
			.addNextIntent(new Intent(this, HomeScreen.class))
			// Navigate up to the closest parent
			.addNextIntent(upIntent).startActivities();
			finish();
		} else {
			// This activity is part of this app's task, so simply
			// navigate up to the logical parent activity.
			NavUtils.navigateUpTo(this, upIntent);
		}
		return true;
		
		
		
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
