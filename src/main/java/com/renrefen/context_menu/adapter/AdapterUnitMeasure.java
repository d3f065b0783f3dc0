/*
 * Binds an array of strings to list rows through the shared row_produce_specifications layout, one
 * string per position in its category_name TextView.
 */
package com.renrefen.context_menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrefen.R;

public class AdapterUnitMeasure extends ArrayAdapter<String> {


	Context context;
	String [] categories;
	LayoutInflater inflater;

	public AdapterUnitMeasure(Context context, String[] categories) {
		super(context, R.layout.row_produce_specifications, categories);
		this.context = context;
		this.categories = categories;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if(row==null){

			inflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_produce_specifications, null);
		}
		// findViewById runs on every call, for new and recycled rows alike, because no holder is
		// kept. Indexes match the superclass count, since both come from the constructor's array.
		TextView tv_category_name = (TextView)row.findViewById(R.id.category_name);

		tv_category_name.setText(categories[position]);
		return row;
	}
}
