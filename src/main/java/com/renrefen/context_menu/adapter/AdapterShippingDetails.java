/*
 * Lists an array of strings using the row_produce_specifications layout and its category_name
 * TextView. The row count comes from the array given to the superclass, and getView indexes that
 * same array.
 */
package com.renrefen.context_menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrefen.R;

public class AdapterShippingDetails extends ArrayAdapter<String> {


	Context context;
	String [] categories;
	LayoutInflater inflater;

	public AdapterShippingDetails(Context context, String[] categories) {
		super(context, R.layout.row_produce_specifications, categories);
		this.context = context;
		this.categories = categories;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// Inflation runs only when no recycled row is supplied; otherwise the old row keeps its
		// views and only its text changes.
		if(row==null){

			inflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_produce_specifications, null);
		}
		TextView tv_category_name = (TextView)row.findViewById(R.id.category_name);

		tv_category_name.setText(categories[position]);
		return row;
	}
}
