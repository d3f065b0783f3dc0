/*
 * Shows the details of one produce entry from the static data list, chosen by a position taken
 * from the intent extras or from the saved state. The list must already hold rows when this
 * activity starts; if it is null or empty, the activity finishes and opens MainActivityMain. The
 * shown position is saved in onSaveInstanceState so it can be restored after recreation. The
 * action bar's up button also leads to MainActivityMain.
 */
package com.renrefen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class FarmerTradingProductDetails extends ActionBarActivity {

	TextView product_name, quantity,unit_price_id,total_amount_id,feature_one_id,feature_two_id,
	feature_three_id,uploade_on,discription_id,name_id,seller_type_id,district_id,market_id,phone_number_id;

	ImageView imageView;
	FarmersTradingFragment itemData;

	public static final String ARG_POSITION = "position";
	int mCurrentPosition = -1;

	/**
	 * Static, so every instance shares it; each row is a map keyed by field names such as
	 * "produce" and "link_image".
	 */
	static ArrayList<HashMap<String, String>> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);

		getSupportActionBar().setTitle("Produce Details");
		//enable action up
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		itemData=new FarmersTradingFragment();

		product_name=(TextView)findViewById(R.id.product_title_id);
		quantity=(TextView)findViewById(R.id.quantity_id);
		unit_price_id=(TextView)findViewById(R.id.unit_price_id);
		total_amount_id=(TextView)findViewById(R.id.total_amount_id);
		feature_one_id=(TextView)findViewById(R.id.feature_one_id);
		feature_two_id=(TextView)findViewById(R.id.feature_two_id);
		feature_three_id=(TextView)findViewById(R.id.feature_three_id);
		uploade_on=(TextView)findViewById(R.id.addes_on_id);
		discription_id=(TextView)findViewById(R.id.discription_id);
		name_id=(TextView)findViewById(R.id.name_id);
		seller_type_id=(TextView)findViewById(R.id.seller_type_id);
		district_id=(TextView)findViewById(R.id.district_id);
		market_id=(TextView)findViewById(R.id.market_id);
		phone_number_id=(TextView)findViewById(R.id.phone_number_id);

		imageView=(ImageView)findViewById(R.id.imageView_id);

		if(savedInstanceState!=null){
			mCurrentPosition=savedInstanceState.getInt(ARG_POSITION);
		}

		//show the item at the position passed with the intent
		Bundle args=getIntent().getExtras();
		if(args!=null){
			updateArticleView(args.getInt(ARG_POSITION));
		}else if(mCurrentPosition!=-1){
			updateArticleView(mCurrentPosition);
		}



	}

	/**
	 * Loads the row's image through ListAdapterMain's shared image loader, copies each text field
	 * into its view, then records the position.
	 */
	public void updateArticleView(int postion){
		if(data!=null && data.size()>0){
			
		ListAdapterMain.imageLoader.DisplayImage(data.get(postion).get("link_image"), imageView);
		product_name.setText(data.get(postion).get("produce"));
		quantity.setText(data.get(postion).get("quantity"));

		unit_price_id.setText(data.get(postion).get("unit_price"));
		total_amount_id.setText(data.get(postion).get("total"));
		feature_one_id.setText(data.get(postion).get("feature_one"));
		feature_two_id.setText(data.get(postion).get("feature_two"));
		feature_three_id.setText(data.get(postion).get("feature_three"));

		discription_id.setText(data.get(postion).get("description"));
		uploade_on.setText(data.get(postion).get("added"));


		name_id.setText(data.get(postion).get("name"));
		seller_type_id.setText(data.get(postion).get("seller_type"));
		district_id.setText(data.get(postion).get("district_name"));
		market_id.setText(data.get(postion).get("market_name"));
		phone_number_id.setText(data.get(postion).get("phone_number"));
		// Recorded so onSaveInstanceState saves the row that is actually shown.
		mCurrentPosition=postion;

		} else{
			goBackHome();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves -1 when no row was shown; onCreate then skips the fallback on restore.
		outState.putInt(ARG_POSITION, mCurrentPosition);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {

		//when up button clicked, take back to home activity
		case android.R.id.home:
			//respond to action bar's up button clicked
			Intent upIntent = new Intent(this, MainActivityMain.class);
			// When the parent is not in this task, a fresh back stack is built and this activity
			// is finished; otherwise the app navigates up within the task.
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				TaskStackBuilder.from(this)
				.addNextIntent(new Intent(this, MainActivityMain.class))
				.addNextIntent(upIntent).startActivities();
				finish();
			} else {
				//finish current activity and take user back to corresponding parent activity
				//user lands on the home activity when clicked on up button
				NavUtils.navigateUpTo(this, upIntent);
			}
			// Returning true marks the up press as handled.
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	//go back home when data is missing or empty
	private void goBackHome(){
		//call finish() on current activity
					finish();
					//then start home page activity
					Intent intent = new Intent(FarmerTradingProductDetails.this,MainActivityMain.class);
					startActivity(intent);
		
	}

}
