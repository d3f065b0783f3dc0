/*
 * Holds the child views of an all-listing row for reuse by an adapter, using the same _all_listing
 * ids as ViewHolderAllListing. In place of a popup menu icon it keeps separate edit and delete
 * TextViews. Any id absent from the inflated layout leaves its field null.
 */
package com.renrefen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderAllListingFromTwo
{
	public TextView edit, delete;
	
	public TextView product, quantity, unitPrice, status, phoneNumber;  
	public ImageView thumb_image;   
	      
	    public ViewHolderAllListingFromTwo(View v) {
	        this.product = (TextView) v.findViewById(R.id.textView_item_name_all_listing); 
	        this.quantity = (TextView) v.findViewById(R.id.textView_quantity_all_listing); 
	        this.unitPrice = (TextView) v.findViewById(R.id.textView_unitPrice_all_listing); 
	        this.status = (TextView) v.findViewById(R.id.textView_status_all_listing);
	        this.phoneNumber = (TextView) v.findViewById(R.id.textView_phoneNumber_all_listing);
	        this.thumb_image = (ImageView) v.findViewById(R.id.image_rs_all_listing); 
	        
	        // Edit and delete are plain TextViews looked up by their own ids, so each needs its
	        // own click handling rather than a shared menu icon.
	        edit = (TextView) v.findViewById(R.id.from_android_edit); 
	        delete = (TextView) v.findViewById(R.id.from_android_delete); 
	        
	        
	        
	    }
}
