package com.renrefen.agronomy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * A single connectivity check through the system ConnectivityManager.
 */
public class NetworkUtil {

    /**
     * True when the device has a connected network (it says nothing of whether a server is reachable).
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, for example in airplane
        // mode, so the null test has to come before isConnected.
        return info != null && info.isConnected();
    }
}
