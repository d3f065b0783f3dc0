/*
 * Shows a no-connection screen whose retry button starts AgriToolHomeScreen and then finishes this
 * activity, so pressing back does not return to it.
 */
package com.renrefen.agrictools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.renrefen.R;

public class NoInternetConnectionaAgriTool extends ActionBarActivity {
	
	Button retryButton;
	Intent goToAgriToolHomeScreen;
	int fragmentToDisplay; 
	
	View.OnClickListener reloadCallingFragment = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(goToAgriToolHomeScreen);
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_internet_connection);
		
		retryButton = (Button) findViewById(R.id.retry_button_dm);
		retryButton.setOnClickListener(reloadCallingFragment);
		goToAgriToolHomeScreen = new Intent(this,AgriToolHomeScreen.class);

		getSupportActionBar().setTitle("RenreFen");
	}

}
