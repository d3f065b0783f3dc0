/*
 * Caches the five child views of one inflated list row, so ListAdapterAgricTool.getView looks them
 * up only once, when the row view is first created.
 */
package com.renrefen.agrictools;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrefen.R;

public class ViewHolderAgricTool {
	TextView item;
	TextView campany;
	TextView price;
	TextView contact;
	ImageView thumb_image;

public ViewHolderAgricTool(View v){
	item = (TextView) v.findViewById(R.id.agric_tool_item_name);
	campany = (TextView) v.findViewById(R.id.agric_tool_campany_name);
	price = (TextView) v.findViewById(R.id.agric_tool_item_price);
	contact = (TextView) v.findViewById(R.id.agric_tool_contact);
	thumb_image = (ImageView) v.findViewById(R.id.agric_tool_image_rs);
}
}
