/*
 * Lists the given strings one per row, setting each into category_name of an inflated
 * row_produce_specifications layout.
 */
package com.renrefen.context_menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrefen.R;

public class AdapterTime extends ArrayAdapter<String> {


	Context context;
	String [] categories;
	LayoutInflater inflater;

	public AdapterTime(Context context, String[] categories) {
		super(context, R.layout.row_produce_specifications, categories);
		this.context = context;
		this.categories = categories;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows handed back for recycling are reused, so inflation happens about once per visible
		// row. The superclass sizes the list from the same array, so position always indexes it in
		// range.
		View row = convertView;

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
