/*
 * Shows the no-internet layout with a retry button and, when it is tapped, passes the int read
 * from the "fragment" argument to the host activity's reloadFragment, so the host decides which
 * screen to rebuild. onAttach must run first: it casts the host to OnRetryButtonClicked, and the
 * click listener calls through that reference.
 */
package com.renrefen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class NoInternetConnectionFragment extends Fragment{
	int fragmentToDisplay;
	
	OnRetryButtonClicked callBack;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// The cast fails if the host does not implement the interface, and the exception is
			// thrown again with the host's name so attaching stops there.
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
		
		// The caller must set an int under "fragment" in the arguments; missing arguments or a missing key read as 0.
		Bundle args = this.getArguments();
		fragmentToDisplay = args != null ? args.getInt("fragment") : 0;
		View view = inflater.inflate(R.layout.no_internet_connection,container, false);
		
		Button retryButton = (Button) view.findViewById(R.id.retry_button_dm);
		
		retryButton.setOnClickListener(reloadCallingFragment);
		
		return view;
		
	}
	
	View.OnClickListener reloadCallingFragment = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Sends the value that onCreateView read from the arguments, 0 if none was given.
			callBack.reloadFragment(fragmentToDisplay);
		}
	};
	
	public interface OnRetryButtonClicked{
		public void reloadFragment(int fragmentToInititate);
	}

}
