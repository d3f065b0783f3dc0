/*
 * Fixed key strings: KEY_ names cover item id, name and image address, while TAG_ names cover
 * data, status and product-list entries.
 */
package com.renrefen.utils;

public class TagName {

	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_IMAGE_URL = "image_url";
	public static final String TAG_DATA = "data";
	public static final String TAG_STATUS = "status";
	public static final String TAG_PRODUCTS = "products";
}
