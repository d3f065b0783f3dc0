package com.renrefen.agrictools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrefen.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows every field of one row chosen by position from the list screen's data.
 */
public class AgricToolItemDetails extends ActionBarActivity {

	// position
		static final String ARG_POSITION = "position";
	    
	    /**
	     * Points at AgriToolListView.daftarRS itself, so it shows whatever that list holds at the
	     * time.
	     */
	    static ArrayList<HashMap<String, String>> data;
	    TextView item_name, price,description,campany_name,activitie,address,tel_one,email,general_info,tel_three,tel_two;
		ImageView imageView;
		
		
		/**
		 * -1 means no row has been shown yet. Its value is kept across recreation through
		 * onSaveInstanceState.
		 */
		int mCurrentPosition = -1;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.agric_tool_details);
			
			getSupportActionBar().setTitle("AgricTool Details");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			item_name = (TextView) findViewById( R.id.agric_tool_detail_item_name ) ;
			price = (TextView) findViewById( R.id.agric_tool_detail_item_price ) ;
			description = (TextView) findViewById( R.id.agric_tool_detail_item_description ) ;
			campany_name = (TextView) findViewById( R.id.agric_tool_details_company_name );
			activitie = (TextView) findViewById( R.id.agric_tool_details_activities );
			address = (TextView) findViewById( R.id.agric_tool_details_address );
			tel_one = (TextView) findViewById( R.id.agric_tool_detail_telNo1 );
			tel_two = (TextView) findViewById( R.id.agric_tool_detail_telNo2 );
			tel_three = (TextView) findViewById( R.id.agric_tool_detail_telNo3 );
			email = (TextView) findViewById( R.id.agric_tool_detail_email_id );
			general_info = (TextView) findViewById( R.id.agric_tool_details_generalInfo );
			imageView = (ImageView)findViewById( R.id.agric_tool_detail_imageView );

			data = AgriToolListView.daftarRS;
		
			// Check whether we're recreating a previously destroyed instance
			if (savedInstanceState != null) {
				// Restore value of members from saved state
				mCurrentPosition = savedInstanceState.getInt(ARG_POSITION);
			}
			
			// Receiving the selected position
			Bundle args = getIntent().getExtras();
			// A position in the intent extras takes priority over a saved one. getInt returns 0 if
			// the key is absent.
			if(args != null){
				int position = args.getInt(ARG_POSITION);
				updateArticleView(position);
			} else if (mCurrentPosition != -1) {
				// Set article based on saved instance state
				updateArticleView(mCurrentPosition);
			}

		}

		/**
		 * position must be within 0..data.size()-1, or get throws. The keys must match the TAG
		 * constants in AgriToolListView.
		 */
		public void updateArticleView(int position) {
			if (data != null){
			// imageLoader is static and set only when a ListAdapterAgricTool is constructed, so a
			// list must have been shown before this screen.
			ListAdapterAgricTool.imageLoader.DisplayImage(data.get(position).get("image_url"), imageView);
			item_name.setText(data.get(position).get("item"));
			price.setText(data.get(position).get("price"));
			description.setText(data.get(position).get("description"));
			campany_name.setText(data.get(position).get("campany_name"));
			activitie.setText(data.get(position).get("activities"));
			address.setText(data.get(position).get("address"));
			tel_one.setText(data.get(position).get("first_contact"));
			tel_two.setText(data.get(position).get("second_contact"));
			tel_three.setText(data.get(position).get("third_contact"));
			email.setText(data.get(position).get("email"));
			general_info.setText(data.get(position).get("general_info"));
			mCurrentPosition = position;
			}else
				goBackHome();
			
		}

		// Call this function whenever we want save our instance state.
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putInt(ARG_POSITION, mCurrentPosition);

		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    switch (item.getItemId()) {
		    // Respond to the action bar's Up/Home button
		    case android.R.id.home:
		        Intent upIntent = new Intent(this,AgriToolHomeScreen.class);
		        // When this screen runs outside the app's task, a new task is built with the home
		        // screen as its parent.
		        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
		            // This activity is NOT part of this app's task, so create a new task
		            // when navigating up, with a synthesized back stack.
		            TaskStackBuilder.from(this)
		                    // Navigate up to the closest parent
		            		.addNextIntent(new Intent(this,AgriToolHomeScreen.class))
							.addNextIntent(upIntent)
		            		.startActivities();
		            finish();
		        } else {
		            // This activity is part of this app's task, so simply
		            // navigate up to the logical parent activity.
		            NavUtils.navigateUpTo(this, upIntent);
		        }
		        return true;
		    default:
		        return super.onOptionsItemSelected(item);
		    }
		}
		
		private void goBackHome() {
			finish();
			Intent intent = new Intent(this,AgriToolHomeScreen.class);
			startActivity(intent);
		}

}
