/*
 * Shows the tabbed screen for the market the user picked, with its name read from the local market
 * database and used as the action bar title. onCreate builds every navigation intent and starts
 * CheckInternetConnection. That task probes the network off the UI thread, then calls connected()
 * to build the tabs and pager, or noInternetConnected() to hand over to the retry screen and
 * close. Tabs and pager stay in step through two listeners: choosing a tab moves the pager, and
 * swiping the pager selects the tab. The current page index is carried across configuration
 * changes. reloadFragment re-runs the probe when the user taps retry.
 */
package com.renrefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.renrefen.agrictools.AgriToolHomeScreen;
import com.renrefen.library.DatabaseHandlerMarkets;
import com.renrefen.library.UserFunctions;
import com.renrefen.news.RssReaderActivity;
import com.renrefen.search.SearchHomeScreen;
import com.renrefen.sign.in.LoginActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the callback target for two fragments: the no-internet fragment's retry button and taps
 * on the farmers' product list.
 */
public class MainActivityMain extends ActionBarActivity implements NoInternetConnectionFragmentMain.OnRetryButtonClicked, FarmersTradingFragment.OnFarmersProductClicked{
	
	Bundle savedInstance;
	public static ArrayList<HashMap<String, String>> data;
	DemoCollectionPagerAdapter mDemoCollectionPagerAdapter;
	ViewPager mViewPager;
	FragmentTransaction ft;
	ActionBar actionBar;
	NoInternetConnection noInternetConnection;
	/**
	 * Written by CheckInternetConnection on its background thread and read in onPostExecute to
	 * choose connected() or noInternetConnected(). onOptionsItemSelected also returns it for every
	 * item except Up.
	 */
	boolean check = false;
	
	HashMap<String, String> selleRDetails;
	String selectedMarket;
	
	String MARKET = "market";
	
	UserFunctions userFaction;
	
	Intent goToWelcomeScreen;
	Intent goToHomeScreen;
	Intent goToAgricNews;
	Intent goToAgriToolHomeScreen;
	Intent goToStartSellingScreen;
	Intent goToAllProductsIntent;
	Intent goToSearchHomeScreen;
	/**
	 * This intent is going to SelectDistrictAndMarket activity.
	 */
	Intent upIntent;
	
