/*
 * Binds listing maps to item_list_rs rows through ViewHolderAllListing, showing produce, quantity,
 * unit price, phone, status and a thumbnail loaded by ImageLoader. Each row's popup icon sends
 * clicks to the AllMyListingsFragment given to the constructor and carries its row position as a
 * tag. The list, inflater and image loader are static, so the most recently built adapter decides
 * what every instance shows.
 */
package com.renrefen;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * Custom ListView adapter
 * 
 */

public class ListAdapter_2 extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	/**
	 * Shared by all instances and returned by getArrayList, so click handlers can look up a row by
	 * the position tag.
	 */
	private static ArrayList<HashMap<String, String>> data;
	public static ImageLoader imageLoader;
	private AllMyListingsFragment listener;
	HashMap<String, String> daftar_rs;

	public ListAdapter_2(Activity a, ArrayList<HashMap<String, String>> d,
			AllMyListingsFragment listener) {
		this.listener = listener;
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		daftar_rs = new HashMap<String, String>();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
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
		ViewHolderAllListing stockHolder;
		if (convertView == null) {
			row = inflater.inflate(R.layout.item_list_rs, null);
			stockHolder = new ViewHolderAllListing(row);
			row.setTag(stockHolder);
			// The click listener is attached only when a new row is inflated, not on reuse.
			stockHolder.popup_menu_icon
					.setOnClickListener(listener);

		} else {
			stockHolder = (ViewHolderAllListing) row.getTag();
		}

		daftar_rs = data.get(position);
		// Logs the whole map of every row each time it is bound.
		Log.i("daftar_rs  getview", daftar_rs.toString());

		stockHolder.product.setText(daftar_rs.get("produce"));
		stockHolder.quantity.setText(daftar_rs.get("quantity"));
		stockHolder.unitPrice.setText(daftar_rs.get("unit_price"));
		stockHolder.phoneNumber.setText(daftar_rs.get("phone_number"));
		stockHolder.status.setText(daftar_rs.get("status"));		
		// The thumbnail is loaded from the row's link_image value into the holder's image view.
		imageLoader.DisplayImage(
				daftar_rs.get("link_image"),
				stockHolder.thumb_image);
		// The tag is reset on every bind, not only at inflation. A row first inflated for item 0
		// and later reused for item 7 therefore reports 7 when its icon is clicked.
		stockHolder.popup_menu_icon.setTag(position);
		return row;
	}
	public void onImageViewClicked(View v){
		
	}

}
