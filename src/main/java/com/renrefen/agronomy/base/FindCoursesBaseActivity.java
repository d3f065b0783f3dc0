/*
 * Base for screens that need a network. It reads the layout id from the subclass's ContentView
 * annotation and records whether the device was online at creation. While started, it listens for
 * connectivity broadcasts and calls onOnline on each one that finds a connection. Subclasses
 * override onOnline to reload, and read isWebViewLoaded to learn whether the first load had a
 * network.
 */
package com.renrefen.agronomy.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;

import com.renrefen.agronomy.module.analytics.AnalyticsRegistry;
import com.renrefen.agronomy.util.Config;
import com.renrefen.agronomy.util.NetworkUtil;

import roboguice.inject.ContentView;

/**
 * Base of the web page screens: sets the layout the subclass names with {@link ContentView}, gives
 * it the environment (analytics and settings) and calls {@link #onOnline()} when the network is back.
 */
public abstract class FindCoursesBaseActivity extends AppCompatActivity {

    /**
     * Created per activity, so each screen gets its own analytics registry and settings.
     */
    protected final Environment environment = new Environment();
    protected ActionBarDrawerToggle mDrawerToggle;
    private boolean webViewLoaded;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isConnected(context)) {
                onOnline();
                // Set after onOnline, so during that call isWebViewLoaded still reports the old
                // value.
                webViewLoaded = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getAnnotation returns null for a subclass without @ContentView, so every subclass must
        // carry one or onCreate throws NullPointerException.
        setContentView(getClass().getAnnotation(ContentView.class).value());
        // A page asked for without a network did not load: onOnline() lets the subclass reload it.
        webViewLoaded = NetworkUtil.isConnected(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so onOnline fires only while the screen is
        // started and the receiver is not left registered after it stops.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStop() {
        unregisterReceiver(networkReceiver);
        super.onStop();
    }

    protected void onOnline() {
    }

    protected boolean isWebViewLoaded() {
        return webViewLoaded;
    }

    /**
     * What the screens are given: the analytics registry and the settings.
     */
    public static class Environment {
        private final AnalyticsRegistry analyticsRegistry = new AnalyticsRegistry();
        private final Config config = new Config();

        public AnalyticsRegistry getAnalyticsRegistry() {
            return analyticsRegistry;
        }

        public Config getConfig() {
            return config;
        }
    }
}