	int resume = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_activity_main);
		
		savedInstance = savedInstanceState;
		
		DatabaseHandlerMarkets db = new DatabaseHandlerMarkets(getApplicationContext());
		
		// Read the market that the user selected.
		selleRDetails = db.getUserDetails();
		
		selectedMarket = selleRDetails.get(MARKET);
		
		// The title is the stored market name plus " market", so "X" becomes "X market". If no
		// market is stored, string concatenation gives "null market".
		getSupportActionBar().setTitle(selectedMarket+ " market");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		data = new ArrayList<HashMap<String, String>>();
		
		// The value 1 tells the retry screen to reopen SelectDistrictAndMarket when the user taps
		// retry.
		goToNoInternetConn = new Intent(this, NoInternetConnectionForSelectDistrictMarket.class);
		goToNoInternetConn.putExtra("whichClassToCall", 1);
		
		goToAllProductsIntent = new Intent(this, AllProducts.class);
	
		goToStartSellingScreen = new Intent(this, MainActivity.class);
		goToAgriToolHomeScreen = new Intent(this, AgriToolHomeScreen.class);
		goToAgricNews = new Intent(this, RssReaderActivity.class);
		goToHomeScreen = new Intent(this, HomeScreen.class);
		goToSearchHomeScreen = new Intent(this, SearchHomeScreen.class);
		
		goToWelcomeScreen = new Intent(this, LoginActivity.class);
		
		upIntent = new Intent(this, SelectDistrictAndMarket.class);
		
		userFaction = new UserFunctions();
		// The tabs are only added once this probe reports a connection, so the screen shows no
		// tabs until the task finishes.
		new CheckInternetConnection().execute();
	}
	@Override
	public Object onRetainCustomNonConfigurationInstance(){
		// Boxes the visible page index so connected() can read it back after a rotation. It is
		// null if connected() has not yet created the pager.
		return mViewPager != null ? mViewPager.getCurrentItem() : null;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		
		resume = 1;
	}
	Intent goToNoInternetConn;
	
	/**
	 * When there's no internet connection start new activity.
	 */
	public void noInternetConnected(){
		startActivity(goToNoInternetConn);
		// Finishing here keeps this screen off the back stack, so retrying restarts the flow from
		// the district and market selection.
		finish();
	}
	/**
	 * Sets up the view pager and the action bar tabs once there is internet.
	 */
	public void connected(){
			
		actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(false);
		
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mDemoCollectionPagerAdapter = new DemoCollectionPagerAdapter(getSupportFragmentManager());
		
		if (mViewPager != null)
			mViewPager.setAdapter(mDemoCollectionPagerAdapter);
		else{
			finish();
			Intent intent = new Intent(MainActivityMain.this, HomeScreen.class);
			startActivity(intent);
		}
		// Swiping the pager selects the matching tab. Together with TabListener.onTabSelected,
		// this keeps the tab bar and the page in step in both directions.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		// Tabs are added in a fixed order (farmers, products, location, news), and each tab's
		// position 0 to 3 is passed straight to the pager as a page index.
		ActionBar.Tab tab = actionBar.newTab().setText(R.string.farmers).setTabListener(
				new TabListener<FarmersTradingFragment>(MainActivityMain.this, "farmersTrading", FarmersTradingFragment.class));
		actionBar.addTab(tab);
		
		
		tab = actionBar.newTab().setText(R.string.products).setTabListener(
				new TabListener<ProductsSoldInLocalMarket>(MainActivityMain.this, "products", ProductsSoldInLocalMarket.class));
		actionBar.addTab(tab);
		
		tab = actionBar.newTab().setText(R.string.location).setTabListener(
				new TabListener<LocationFragment>(MainActivityMain.this, "location", LocationFragment.class));
		actionBar.addTab(tab);
		
		tab = actionBar.newTab().setText(R.string.news).setTabListener(
				new TabListener<NewsFragment>(MainActivityMain.this, "news", NewsFragment.class));
		actionBar.addTab(tab);
		
		// Restore the page that was shown before a configuration change.
		Integer lastTab = (Integer) getLastCustomNonConfigurationInstance();
		// On the first start nothing was retained, so the pager stays on its default page.
		if (lastTab != null){
			mViewPager.setCurrentItem(lastTab);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Search leaves this activity running so Back returns to it. All products, start selling,
		// tools, news and home each finish this screen after starting the next one.
		switch(item.getItemId()){
		case android.R.id.home:
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				// This activity is NOT part of this app's task, so create a new task
				// when navigating up, with a synthesized back stack.
				TaskStackBuilder.from(this)
				        // Add all of this activity's parents to the back stack
				        .addNextIntent(new Intent(this, SelectDistrictAndMarket.class))
				        // Navigate up to the closest parent
				        .addNextIntent(upIntent)
				        .startActivities();
				finish();
				return true;
			} else {
				// This activity is part of this app's task, so simply
				// navigate up to the logical parent activity.
				NavUtils.navigateUpTo(this, upIntent);
				return true;
			}
		case R.id.action_search:
			// Lets SearchHomeScreen know where the search was started from.
			SearchHomeScreen.fromMarketScreen = true;
			
			// The flag is static, so it stays set for SearchHomeScreen until that class changes
			// it.
			startActivity(goToSearchHomeScreen);
			break;
		case R.id.action_all_products:
			startActivity(goToAllProductsIntent);
			finish();
			break;
		case R.id.action_start_selling:
			startSellig();
			finish();
			break;
		case R.id.action_agric_tools:
			startActivity(goToAgriToolHomeScreen);
			finish();
			break;
		case R.id.action_news:
			startActivity(goToAgricNews);
			finish();
			break;
		case R.id.action_home:
			startActivity(goToHomeScreen);
			finish();
			break;
		}
		// For the non-Up items this returns true only once the probe has succeeded, and false
		// otherwise.
		return check;
	}
	//Checks if there is internet connection
	private class CheckInternetConnection extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params){
			
			// The check has two stages: a live network from ConnectivityManager, then an HTTP
			// connect with a 3000 ms timeout. Only a 200 response counts as online.
			ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				
				try {
					URL url = new URL("http://www.google.com");
					HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
					urlc.setConnectTimeout(3000);
					urlc.connect();
					if (urlc.getResponseCode() == 200) {
						
						Log.i("check internet connection", "inside 1...");
						check = true;
					}
					else{	
						check = false;
					}
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				check = false;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			
			// Runs on the UI thread, so it is safe to build views or start activities from here.
			if (check)
				connected();
			else
				noInternetConnected();
		}
		
		
	}
	public class TabListener<T extends Fragment> implements ActionBar.TabListener {
		private Fragment mFragment;
		private final Activity mActivity;
		private final String mTag;
		private final Class<T> mClass;

		public TabListener(Activity activity, String tag, Class<T> clz) {
			mActivity = activity;
			mTag = tag;
			mClass = clz;
		}
		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// Ignores the fragment transaction and only moves the pager to the tab's index. The
			// pager's own adapter supplies the fragment.
			mViewPager.setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}
		
	}
	@Override
	public void reloadFragment() {
		// Runs the same two-stage probe as onCreate. On success, connected() adds the tabs again
		// to the action bar.
		new CheckInternetConnection().execute();
	}
	@Override
	public void onFarmersProductListSelected(
			ArrayList<HashMap<String, String>> data, int position) {
		// Only the row index travels in the intent. The data list passed in is not attached, so
		// the details screen must find the row by its position.
		Intent intent = new Intent(MainActivityMain.this, FarmerTradingProductDetails.class);
		intent.putExtra("position", position);
		startActivity(intent);
	}
	private void startSellig() {
		
		// A logged-in user gets the selling screen, with its static flag set to "first" first.
		// Anyone else is sent to the login screen. Either way, the caller then finishes this
		// activity.
		if (userFaction.isUserLoggedIn(MainActivityMain.this)) {
			MainActivity.fisrtTimeOrNot = "first";

			startActivity(goToStartSellingScreen);
		}else {
			startActivity(goToWelcomeScreen);
		}
	}
}
