/*
 * Looks up the market-detail views of one inflated layout once, in the constructor, and keeps them
 * in package-visible fields. It also carries a list of string maps that is set and read only
 * through its getter and setter.
 */
package com.renrefen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewHolderForNewsFragment {
	
	TextView opens;
	TextView closes;
	
	TextView localMarket;
	
	TextView marketDay;
	TextView staple_food;
	TextView language;
	TextView seasonOfPlenty;
	
	TextView otherInformation;
	TextView district;
	TextView region;
	
	 ImageView thumb_image;	
	 
	 /**
	  * Stays null after construction; only setDaftarRS assigns it.
	  */
	 ArrayList<HashMap<String, String>> daftarRS;
	    
	/**
	 * Each lookup searches only the given view's hierarchy, so an id missing from that layout
	 * leaves its field null.
	 */
	public ViewHolderForNewsFragment(View view) {
		localMarket = (TextView) view.findViewById(R.id.new_market_name);
		thumb_image=(ImageView) view.findViewById(R.id.new_imageView_new);
		marketDay = (TextView) view.findViewById(R.id.new_textview_market_day);
		staple_food = (TextView) view.findViewById(R.id.textview_staple_food);
		language = (TextView) view.findViewById(R.id.textview_language_spoken);
		seasonOfPlenty = (TextView) view.findViewById(R.id.textview_season_of_plenty);
		district = (TextView) view.findViewById(R.id.new_district_of_market);
		region = (TextView) view.findViewById(R.id.textView_region_of_market);
		opens = (TextView) view.findViewById(R.id.textView_open_time);
		closes = (TextView) view.findViewById(R.id.textView_close_time);
		otherInformation = (TextView) view.findViewById(R.id.new_discription);

		
		
	
	}

	public ArrayList<HashMap<String, String>> getDaftarRS() {
		return daftarRS;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to it show through getDaftarRS.
	 */
	public void setDaftarRS(ArrayList<HashMap<String, String>> daftarRS) {
		this.daftarRS = daftarRS;
	}
	

}
