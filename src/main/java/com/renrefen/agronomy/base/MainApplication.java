/*
 * Starts the Facebook SDK at launch and exposes this instance statically. The Volley queue and the
 * preference manager are created only when first asked for.
 */
package com.renrefen.agronomy.base;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.renrefen.agronomy.module.prefs.PrefManager;

/**
 * The application: holds the one Volley request queue and the preference manager.
 */
public class MainApplication extends Application {

    private static MainApplication application;

    private RequestQueue requestQueue;
    private PrefManager prefManager;

    public static MainApplication instance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance() returns null until this runs, so nothing may call it before the application
        // is created.
        application = this;
        FacebookSdk.sdkInitialize(this);
    }

    public RequestQueue getRequestQueue() {
        // Created on first use and then reused, so all requests share one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public PrefManager getPrefManager() {
        if (prefManager == null) {
            prefManager = new PrefManager(this);
        }
        return prefManager;
    }
}
