/*
 * Creates its WebView in code instead of from a layout and loads the page once, during creation.
 */
package com.renrefen.agronomy.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows the page given in the "url" extra.
 */
public class BrowserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The caller must supply the "url" extra; when the activity is recreated, a new WebView
        // loads the page again from the start.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
