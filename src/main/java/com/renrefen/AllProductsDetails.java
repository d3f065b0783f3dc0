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

public class AllProductsDetails extends ActionBarActivity {

	final static String ARG_POSITION = "position";
	/**
	 * -1 marks that no position has been shown or restored yet.
	 */
	int mCurrentPosition = -1;
	static ArrayList<HashMap<String, String>> data;
	
	TextView product_name;
	TextView quantity;
	TextView unit_price_id;
	TextView total_amount_id;
	TextView feature_one_id;
	TextView feature_two_id;
	TextView feature_three_id;
	TextView uploade_on;
	TextView discription_id;
	TextView name_id;
	TextView seller_type_id;
	TextView district_id;
	TextView market_id;
	TextView phone_number_id;
	TextView email_id;
	ImageView imageView;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.product_details);
		
		//Set the title of this activity.
		getSupportActionBar().setTitle("Produce Details");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);//up indicator navigation.

		
		product_name = (TextView)findViewById(R.id.product_title_id);
		quantity = (TextView)findViewById(R.id.quantity_id);
		unit_price_id = (TextView)findViewById(R.id.unit_price_id);
	    total_amount_id = (TextView)findViewById(R.id.total_amount_id);
	    feature_one_id = (TextView)findViewById(R.id.feature_one_id);
	    feature_two_id = (TextView)findViewById(R.id.feature_two_id);
	    feature_three_id = (TextView)findViewById(R.id.feature_three_id);
	    uploade_on = (TextView)findViewById(R.id.addes_on_id);
		discription_id = (TextView)findViewById(R.id.discription_id);
		name_id = (TextView)findViewById(R.id.name_id);
		seller_type_id = (TextView)findViewById(R.id.seller_type_id);	
		district_id = (TextView)findViewById(R.id.district_id);
		market_id = (TextView)findViewById(R.id.market_id);
		phone_number_id = (TextView)findViewById(R.id.phone_number_id);
		imageView = (ImageView)findViewById(R.id.imageView_id);
	

		//If Rotate then set the saved instance of the applcation before rotation of phone.		
		if(savedInstanceState != null){	
			mCurrentPosition = savedInstanceState.getInt(ARG_POSITION);}
		
		 // Get the extras passed to this activity from the products list
		Bundle args = getIntent().getExtras();
		
		// Intent extras take priority over saved state. After rotation getIntent returns the same
		// Intent, so its position is shown again. getInt gives 0 if the extra is missing.
		if(args != null){
			// Show the product at the position passed in
			updateArticleView(args.getInt(ARG_POSITION));
		}
		
        else if (mCurrentPosition != -1){
            // Show the product at the position from the saved instance state
			updateArticleView(mCurrentPosition);
		}
	}
	
	
	
	
	 /**********************************************************************************
	 * This method Go where the list is clicked and fetch the clicked position of saved data into a particular variable.
	 * ***********************************************************************************/
	public void updateArticleView(int position) {
		
		// data is the static list AllProducts sets before starting this screen. It is null if the
		// process was recreated, since static fields are not restored, and the screen then leaves
		// for MainActivity.
		if(data != null){
//		Load the product image.
		ListAdapterAllProduct.imageLoader.DisplayImage(data.get(position).get("link_image"), imageView);
		// Keys match those built in AllProducts. position must be a valid index into data, or get
		// throws.
		product_name.setText((data.get(position).get("produce")));
		quantity.setText((data.get(position).get("quantity")));
		unit_price_id.setText((data.get(position).get("unit_price")));
		total_amount_id.setText((data.get(position).get("total")));
		feature_one_id.setText((data.get(position).get("feature_one")));
		feature_two_id.setText((data.get(position).get("feature_two")));
		feature_three_id.setText((data.get(position).get("feature_three")));
		discription_id.setText((data.get(position).get("description")));
		uploade_on.setText((data.get(position).get("added")));
	    name_id.setText((data.get(position).get("name")));
	    seller_type_id.setText((data.get(position).get("seller_type")));
	    district_id.setText((data.get(position).get("district_name")));
	    market_id.setText((data.get(position).get("market_name")));
	    phone_number_id.setText((data.get(position).get("phone_number")));
		
//		Update our current position.
		mCurrentPosition = position;
		
		}
		else{
			 goBackHome();
		}
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		
		super.onSaveInstanceState(outState);
		
		// Save the currently shown position.
		outState.putInt(ARG_POSITION, mCurrentPosition);		
	}
	
	@Override
   	public boolean onOptionsItemSelected(MenuItem item){
   		
   		boolean result;
   		
   		// handle item selection 		
   		switch (item.getItemId()){
   		
   		case android.R.id.home:
   			
	            // Up leads to the product list. A new task is built only when this screen runs in
	            // another app's task.
	            Intent upIntent = new Intent(AllProductsDetails.this, AllProducts.class);
	    		if(NavUtils.shouldUpRecreateTask(AllProductsDetails.this, upIntent)){
	    	            // This activity is NOT part of this app's task, so create a new task
	                    // when navigating up, with a synthesized back stack.
	    	            
	    	            TaskStackBuilder.from(AllProductsDetails.this)
	                        // Add all of this activity's parents to the back stack
	                        .addNextIntent(new Intent(AllProductsDetails.this, AllProducts.class))
	                        // Navigate up to the closest parent
	                        .addNextIntent(upIntent)
	                        .startActivities();
	    	            finish();
	    	        }
	    	        else{
	    	            // This activity is part of this app's task, so simply
	                    // navigate up to the logical parent activity.
	    	            NavUtils.navigateUpTo(AllProductsDetails.this, upIntent);
	    	        }
	    			result = true;
	    			break;
   		default:
   			result = super.onOptionsItemSelected(item);
   			break;
   		}
	
		return result;
	}
	
	private void goBackHome(){
   		finish();
		// Leaves for MainActivity, not back to the product list.
		Intent intent = new Intent(AllProductsDetails.this, MainActivity.class);
		startActivity(intent);
   	}
	
}
