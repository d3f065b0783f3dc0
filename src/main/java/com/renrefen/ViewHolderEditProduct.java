/*
 * Groups the edit-product form's views so callers can read and fill them through one object. All
 * the TextViews are looked up from an Activity rather than a row view. The fields are
 * package-private, so only classes in com.renrefen reach them.
 */
package com.renrefen;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

public class ViewHolderEditProduct
{
	TextView name_product, feature_one, feature_two, feature_three, description, quantity, unit_price, total_price ;

	Spinner category;
	TextView expiry_date;
	  /**
	   * Activity.findViewById searches the activity's current content view, so this must be
	   * constructed after setContentView has set the edit layout, or every field is null.
	   */
	  public ViewHolderEditProduct(Activity v) {
	        this.name_product = (TextView) v.findViewById(R.id.edit_txv_nameof_product); 
	        this.feature_one = (TextView) v.findViewById(R.id.edit_feature_one); 
	        this.feature_two = (TextView) v.findViewById(R.id.edit_feature_two); 
	        this.feature_three = (TextView) v.findViewById(R.id.edit_feature_three); 
	        this.description = (TextView) v.findViewById(R.id.edit_description_input); 
	        this.quantity = (TextView) v.findViewById(R.id.edit_quantity_product); 
	        this.unit_price = (TextView) v.findViewById(R.id.edit_price_product); 
	        this.total_price = (TextView) v.findViewById(R.id.edit_total_price); 
	        this.expiry_date = (TextView) v.findViewById(R.id.edit_expiry_date); 
	   }
}
