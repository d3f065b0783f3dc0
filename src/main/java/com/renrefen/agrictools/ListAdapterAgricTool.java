/*
 * Binds the shared row maps to list rows. Each row shows the item, company, price and first
 * contact, plus an image fetched through ImageLoader, and ViewHolderAgricTool caches the child
 * views so that recycled rows skip repeated lookups.
 */
package com.renrefen.agrictools;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrefen.ImageLoader;
import com.renrefen.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterAgricTool extends BaseAdapter {
	
	private AgriToolListView listener;
	private Activity activity;
    /**
     * data and inflater are static, so each new adapter replaces them for all instances;
     * getArrayList returns the list the latest adapter was built with.
     */
    private static ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater = null;
    /**
     * Public and static because the details screen displays images through this same loader; each
     * constructor call replaces it.
     */
    public static ImageLoader imageLoader; 
    HashMap<String, String> daftar_rs;
 
    public ListAdapterAgricTool(Activity context, ArrayList<HashMap<String, String>> items, AgriToolListView listener) {
    	this.listener = listener;
        activity = context;
        data = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
        daftar_rs = new HashMap<String, String>();
    }
 
    @Override
    public int getCount() {
        return data.size();
    }
 
    @Override
    public Object getItem(int position) {
        // Returns the position rather than the row map; callers read the data from the list by
        // index.
        return position;
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public static ArrayList<HashMap<String, String>> getArrayList(){
    	return data;
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolderAgricTool holder;
    	View viewToUse = convertView;
        // A new row is inflated and given a holder only when nothing is recycled; recycled views
        // reuse the holder stored in their tag.
        if (viewToUse == null) {
        	viewToUse = inflater.inflate(R.layout.agric_tool_listview, null);
            holder = new ViewHolderAgricTool(viewToUse);
            viewToUse.setTag(holder);
        } else{
        	holder = (ViewHolderAgricTool) viewToUse.getTag();
        }
        daftar_rs = data.get(position);
        holder.item.setText(daftar_rs.get("item"));
        holder.campany.setText(daftar_rs.get("campany_name"));
        holder.price.setText(daftar_rs.get("price"));
        holder.contact.setText(daftar_rs.get("first_contact"));
        imageLoader.DisplayImage(daftar_rs.get("image_url"), holder.thumb_image);
        return viewToUse;
    }
    
    public void onImageViewClicked(View v) {

    }
}
