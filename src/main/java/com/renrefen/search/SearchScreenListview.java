package com.renrefen.search;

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
import android.widget.TextView;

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

/**
 * Search results for one category. A fresh load fills daftarRS from the server, and a restore
 * rebuilds fromJsonToArraylist from the saved JSON. checkIfFisrtTmeToLoadFragment records which of
 * the two lists is on screen.
 */
public class SearchScreenListview extends ListFragment implements View.OnClickListener {
	/** The Activity must implement this interface so the fragment can deliver messages */
	public interface OnFarmersProductClicked {
		/** Called by this fragment when a list item is selected */
		public void onFarmersProductListSelected(ArrayList<HashMap<String, String>> arrayList,int position);

	}

	//url to the get the product from the server
	private static String url_daftar_rs = Constants.SERVER + "/renrefen/search_selected_category.php";
	// Defining interface
	OnFarmersProductClicked mCallback;

	ListAdapterSearchScreen adapter;
	static ArrayList<HashMap<String, String>> daftarRS;
	static ArrayList<HashMap<String, String>> fromJsonToArraylist;
	static ArrayList<HashMap<String, String>> savedInstanceDaftars;
	static List<String> categoryArrList;
	String pro;
	int position;
	JSONParser jParser = new JSONParser();
	JSONArray daftar_rs = null;
	JSONArray category = null;
	ListView list;
	// Progress Dialog
	private ProgressDialog pDialog;
	boolean check = false;
	JSONArray savedJoson=new JSONArray();
	Button ButttonInputRumahSakit;
	String selectedCategory="All categories";
	// category parameter sent to the server to get results
	String id_Of_category="categories";
	//boolean is used to check if  this the firt time the activity has being loaded
	boolean checkIfFisrtTmeToLoadFragment=true;
	// boolean to check if we need to refresh the lsitview
	boolean refreshListview=false;
	JSONArray newJArray;
	View view;
	String first;

	// JSON ELEMENT
	public static final String TAG_SUCCESS = "success"; 	
	public static final  String TAG_DAFTAR_RS = "daftar_rs"; 
	public static final  String TAG_CATEGORY = "category";
	public static final  String TAG_PRODUCT="produce";
	public static final  String TAG_LINK_IMAGE="link_image";
	public static final  String TAG_FEATURE_ONE="feature_one";
	public static final  String TAG_FEATURE_TWO="feature_two";
	public static final  String TAG_FEATURE_THREE="feature_three";
	public static final  String TAG_DESCRIPTION="description";
	public static final  String TAG_UNIT_PRICE="unit_price";
	public static final  String TAG_QUANTITY="quantity";
	public static final  String TAG_ID="id";
	public static final  String TAG_TOTAL="total";
	public static final  String TAG_EXPIRY_DATE="expiry_date";

