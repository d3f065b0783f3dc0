/*
 * Holds the key names used to read the image JSON response: the top-level nodes and the per-row
 * fields id, image_url and name.
 */
package com.renrefen.image_slide_show.utils;

public class TagName {
    //    JSON Node names
    public static final String TAG_STATUS = "status";
    public static final String TAG_DATA = "data";
    public static final String TAG_PRODUCTS = "products";
    // keys of json row
    public static final String KEY_ID	= "id";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_NAME = "name";
}
