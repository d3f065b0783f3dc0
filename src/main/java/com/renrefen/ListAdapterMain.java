/*
 * Inflates item_list_produce rows and fills them from one map per position. Recycled views are
 * reused through a ViewHolder kept in the view's tag, and images go through the static
 * imageLoader.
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

/**
 * Adapter for the farmers' listings of one market, one map per row. All produce and the search
 * results show the same rows.
 */
public class ListAdapterMain extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Replaced on every adapter construction. FarmerTradingProductDetails, AllProductsDetails and
	 * SearchScreenListviewDetails read this field to load their image.
	 */
	public static ImageLoader imageLoader;

	public ListAdapterMain(Activity a, ArrayList<HashMap<String, String>> d,
			FarmersTradingFragment listener) {
		this(a, d);
	}

	protected ListAdapterMain(Activity a, ArrayList<HashMap<String, String>> d) {
		// The caller's list is held by reference, so changing it and calling notifyDataSetChanged
		// updates the rows.
		data = d;
		inflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each construction replaces the static loader, but the cache is static too, so cached
		// images survive.
		imageLoader = new ImageLoader(a.getApplicationContext());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder stockHolder;
		// A null convertView means no recycled row, so one is inflated and its holder stored;
		// otherwise the stored holder is reused.
		if (convertView == null) {
			row = inflater.inflate(R.layout.item_list_produce, null);
			stockHolder = new ViewHolder(row);
			row.setTag(stockHolder);
		} else {
			stockHolder = (ViewHolder) row.getTag();
		}

		// A missing key gives null, which a TextView shows as empty and the loader treats as no
		// image.
		HashMap<String, String> daftar_rs = data.get(position);

		stockHolder.product.setText(daftar_rs.get("produce"));
		stockHolder.quantity.setText(daftar_rs.get("quantity"));
		stockHolder.unitPrice.setText(daftar_rs.get("unit_price"));
		stockHolder.name.setText(daftar_rs.get("name"));
		stockHolder.phoneNumber.setText(daftar_rs.get("phone_number"));
		imageLoader.DisplayImage(daftar_rs.get("link_image"),
				stockHolder.thumb_image);
		return row;
	}

}
