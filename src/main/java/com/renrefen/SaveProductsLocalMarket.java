/*
 * Wraps one JSONArray of local market products behind a getter and setter, in a class that
 * declares Serializable with a fixed serialVersionUID.
 */
package com.renrefen;

import java.io.Serializable;

import org.json.JSONArray;

public class SaveProductsLocalMarket implements Serializable {

	private static final long serialVersionUID = 4466821913603037341L;

	
	private JSONArray productsSoldInLocalMarkets;

	/**
	 * 
	 * @return The productsSoldInLocalMarkets
	 */
	public JSONArray getProductsSoldInLocalMarkets() {
		return productsSoldInLocalMarkets;
	}

	/**
	 * 
	 * @param productsSoldInLocalMarkets
	 *            The productsSoldInLocalMarkets
	 */
	public void setProductsSoldInLocalMarkets(
			JSONArray productsSoldInLocalMarkets) {
		this.productsSoldInLocalMarkets = productsSoldInLocalMarkets;

	}

}
