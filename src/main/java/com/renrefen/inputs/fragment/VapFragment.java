/*
 * A single static string, "category", naming a SharedPreferences file; nothing else.
 */
package com.renrefen.inputs.fragment;

/**
 * Holds the name of the prefs file whose "category" entry ("produce", "inputs", "vap" or
 * "buyer") tells the review highlights which item they belong to.
 */
public class VapFragment {

    public static String PREF_NAME_CATEGORY = "category";
}
