/*
 * Screen that SearchHomeScreen opens when its category load fails. Its retry button starts
 * SearchHomeScreen again, which repeats the connection check, and then closes this screen.
 */
package com.renrefen.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.renrefen.R;

public class NoInternetConnectionaSearchScreen extends ActionBarActivity {

	Button retryButton;
	int fragmentToDisplay;
	Intent goToSearchHomeScreen;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_internet_connection);

		retryButton = (Button) findViewById(R.id.retry_button_dm);
		retryButton.setOnClickListener(reloadCallingFragment);
		// Built once here and reused by every click of the retry button.
		goToSearchHomeScreen = new Intent(this, SearchHomeScreen.class);
		getSupportActionBar().setTitle("RenreFen");
	}

	public interface OnRetryButtonClicked {
		public void reloadFragment();
	}

	View.OnClickListener reloadCallingFragment = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(goToSearchHomeScreen);
			// Closing this screen keeps Back on the search screen from returning to this error
			// page.
			finish();

		}

	};
}
