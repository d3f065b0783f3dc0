/*
 * Displays one product, chosen by position, from a list of string maps keyed by field names such
 * as "produce" and "unit_price". onStart picks the position from the arguments or from the saved
 * state and calls updateArticleView. That method looks its views up through the activity and fills
 * them from the map. onSaveInstanceState stores the position and the whole list, and onCreateView
 * reads both back when the system recreates the fragment through the no-argument constructor.
 */
package com.renrefen;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetailFragment extends Fragment {

	final static String ARG_POSITION = "position";
	final static String ARG_DATA = "data";
	/**
	 * -1 means nothing has been shown yet, and onStart then skips the update when there are no
	 * arguments either.
	 */
	int mCurrentPosition = -1;
	ArrayList<HashMap<String, String>> data;
	
	public ProductDetailFragment() { 

	}

	/**
	 * This constructor sets data, and onCreateView restores it after recreation; the
	 * no-argument constructor leaves it null, and updateArticleView reads it.
	 */
	public ProductDetailFragment(ArrayList<HashMap<String, String>> data) {
		this.data = data;
	}

	@Override
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If activity recreated (such as from screen rotate), restore
		// the previous article selection set by onSaveInstanceState().
		// This is primarily necessary when in the two-pane layout.
		if (savedInstanceState != null) {
			mCurrentPosition = savedInstanceState.getInt(ARG_POSITION);
			// The saved list is used only when no constructor supplied one, so a list passed in at
			// creation wins over the saved copy.
			if (data == null) {
				data = (ArrayList<HashMap<String, String>>) savedInstanceState
						.getSerializable(ARG_DATA);
			}
		}

		return inflater.inflate(R.layout.product_details, container, false);

	}

	@Override
	public void onStart() {
		super.onStart();

		Bundle args = getArguments();
		// Arguments take precedence over the saved position, so after recreation the argument
		// position is shown again, not the last one selected.
		if (args != null) {
			// Set article based on argument passed in
			updateArticleView(args.getInt(ARG_POSITION));

		} else if (mCurrentPosition != -1) {

			// Set article based on saved instance state defined during
			// onCreateView
			updateArticleView(mCurrentPosition);

		}
	}

	// Set the text based on the position
	public void updateArticleView(int position) {
		
		TextView product_name;
		TextView quantity;
		TextView unit_price_id;
		TextView total_amount_id;
		TextView uploade_on;
		TextView feature_one_id;
		TextView feature_two_id;
		TextView feature_three_id;
		TextView discription_id;
		TextView name_id;
		TextView seller_type_id;
		TextView district_id;
		TextView market_id;
		TextView phone_number_id;
		ImageView imageView;
		
		// The views are searched in the whole activity hierarchy, so this works only once the
		// product_details layout inflated in onCreateView is attached, which holds from onStart
		// on.
		product_name = (TextView) getActivity().findViewById(
				R.id.product_title_id);
		quantity = (TextView) getActivity().findViewById(R.id.quantity_id);
		unit_price_id = (TextView) getActivity().findViewById(R.id.unit_price_id);
		total_amount_id = (TextView) getActivity().findViewById(R.id.total_amount_id);
		uploade_on = (TextView) getActivity().findViewById(R.id.addes_on_id);
		feature_one_id = (TextView) getActivity().findViewById(R.id.feature_one_id);
		feature_two_id = (TextView) getActivity().findViewById(R.id.feature_two_id);
		feature_three_id = (TextView) getActivity().findViewById(R.id.feature_three_id);
		discription_id = (TextView) getActivity().findViewById(R.id.discription_id);
		name_id = (TextView) getActivity().findViewById(R.id.name_id);
		seller_type_id = (TextView) getActivity().findViewById(R.id.seller_type_id);
		district_id = (TextView) getActivity().findViewById(R.id.district_id);
		market_id = (TextView) getActivity().findViewById(R.id.market_id);
		phone_number_id = (TextView) getActivity().findViewById(R.id.phone_number_id);
		imageView = (ImageView) getActivity().findViewById(R.id.imageView_id);
		
		// The image URL under "link_image" goes to the static loader of ListAdapter_2 on Honeycomb
		// and later, and to the one of ListAdapter_2_FromTwo on older systems.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			ListAdapter_2.imageLoader.DisplayImage(data.get(position)
					.get("link_image"), imageView);
		}else{
			ListAdapter_2_FromTwo.imageLoader.DisplayImage(data.get(position)
					.get("link_image"), imageView);
		}
		
		// position must be a valid index into data, or get throws; each view shows the map value
		// for its key.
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

		// Recorded so that onSaveInstanceState saves the item currently on screen.
		mCurrentPosition = position;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save the current article selection in case we need to recreate the
		// fragment
		outState.putInt(ARG_POSITION, mCurrentPosition);
		// Works because ArrayList and HashMap are Serializable, so the whole list goes into the
		// bundle along with the position.
		outState.putSerializable(ARG_DATA, data);
	}
}
