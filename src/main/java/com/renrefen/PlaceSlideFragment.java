package com.renrefen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrefen.agrictools.AgriToolHomeScreen;
import com.renrefen.library.UserFunctions;
import com.renrefen.news.RssReaderActivity;
import com.renrefen.sign.in.LoginActivity;

/**
 * One page of the home pager. It shows an image with a caption, and a click opens the module that
 * matches the page position.
 */
public final class PlaceSlideFragment extends Fragment {
	/**
	 * Indexed by position, so the order must match the switch in goToSelectedScreen: 0 markets, 1
	 * selling, 2 tools, 3 news.
	 */
	String[] appModules = new String[]{
			"Markets","Start Selling","Agric Tools","Agric News"
	};
	
	
	int imageResourceId;
	int position;
	
	/**
	 * Used when the page is recreated; onCreate reads the image and position back from the
	 * arguments.
	 */
	public PlaceSlideFragment() {
	}
	
	public PlaceSlideFragment(int resourceId,int slidePlace) {
		imageResourceId = resourceId;
		position = slidePlace;
		Bundle args = new Bundle();
		args.putInt("imageResourceId", resourceId);
		args.putInt("position", slidePlace);
		setArguments(args);
	}
	
	UserFunctions userFaction;
	
	Intent goToMarketScreen;
	Intent goToStartSellingScreen;
	Intent goToAgriToolHomeScreen;
	Intent goToAgricNews;
	Intent goToWelcomeScreen;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageResourceId = getArguments().getInt("imageResourceId");
		position = getArguments().getInt("position");
		
		userFaction = new UserFunctions();
		
		// The intents are built once here because they need getActivity(), which is available by
		// onCreate.
		goToMarketScreen = new Intent(getActivity(),SelectDistrictAndMarket.class);
		goToStartSellingScreen = new Intent(getActivity(),MainActivity.class);
		goToAgriToolHomeScreen = new Intent(getActivity(),AgriToolHomeScreen.class);
		goToAgricNews = new Intent(getActivity(),RssReaderActivity.class);
		goToWelcomeScreen = new Intent(getActivity(), LoginActivity.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		image.setImageResource(imageResourceId);
		
		
		// The caption background 0x908AB800 has alpha 0x90 (144 of 255), so it is about 56%
		// opaque.
		TextView textView = new TextView(getActivity());
		//setting text at the bottom right of the image
		textView.setText(appModules[position]);
		//setting the color of the text
		textView.setTextColor(Color.parseColor("#ffffff"));
		//setting semi-transparent background
		textView.setBackgroundColor(0x908AB800);
		//setting padding 
		textView.setPadding(20, 0, 20, 0);
		
		LinearLayout layout = new LinearLayout(getActivity());
		
		layout.setLayoutParams(new ViewPager.LayoutParams());
		//setting the text at the bottom right corner of the layout
		layout.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
		//setting the background image of the layout
		layout.setBackgroundResource(imageResourceId);
		//adding the textView to the layout
		layout.addView(textView);
		
		layout.setPadding(20, 20, 20, 20);
		
		//setting on click listener to the each modules i.e market,sellproducts,agric-tools and news
		//setting on click listener for the group view
		layout.setOnClickListener(goToSelectedScreen);
		
		//setting the group view to appear on the view pager
		return layout;
	}
	
	View.OnClickListener goToSelectedScreen = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(position){
			case 0:// take to market screen
				startActivity(goToMarketScreen);
				
			break;
			case 1://take to start selling screen
				startSellig();
				
			break;
			case 2://take to agric tools screen
				startActivity(goToAgriToolHomeScreen);
				
			break;
			case 3://take to agric news screen
				startActivity(goToAgricNews);
				
				break;
			default:
				
				break;
			}
		}
	};
	
	/**
	 * Selling needs a signed-in user; without one the login screen opens instead. fisrtTimeOrNot
	 * is set to "first" just before MainActivity starts.
	 */
	private void startSellig(){
		if(userFaction.isUserLoggedIn(getActivity())){
			MainActivity.fisrtTimeOrNot="first";
			startActivity(goToStartSellingScreen);
		}else{
			startActivity(goToWelcomeScreen);
		}
	}
	
}
