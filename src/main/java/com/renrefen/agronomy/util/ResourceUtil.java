package com.renrefen.agronomy.util;

import android.content.res.Resources;

/**
 * Fills one named placeholder inside a string resource.
 */
public class ResourceUtil {

    /**
     * The string resource with its "{key}" placeholder replaced by value.
     */
    public static CharSequence getFormattedString(Resources resources, int id, String key, String value) {
        // replace swaps every occurrence of the placeholder: with key "name", the resource "Hi
        // {name}" and value "farmer" give "Hi farmer".
        return resources.getString(id).replace("{" + key + "}", value);
    }
}
