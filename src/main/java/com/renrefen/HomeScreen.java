/*
 * Shows a swipeable set of pages in a ViewPager with a circle indicator, remembers which page is
 * visible, and opens other screens when a hosted fragment reports a choice through
 * callSelectedScreen. All target intents are built once in onCreate and reused on every selection,
 * so onCreate must have run before any callback arrives. Selling needs a logged-in user, otherwise
 * the login screen opens instead. Opening search first sets a static flag on the search screen.
 */
package com.renrefen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;

import com.renrefen.agrictools.AgriToolHomeScreen;
import com.renrefen.library.UserFunctions;
import com.renrefen.news.RssReaderActivity;
import com.renrefen.search.SearchHomeScreen;
import com.renrefen.sign.in.LoginActivity;
import com.renrefen.utils.CirclePageIndicator;
import com.renrefen.utils.PageIndicator;

public class HomeScreen extends ActionBarActivity implements
		FirstFragment.OnMyListSelectedListener {

	PageIndicator mIndicator;
	public static final String TAG = "detailsFragment";
	Intent goToMarketScreen;
	Intent goToAgriToolHomeScreen;
	Intent goToAgricNews;
	Intent goToWelcomeScreen;
	Intent goToStartSellingScreen;
	Intent goToAllProductsIntent;
	Intent goToSearchScreen;
	UserFunctions userFaction;

	PlaceSlidesFragmentAdapter mAdapter;
	ViewPager mPager;
	/**
	 * Index of the page last reported by the page-change listener; it starts at 0 for the first
	 * page.
	 */
	public int visibleScreen=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userFaction = new UserFunctions();
		// orientation does not follow the sensor
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.home_screen);

		mAdapter = new PlaceSlidesFragmentAdapter(getSupportFragmentManager());

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		((CirclePageIndicator) mIndicator).setSnap(true);
		// The listener is set on the indicator, not the pager. Only onPageSelected does any work:
		// swiping to the third page sets visibleScreen to 2.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				visibleScreen = position;				
			}
		});
		// Intetns
		goToMarketScreen = new Intent(this, SelectDistrictAndMarket.class);
		goToStartSellingScreen = new Intent(this, MainActivity.class);
		goToAgriToolHomeScreen = new Intent(this, AgriToolHomeScreen.class);
		goToAgricNews = new Intent(this, RssReaderActivity.class);
		goToWelcomeScreen = new Intent(this, LoginActivity.class);
		goToAllProductsIntent = new Intent(this, AllProducts.class);
		goToSearchScreen = new Intent(this, SearchHomeScreen.class);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void callSelectedScreen(int position) {
		// Positions 0 to 5 each open one screen. Any other value falls to default and does
		// nothing.
		switch (position) {
		case 0:
			startActivity(goToMarketScreen);
			break;
		case 1:
			startSellig();
			break;
		case 2:
			startActivity(goToAgriToolHomeScreen);
			break;
		case 3:
			startActivity(goToAgricNews);
			break;
		case 4:
			startActivity(goToAllProductsIntent);
			break;
		case 5:
			// The flag is cleared before launch, so the search screen reads false when it is
			// opened from here.
			SearchHomeScreen.fromMarketScreen = false;
			startActivity(goToSearchScreen);
			break;
		default:
			break;
		}
	}

	/**
	 * The marker "first" is written to MainActivity's static field before the selling screen
	 * starts. A user who is not logged in gets the login screen, and the marker is left untouched.
	 */
	private void startSellig() {
		if (userFaction.isUserLoggedIn(this)) {
			MainActivity.fisrtTimeOrNot = "first";
			startActivity(goToStartSellingScreen);
		} else {
			startActivity(goToWelcomeScreen);
		}
	}

}
