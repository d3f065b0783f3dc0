/*
 * Shows each string of an array as one row of row_produce_specifications, set into its
 * category_name TextView. The superclass counts rows from that same array, so every position
 * getView receives is in range.
 */
package com.renrefen.context_menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrefen.R;

public class AdapterProduceSpecifications extends ArrayAdapter<String> {


	Context context;
	String [] categories;
	LayoutInflater inflater;

	public AdapterProduceSpecifications(Context context, String[] categories) {
		super(context, R.layout.row_produce_specifications, categories);
		this.context = context;
		this.categories = categories;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// Only a missing recycled row triggers inflation; a reused row just gets new text.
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
