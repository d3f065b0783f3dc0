/*
 * Fills a list with six fixed titles once the host activity exists. It forwards each tap's
 * position to the host through the OnMyListSelectedListener it was attached to.
 */
package com.renrefen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list under the home pager. A click hands the row position to the host activity, which opens
 * the matching screen.
 */
public class FirstFragment extends ListFragment {

	/**
	 * Indexed by position, so the order must match the switch in HomeScreen.callSelectedScreen.
	 */
	String[] titles = new String[]{
			"Markets", "Start Selling", "Agric Tools", "Agric News", "All Produce", "Search"
	};

	/**
	 * The host activity, cast in onAttach; it receives every row click.
	 */
	OnMyListSelectedListener mCallback;

	public interface OnMyListSelectedListener {
		public void callSelectedScreen(int position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnMyListSelectedListener.
		mCallback = (OnMyListSelectedListener) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		List<HomeScreenRowItem> rowItems = new ArrayList<HomeScreenRowItem>();
		// One row per title, in array order, so a row's position equals its title's index.
		for (String title : titles) {
			rowItems.add(new HomeScreenRowItem(title));
		}
		setListAdapter(new HomeScreenArrayAdapter(getActivity(),
				R.layout.home_screen_list_item, rowItems));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// For example, a tap on "Agric News" sends 3.
		mCallback.callSelectedScreen(position);
	}
}
