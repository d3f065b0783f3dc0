/*
 * Binds a list of string maps to product rows through ViewHolderProducts, showing produce, local
 * name, weight and price. The list and inflater are static, so every instance reads whichever list
 * the most recent constructor stored. getArrayList returns that same list. getItem returns the
 * position, not the row's map.
 */
package com.renrefen;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterProducts extends BaseAdapter{
	
		// map keys
		public static final String TAG_ID = "id";
		public static final String TAG_LOCAL_NAME = "local_name";
		public static final String TAG_PRODUCE = "produce";
		public static final String TAG_UNIT = "unit";
		public static final String TAG_WEIGHT = "weight";
		public static final String TAG_PRICE = "price";
		public static ImageLoader imageLoader;

		private Activity activity;
		private static LayoutInflater inflater=null;
		/**
		 * Static and shared across instances: constructing a second adapter replaces the list the
		 * first one displays.
		 */
		private static ArrayList<HashMap<String, String>> data; 
	
		HashMap<String, String> daftar_rs; 
	private ProductsSoldInLocalMarket listener;
		// constructor
		public ListAdapterProducts(Activity a, ArrayList<HashMap<String, String>> d,ProductsSoldInLocalMarket listener ) {
			this.listener = listener;
			activity = a;
			data = d;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader=new ImageLoader(activity.getApplicationContext());
			daftar_rs = new HashMap<String, String>();
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position itself. Callers needing the row map must index
			// getArrayList instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public static ArrayList<HashMap<String, String>> getArrayList() {
			return data;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			View row = convertView;
			ViewHolderProducts stockHolder;
			if (convertView == null) {
				row = inflater.inflate(R.layout.products_sold_in_local_market, null);
				stockHolder = new ViewHolderProducts(row);
				row.setTag(stockHolder);

			} else {
				stockHolder = (ViewHolderProducts) row.getTag();
			}

			// This field is overwritten on every bind, so between calls it holds the map of the
			// last row drawn.
			daftar_rs = data.get(position);

			stockHolder.produce.setText(daftar_rs.get(TAG_PRODUCE));
			stockHolder.localName.setText(daftar_rs.get(TAG_LOCAL_NAME));
			// The unit-measure view is filled from the weight key.
			stockHolder.unitMeasure.setText(daftar_rs.get(TAG_WEIGHT));
			stockHolder.price.setText(daftar_rs.get(TAG_PRICE));
		
			return row;
		}

	}
