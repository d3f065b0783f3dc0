/*
 * Renders each HomeScreenRowItem as a single text row. The row layout is inflated only when no
 * recycled view is passed in, and its TextView is cached in a ViewHolder stored as the view's tag.
 */
package com.renrefen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class HomeScreenArrayAdapter extends ArrayAdapter<HomeScreenRowItem> {
	Context context;

	public HomeScreenArrayAdapter(Context context, int resourceId,
			List<HomeScreenRowItem> items) {
		super(context, resourceId, items);
		this.context = context;

	}

	/* private view holder class */
	private class ViewHolder {
		TextView textView;

	}

	/**
	 * A recycled view already carries its holder in its tag, so only the title text is reset. The
	 * getTag cast works because every row passed back was built by this method.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeScreenRowItem rowItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;

		if (convertView == null) {

			convertView = mInflater
					.inflate(R.layout.home_screen_list_item, null);
			holder = new ViewHolder();

			holder.textView = (TextView) convertView
					.findViewById(R.id.title_array_adapter);
			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.textView.setText(rowItem.getTitle());
		
		return convertView;
	}
}
