/*
 * Only passes the activity and the row maps to ListAdapterMain, which does all the binding and
 * display.
 */
package com.renrefen.search;

import android.app.Activity;

import com.renrefen.ListAdapterMain;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the produce of the chosen category, one map per row, as ListAdapterMain shows them.
 */
public class ListAdapterSearchScreen extends ListAdapterMain {

	public ListAdapterSearchScreen(Activity a, ArrayList<HashMap<String, String>> d,
			SearchScreenListview listener) {
		super(a, d);
	}
}
