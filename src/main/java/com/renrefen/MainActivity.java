/*
 * Hosts one screen at a time in all_my_listings. The listings open first, a picked listing opens
 * its details, and the edit form opens by position. A failed load is swapped for the no-connection
 * screen. Detail and edit screens go on the back stack, while the listings and no-connection
 * screens replace the container without it.
 */
package com.renrefen;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The seller's home: the seller's listings, a listing's details, its edit screen and the
 * no-connection screen, one at a time in all_my_listings.
 */
public class MainActivity extends ActionBarActivity implements AllMyListingsFragment.OnMyListSelectedListener,
		AllMyListingsFragmentFromTwo.OnMyListSelectedListener, NoInternetConnectionFragment.OnRetryButtonClicked {

	/**
	 * Set by the caller before it starts this activity: "first" to show the listings, "second"
	 * after an update, delete or image upload failed (the intent then carries "problem" or
	 * "no_connection"), "third" once StartSellingSplashScreen has loaded categoryArrList.
	 */
	public static String fisrtTimeOrNot;
	/**
	 * The product categories, loaded with the listings or by StartSellingSplashScreen.
	 */
	public static List<String> categoryArrList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_listings);

		Bundle extras = getIntent().getExtras();
		// The toast shows only on the "second" path with extras. "no_connection" wins; otherwise a
		// problem of "delete" reads "Could not delete the listing..Try Again".
		if ("second".equals(fisrtTimeOrNot) && extras != null) {
			String problem = extras.containsKey("no_connection") ? extras.getString("no_connection")
					: "Could not " + extras.getString("problem") + " the listing..Try Again";
			Toast.makeText(this, problem, Toast.LENGTH_LONG).show();
		}
		// On recreation the fragment manager restores the current screen itself, so the listings
		// load only on a first start and a restored details screen is not replaced.
		if (savedInstanceState == null) {
			reloadFragment(R.id.all_my_listings);
		}
	}

	// shows the fragment in all_my_listings; Back returns to the list
	private void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.all_my_listings, fragment)
				.addToBackStack(null).commit();
	}

	@Override
	public void onMyListSelected(ArrayList<HashMap<String, String>> arrayName, int posName) {
		// The row maps go into the constructor and only the position into the arguments Bundle.
		ProductDetailFragment detailFragment = new ProductDetailFragment(arrayName);
		Bundle args = new Bundle();
		args.putInt(ProductDetailFragment.ARG_POSITION, posName);
		detailFragment.setArguments(args);
		showFragment(detailFragment);
	}

	@Override
	public void callEditProductFragment(int positionName, List<String> positionCat) {
		EditProductFragment editFragment = new EditProductFragment();
		Bundle args = new Bundle();
		args.putInt(EditProductFragment.ARG_POSITION, positionName);
		editFragment.setArguments(args);
		showFragment(editFragment);
	}

	@Override
	public void callDefualtMessage() {
		// Shows the empty-list message over whatever the container holds; nothing here hides it
		// again.
		findViewById(R.id.no_listings_message).setVisibility(View.VISIBLE);
	}

	@Override
	public void noInternetConnectionFromAllMyListing(int positionName) {
		NoInternetConnectionFragment noConnection = new NoInternetConnectionFragment();
		Bundle args = new Bundle();
		args.putInt("fragment", positionName);
		noConnection.setArguments(args);
		// Not added to the back stack, so Back does not return to the screen it replaced.
		getSupportFragmentManager().beginTransaction().replace(R.id.all_my_listings, noConnection).commit();
	}

	// loads the listings (again) into the given container; the copy for API < 11 below Honeycomb
	@Override
	public void reloadFragment(int fragmentToInititate) {
		Fragment listings = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				? new AllMyListingsFragment() : new AllMyListingsFragmentFromTwo();
		// Committed without the back stack, so the listings become the bottom screen.
		getSupportFragmentManager().beginTransaction().replace(fragmentToInititate, listings).commit();
	}

	@Override
	public void delete(String id) {
		// Passed through the static field rather than the intent, so it must be set before
		// startActivity.
		SplashScreenDeleteListing.id = id;
		startActivity(new Intent(this, SplashScreenDeleteListing.class));
		// the splash opens a new MainActivity when it is done
		finish();
	}
}
