/*
 * Only forwards the activity and row maps to ListAdapterMain, so rows, images and the shared
 * imageLoader behave exactly as there.
 */
package com.renrefen;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for all produce listings, one map per row, as ListAdapterMain shows them.
 */
public class ListAdapterAllProduct extends ListAdapterMain {

	public ListAdapterAllProduct(Activity a, ArrayList<HashMap<String, String>> d,
			AllProducts listener) {
		super(a, d);
	}
}
