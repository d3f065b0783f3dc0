/*
 * Shows the same no-internet layout and retry button, but here a tap logs a message, calls the
 * host activity's no-argument reloadFragment and then finishes that activity. The host must
 * implement OnRetryButtonClicked, because onAttach casts it and stores the result for the click
 * listener.
 */
package com.renrefen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class NoInternetConnectionFragmentMain extends Fragment{
	
	int fragmentToDisplay;
	
	OnRetryButtonClicked callBack;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			callBack =(OnRetryButtonClicked) activity;
			
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement OnPostButtonClickedListener");
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.no_internet_connection,container, false);
		
		Button retryButton = (Button) view.findViewById(R.id.retry_button_dm);
		
		retryButton.setOnClickListener(reloadCallingFragment);
		
		return view;
		
	}
	
	View.OnClickListener reloadCallingFragment = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Log.i("NoInternetConnectionFragment", "Inside this");
			callBack.reloadFragment();
			// getActivity() is the same host that reloadFragment was just called on, so the host
			// is closed right after it handles the reload.
			getActivity().finish();
		}
	};
	
	public interface OnRetryButtonClicked{
		public void reloadFragment();
	}

}
