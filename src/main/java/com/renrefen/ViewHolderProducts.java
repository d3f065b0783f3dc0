/*
 * Looks up the four TextViews of a product row by id once, in the constructor, and keeps them in
 * package-visible fields.
 */
package com.renrefen;

import android.view.View;
import android.widget.TextView;

public class ViewHolderProducts {

	TextView produce;
	TextView localName;
	TextView unitMeasure;
	TextView price;
	
	public ViewHolderProducts(View v){
		produce= (TextView) v.findViewById(R.id.txtProduce);
		localName = (TextView) v.findViewById(R.id.txtLocalName);
		unitMeasure= (TextView) v.findViewById(R.id.txtUnitMeasure);
		price = (TextView) v.findViewById(R.id.txtPrice);	
	}
}
