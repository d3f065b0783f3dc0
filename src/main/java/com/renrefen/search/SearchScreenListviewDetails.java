/*
 * Shows the details of one product, taken by index from the list shared through
 * SearchHomeScreen.data. onCreate binds every view, then chooses a position: the intent extras
 * come first, and the position saved in the instance state is used only when there are no extras.
 * updateArticleView copies that row's map values into the text views and the image, then records
 * the position so onSaveInstanceState can store it. If the shared list is null, the screen closes
 * and SearchHomeScreen is started instead.
 */
package com.renrefen.search;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrefen.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchScreenListviewDetails extends ActionBarActivity{
	static final String ARG_POSITION="position";
	/**
	 * -1 means no row has been shown yet, and onCreate only redisplays a restored position when it
	 * is not -1.
	 */
	int mCurrentPosition=-1;
	TextView product_name,quantity,unit_price_id,total_amount_id,feature_one_id,feature_two_id,feature_three_id,uploade_on,discription_id,name_id,seller_type_id,district_id,market_id, phone_number_id;
	ImageView imageView;
	/**
	 * Static and assigned in onCreate, so it refers to the same list object as
	 * SearchHomeScreen.data; changes made there show up here.
	 */
	static ArrayList<HashMap<String, String>> data;
	

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);
			
		getSupportActionBar().setTitle("Produce Details");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//getting the elements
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

		// get data of all results held by SearchHomeScreen
		data=SearchHomeScreen.data;

		if(savedInstanceState!=null){// restore the class member value
			// The restored value can still be -1 if no row was shown before the state was saved.
			mCurrentPosition=savedInstanceState.getInt(ARG_POSITION);}

		Bundle args=getIntent().getExtras();
		// Any extras at all win over the restored position, even after a rotation; if the extras
		// lack the position key, getInt returns 0 and the first row is shown.
		if(args!=null){// position passed by the caller
			// update the view with the choosen article							
			updateArticleView(args.getInt(ARG_POSITION));}
		else if(mCurrentPosition!=-1){// restored after onSaveInstanceState, e.g. after orientation of the screen changed
			// update the view
			updateArticleView(mCurrentPosition);
		}

	}
	/**
	 * The position must lie between 0 and data.size()-1, otherwise data.get throws; a key absent
	 * from the row's map gives null for that field.
	 */
	public void updateArticleView(int position){
		if(data!=null){
			Log.i("Position",""+position);
			Log.i("Data from ",data.toString());

			//loading the image into imageview
			ListAdapterSearchScreen.imageLoader.DisplayImage(data.get(position).get("link_image"), imageView);
			//seting the value into view
			product_name.setText(data.get(position).get("produce"));
			quantity.setText(data.get(position).get("quantity"));
			unit_price_id.setText(data.get(position).get("unit_price"));
			total_amount_id.setText(data.get(position).get("total"));
			feature_one_id.setText(data.get(position).get("feature_one"));
			feature_two_id.setText(data.get(position).get("feature_two"));
			feature_three_id.setText(data.get(position).get("feature_three"));
			discription_id.setText(data.get(position).get("description"));
			uploade_on.setText(data.get(position).get("added"));
			name_id.setText(data.get(position).get("name"));
			seller_type_id.setText(data.get(position).get("seller_type"));
			district_id.setText(data.get(position).get("district_name"));
			market_id.setText(data.get(position).get("market_name"));
			phone_number_id.setText(data.get(position).get("phone_number"));

			// update the position
			mCurrentPosition=position;}
		else{
			goBackHome();}
	}	

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// save the current position
		outState.putInt(ARG_POSITION,mCurrentPosition);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()){

		// navigate up to the home activity
		case android.R.id.home:
			Intent upIntent=new Intent(SearchScreenListviewDetails.this, SearchHomeScreen.class);
			// When Up needs a new task, a back stack is built and started and this screen is
			// finished; otherwise navigateUpTo returns to the existing SearchHomeScreen.
			if(NavUtils.shouldUpRecreateTask(SearchScreenListviewDetails.this, upIntent)){
				TaskStackBuilder.from(SearchScreenListviewDetails.this)
				.addNextIntent(new Intent(SearchScreenListviewDetails.this,SearchHomeScreen.class))
				.addNextIntent(upIntent)
				.startActivities();
				finish();}
			else{
				NavUtils.navigateUpTo(SearchScreenListviewDetails.this, upIntent);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	private void goBackHome(){
		// Finishing first removes this screen from the back stack, so Back from the new
		// SearchHomeScreen does not come back here.
		finish();
		Intent intent=new Intent(SearchScreenListviewDetails.this,SearchHomeScreen.class);
		startActivity(intent);
	}
	
}
