/*
 * Caches one list row's child views, each looked up once by id from the inflated row view, so an
 * adapter can reuse them without searching again on every bind. Any id missing from the row's
 * layout leaves its field null.
 */
package com.renrefen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{
	public ImageView popup_menu_icon;
	
	public TextView product, quantity, unitPrice, name, phoneNumber;  
	public ImageView thumb_image;   
	      
	    public ViewHolder(View v) {
	        this.product = (TextView) v.findViewById(R.id.textView_item_name); 
	        this.quantity = (TextView) v.findViewById(R.id.textView_quantity); 
	        this.unitPrice = (TextView) v.findViewById(R.id.textView_unitPrice);  
	        this.name = (TextView) v.findViewById(R.id.textView_name); 
	        this.phoneNumber = (TextView) v.findViewById(R.id.textView_phoneNumber);  
	        this.thumb_image = (ImageView) v.findViewById(R.id.image_rs); 
	        this.popup_menu_icon = (ImageView) v.findViewById(R.id.popup_menu); 
	        
	    } 
	 
   }
