/*
 * Backs a list with category rows. The superclass counts rows from the names array, but getView
 * takes each row's text from the BeanMainCategory list at the same position, so that list must be
 * at least as long as the array.
 */
package com.renrefen.context_menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.context_menu.bean.BeanMainCategory;

import java.util.List;

public  class Adapter extends ArrayAdapter<String> {

	Context context;
	String[] categories;
	int[] images;
	LayoutInflater inflater;

	List<BeanMainCategory> beanMainCategories;


	public Adapter(Context context, String[] categories, int[] images, List<BeanMainCategory> beanMainCategories) {
		super(context, R.layout.category_row, categories);
		this.context = context;
		this.categories = categories;
		this.images = images;
		this.beanMainCategories = beanMainCategories;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// With a 3-entry array and a 2-entry list, position 2 throws IndexOutOfBoundsException.
		final BeanMainCategory beanMainCategory = beanMainCategories.get(position);


		View row = convertView;

		// A recycled row is reused, and the inflater is fetched only when a new row must be built.
		if (row == null) {

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.category_row, null);
		}

		TextView tv_category_name = (TextView) row
				.findViewById(R.id.category_name);
		ImageView iv_category = (ImageView) row
				.findViewById(R.id.category_image);

		tv_category_name.setText(beanMainCategory.getCategory_name());
		return row;
	}
}