	/*
	 * interface is  implemented by the Activity in which this fragment is attached
	 * and this is used to pass info(selected populated img, selecyed position of the populated item
	 */
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);

		// This makes sure that the container Activity has implemented callback interface. 
		try{
			// A host activity without the callback interface fails here, at attach time.
			mCallback=(OnFarmersProductClicked) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+"Must implement on ..listener");
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// retain this fragment
		setRetainInstance(true);

		TextView textview=new TextView(getActivity());
		textview.setText("good");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		// Both static lists are replaced on every onCreate, so rows from an earlier instance are
		// never shown again.
		daftarRS=new ArrayList<HashMap<String, String>>();
		fromJsonToArraylist=new ArrayList<HashMap<String, String>>();

		if(savedInstanceState==null){//means this fragment is launching for the first time
			checkIfFisrtTmeToLoadFragment=true;

			Bundle args=getArguments();
			if(args!=null){// means arguments were passed by the caller
				//set refresh listiveiw to be true
				refreshListview=true;
				// get the id of category provided from the activity that launch this fragment
				id_Of_category=args.getString("category_id");
				// getString returns null when "category_id" is missing from the arguments.
				if(id_Of_category!=null){
					first="one";
					// clearing  the array which hold hashmap,make sure it is completely empy to avoid duplication before adding more items on it
					daftarRS.clear();
					// executing to get data from internet
					new LoadDaftarRumahSakitActivity().execute(url_daftar_rs);
					Log.i("second TimeSupplyAbility",id_Of_category);
				}else{//no category given, go back home
					goBackHome();	
				}
			}else{
				// set the refreshing to be false
				refreshListview=false;
				// first time loading the fragment
				if(id_Of_category!=null){
					Log.i("first TimeSupplyAbility",id_Of_category);
					// executing to get data from internet  
					new LoadDaftarRumahSakitActivity().execute(url_daftar_rs);
				}else{//no category given, go back home
					goBackHome();	
				}
			}
		}else {//the fragment is being restored from a saved state
			/*
			 *  no refreshing, the saved data is shown again on the ui,
			 *  e.g. after the orientation of the screen changed
			 */
			// set the value of checkIfFisrtTmeToLoadFragment, to be false
			checkIfFisrtTmeToLoadFragment=false;
			// The key "products" must match the one written in onSaveInstanceState.
			String jaysonArray = (String)  savedInstanceState.getSerializable("products");

			try {
				if(jaysonArray!=null){
					// Rows are appended to fromJsonToArraylist, which was emptied at the start of
					// onCreate.
					newJArray=new JSONArray(jaysonArray);
					// converting the json array to array list
					convertJsonarrayToArraylist(newJArray);//calling convert method to convert  jason to array
				}else{//nothing was saved, go back home
					goBackHome();	
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// update the ui on the main thread
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {// this method will run on the Application's Main Thread.
					// populate the listview
					if(fromJsonToArraylist!=null){
						// onCreate runs on the main thread, so runOnUiThread executes this
						// straight away.
						adapter=new ListAdapterSearchScreen(getActivity(), fromJsonToArraylist,SearchScreenListview.this );//creating the instance of  list adabter
						setListAdapter(adapter);}//initialization done here
					else{
						goBackHome();//closing the activity 
					}
				}
			});	
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// populateFarmers stores an empty array when given a null array. The empty array savedJoson
		// starts with makes an early save restore as an empty list.
		if(savedJoson!=null){
			outState.putSerializable("products", savedJoson.toString());}
		else{//nothing to save, go back home
			goBackHome();	
		}
	}

	//populate ithe view with the file recieved from the server
	public void populateFarmers(final JSONArray Joson) {

		// saving the jsonarray so it can be restored later
		savedJoson=Joson!=null?Joson:new JSONArray();
		// daftarRS is the list shown from now on
		checkIfFisrtTmeToLoadFragment=true;

		// check if it is a refresh activity , to repopulate the listview with new data
		if(refreshListview){
			if(getActivity()!=null){
				// updating ui from the background thread is not possible, so it is done on the main thread
				getActivity().runOnUiThread(new Runnable(){
					@Override
					public void run() {// this method will run on the Application's Main Thread.
						if(daftarRS!=null){
							Log.i("populateFarmers",""+refreshListview);
							adapter=new ListAdapterSearchScreen(getActivity(), daftarRS,SearchScreenListview.this );//creating the instance of  list adabter
							// Each call builds a new adapter over the current contents of
							// daftarRS.
							adapter.notifyDataSetChanged();
							setListAdapter(adapter);
						}
						else{
							goBackHome();//closing the activity 
						}
					}
				});	
			}else{
				goBackHome();
			}

		}else{
			if(getActivity()!=null){
				// display the list
				getActivity().runOnUiThread(new Runnable(){
					@Override
					public void run() {// this method will run on the Application's Main Thread.
						getActivity().runOnUiThread(new Runnable(){

							@Override
							public void run() {// this method will run on the Application's Main Thread.
								if(daftarRS!=null){
									adapter=new ListAdapterSearchScreen(getActivity(), daftarRS,SearchScreenListview.this );//creating the instance of  list adabter
									setListAdapter(adapter);
								}
								else{
									goBackHome();//closing the activity 
								}
							}
						});
					}});}
			else{
				goBackHome();
			}
		}}

	/**
	 * Each object must hold all eighteen keys. A missing key makes getString throw, which ends the
	 * loop and keeps the rows added so far.
	 */
	public void convertJsonarrayToArraylist(JSONArray jsonArray){

		if(jsonArray!=null){
			try {
				for(int x=0;x<jsonArray.length();x++){//every loop add single array in the hashmap
					JSONObject c=jsonArray.getJSONObject(x);
					if(c!=null){
						Log.i("JSONObject",""+c);

						String id=c.getString(TAG_ID);
						String produce=c.getString(TAG_PRODUCT);
						String link_image=c.getString(TAG_LINK_IMAGE);
						String category=c.getString(TAG_CATEGORY);
						String feature_one=c.getString(TAG_FEATURE_ONE);
						String feature_two =c.getString(TAG_FEATURE_TWO);
						String feature_three=c.getString(TAG_FEATURE_THREE);
						String description=c.getString(TAG_DESCRIPTION);
						String quantity=c.getString(TAG_QUANTITY);
						String unit_price=c.getString(TAG_UNIT_PRICE);
						String total=c.getString("total");
						String expiry_date =c.getString("expiry_date");
						String phone_number =c.getString("phone_number");
						String added =c.getString("added");
						String district_name =c.getString("district_name");
						String name =c.getString("name");
						String seller_type =c.getString("seller_type");
						String market_name =c.getString("market_name");

						// creating new HashMap
						HashMap<String,String> map=new HashMap<String, String>();
						//add each child of JSONObject to HashMap 
						map.put("id", id);
						// These keys must match the ones the background task writes. The adapter
						// and the details screen read rows by these names.
						map.put("produce", produce);
						map.put("link_image", link_image);
						map.put("category", category);
						map.put("feature_one", feature_one);
						map.put("feature_two", feature_two);
						map.put("feature_three", feature_three);
						map.put("description", description);
						map.put("quantity", quantity);
						map.put("unit_price", unit_price);
						map.put("total", total);
						map.put("expiry_date", expiry_date);
						map.put("phone_number", phone_number);
						map.put("added", added);
						map.put("district_name", district_name);
						map.put("name", name);
						map.put("seller_type", seller_type);
						map.put("market_name", market_name);

						// add HashList to ArrayList
						fromJsonToArraylist.add(map);
					}else{
						goBackHome();	
					}}
			} catch (JSONException e) {
				e.printStackTrace();
			}}else{
				goBackHome();	
			}

	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) { 

		super.onListItemClick(l, v, position, id);
		// highlight the selected item
		getListView().setItemChecked(position, true);

		// check if it is the phase one
		if(checkIfFisrtTmeToLoadFragment ){
			if(daftarRS!=null){			
				mCallback.onFarmersProductListSelected(daftarRS, position);}else{
					goBackHome();
				}
		}else{//second phase
			if(fromJsonToArraylist!=null){	
				mCallback.onFarmersProductListSelected(fromJsonToArraylist, position);}else{
					goBackHome();	
				}
		}
	}


	/**
	 * The result string is always null. The outcome is passed to onPostExecute through the fields
	 * check, daftar_rs and rows.
	 */
	class LoadDaftarRumahSakitActivity extends AsyncTask<String, String, String>{
		// rows read on the background thread, added to daftarRS on the main thread
		ArrayList<HashMap<String, String>> rows=new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog while loading the products
			if(refreshListview){
				// The dialog exists only when refreshListview is true, and onPostExecute dismisses
				// it under the same flag. The flag must not change while the task runs.
				pDialog = new ProgressDialog(getActivity());
				pDialog.setMessage("Just a moment...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show(); }
		}

		@Override
		protected String doInBackground(String... sUrl) {
			// This runs on the background thread and needs the fragment to still be attached to
			// its activity.
			check=false;
			daftar_rs=null;
			ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);		
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()){// Internet connection is available...	
				try {
					// A public site must answer with 200 within the 3000 ms connect timeout before
					// the category query is sent. Any other response code sets check to false, so
					// the list is left untouched.
					URL url = new URL("http://www.google.com");
					HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
					urlc.setConnectTimeout(3000);
					urlc.connect();	
					if (urlc.getResponseCode() == 200) {// connected to site with no problem
						Log.i(url_daftar_rs, "inside 0...");
						// Building Parameter
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// The server filters by the "category" parameter, which takes
						// id_Of_category. Without arguments this is the default "categories".
						params.add(new BasicNameValuePair("category", id_Of_category));

						// getting JSON string from URL
						JSONObject json = jParser.makeHttpRequest(url_daftar_rs,"GET", params);

						// Check your log cat for JSON reponse - log
						Log.d("Daftar Rumah Sakit: ", json.toString());
						// Only success == 1 adds rows. check is still set to true after any other
						// value, so populateFarmers then receives a null daftar_rs and shows an
						// empty list. A JSONException leaves check false.
						try{
							// Checking for SUCCESS TAG
							int success = json.getInt(TAG_SUCCESS);
							//after successfull execution
							if(success==1){

								// products found
								daftar_rs = json.getJSONArray(TAG_DAFTAR_RS);
								Log.i("jsonArray",""+daftar_rs);

								//converting every item of jsonarray to hashmap  
								for(int x=0;x<daftar_rs.length();x++){//every loop add single array in the hashmap
									JSONObject c=daftar_rs.getJSONObject(x);	
									Log.i("JSONObject",""+c);

									String id=c.getString(TAG_ID);
									String produce=c.getString(TAG_PRODUCT);
									String link_image=c.getString(TAG_LINK_IMAGE);
									String category=c.getString(TAG_CATEGORY);
									String feature_one=c.getString(TAG_FEATURE_ONE);
									String feature_two =c.getString(TAG_FEATURE_TWO);
									String feature_three=c.getString(TAG_FEATURE_THREE);
									String description=c.getString(TAG_DESCRIPTION);
									String quantity=c.getString(TAG_QUANTITY);
									String unit_price=c.getString(TAG_UNIT_PRICE);
									String total=c.getString("total");
									String expiry_date =c.getString("expiry_date");
									String phone_number =c.getString("phone_number");
									String added =c.getString("added");
									String district_name =c.getString("district_name");
									String name =c.getString("name");
									String seller_type =c.getString("seller_type");
									String market_name =c.getString("market_name");

									// creating new HashMap
									HashMap<String,String> map=new HashMap<String, String>();
									//add each child of JSONObject to HashMap 
									map.put("id", id);
									map.put("produce", produce);
									map.put("link_image", link_image);
									map.put("category", category);
									map.put("feature_one", feature_one);
									map.put("feature_two", feature_two);
									map.put("feature_three", feature_three);
									map.put("description", description);
									map.put("quantity", quantity);
									map.put("unit_price", unit_price);
									map.put("total", total);
									map.put("expiry_date", expiry_date);
									map.put("phone_number", phone_number);
									map.put("added", added);
									map.put("district_name", district_name);
									map.put("name", name);
									map.put("seller_type", seller_type);
									map.put("market_name", market_name);

									// add HashList to ArrayList
									rows.add(map);
								}}					
						} catch (JSONException e) {
							e.printStackTrace();
							return null;
						}
						// check if every thing went well
						check=true;
					}else{//check if connection could not established
						check=false;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();}
			}else{//number one internet connection failled
				check=false;
			}
			return null;
		}
		@Override
		protected void onPostExecute(String file_url) {
			// Only the refresh path created pDialog.
			if(refreshListview){// dismis progress dialog
				pDialog.dismiss(); }
			// populate the view if the data was loaded from the server
			if(check){
				// daftar_rs holds the array from this run, or null if this run returned none.
				daftarRS.addAll(rows);
				populateFarmers(daftar_rs);}
		}
	}



	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/*
	 * reloads the list with the items of the chosen category
	 */
	public void displayItemsOfChoosenCategory(String categoryChoosen){
		//if this method is called set it to true
		refreshListview=true;
		first="one";
		if(categoryChoosen!=null){
			// update the value of the selected category
			id_Of_category=categoryChoosen;
			// clearing  the array which hold hashmap 
			//make sure it is completely empy to avoid duplication before adding more items on it
			if(daftarRS!=null){
				// The clear must come before execute, because the task appends to daftarRS.
				daftarRS.clear();
			}else{
				goBackHome();	
			}
			//populating the uilist with item from server
			new LoadDaftarRumahSakitActivity().execute(url_daftar_rs);
		}else{
			goBackHome();	
		}

	}
	/**
	 * Finishes the host activity, then starts SearchHomeScreen.
	 */
	private void goBackHome(){
		getActivity().finish();
		// lauch main ctivity
		Intent intent=new Intent(getActivity(),SearchHomeScreen.class);
		startActivity(intent);
	}


}
