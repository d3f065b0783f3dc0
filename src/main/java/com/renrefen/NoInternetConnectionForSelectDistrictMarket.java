/*
 * Retry screen shown when a connectivity check fails. The starting screen passes an integer extra
 * named "whichClassToCall". Tapping retry starts one of four screens according to that value and
 * closes this one: 1 opens district and market selection, 2 opens login, 3 opens all products and
 * 4 opens the start-selling splash screen.
 */
package com.renrefen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.renrefen.sign.in.LoginActivity;

public class NoInternetConnectionForSelectDistrictMarket extends ActionBarActivity{

	int display;
	Button retryButton = null;
	Intent goToSelectDistrictAndMarket;
	Intent goToLoginScreen;
	Intent goToAllProducts;
	Intent goToStartSellingSplash;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	this.setContentView(R.layout.no_connection_district_market);
	
	retryButton = (Button)findViewById(R.id.retry_button_dm);
	
	goToSelectDistrictAndMarket = new Intent(this, SelectDistrictAndMarket.class);
	goToLoginScreen = new Intent(this, LoginActivity.class);
	goToAllProducts = new Intent(this, AllProducts.class);
	goToStartSellingSplash = new Intent(this, StartSellingSplashScreen.class);
	
	retryButton.setOnClickListener(reloadCallingFragment);
	
	Bundle intent = getIntent().getExtras();
	
	// Without extras, display stays 0, so tapping retry does nothing.
	if (intent != null)
		display =  intent.getInt("whichClassToCall");
	}
	
	View.OnClickListener reloadCallingFragment = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Values other than 1 to 4 match no case, and this screen stays open.
			switch(display){
			case 1:
				startActivity(goToSelectDistrictAndMarket);
				finish();
				break;
			case 2:
				startActivity(goToLoginScreen);
				finish();
				break;
			case 3:
				startActivity(goToAllProducts);
				finish();
				break;
			case 4:
				startActivity(goToStartSellingSplash);
				finish();
				break;
			}
		}
	};
}
