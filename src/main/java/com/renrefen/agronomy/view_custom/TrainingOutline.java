/*
 * Shows one training page in a WebView. onCreate takes its input from the saved state, but only
 * when that state holds "course_data"; otherwise it takes the launching intent's "bundle" extra.
 * With a course, it builds a course_view URL from the course id and stores it in the
 * "training_url" preferences; without a bundle, it takes a plain "postUrl" extra. initWebView must
 * run before renderPost so the clients and JavaScript setting are in place when the URL loads.
 * Every tapped link starts a new instance of this activity, so moving through pages stacks
 * activities instead of WebView history.
 */
package com.renrefen.agronomy.view_custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renrefen.R;
import com.renrefen.agronomy.view.BrowserActivity;
import com.renrefen.local_server.api.model.Training;
import com.renrefen.local_server.api.rest.ApiClientTesting;
import com.renrefen.local_server.api.rest.ApiInterfaceTesting;

public class TrainingOutline extends AppCompatActivity {
    /**
     * Static, so all instances share it; it is reassigned on every onCreate before category()
     * writes through it.
     */
    static SharedPreferences sharedPreferences;

    /**
     * Name of the preferences file, not a key inside it.
     */
    public static String PREF_NAME_CATEGORY = "training_url";

    private String BASE_URL ="http://training-portal.example/";

    /**
     * Key under which category() stores the page URL.
     */
    public String ARG_CATEGORY = "id";
    private ProgressBar progressBar;
    /**
     * X position of the last ACTION_DOWN; the touch listener pins later events of the same gesture
     * to this x.
     */
    private float m_downX;
    private WebView webView;
    String trianing_url;
    /**
     * Read from the "course_data" entry and only set when a bundle was found.
     */
    protected Training courseData;
    ApiInterfaceTesting apiService;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_outline);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sharedPreferences = getSharedPreferences(PREF_NAME_CATEGORY, 0);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.loading_indicator);
        Bundle data;


        // Saved state is used only when it carries a course; otherwise the intent bundle is used,
        // even after a recreate.
        if (savedInstanceState != null && savedInstanceState.containsKey("course_data")) {
            data = savedInstanceState;


        } else {
            data = getIntent().getBundleExtra("bundle");

        }


        if (data != null) {
            // The bundle must hold "course_data"; if it does not, this is null and the getId call
            // below throws.
            courseData = (Training) data.getSerializable("course_data");

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            apiService = ApiClientTesting.getClient().create(ApiInterfaceTesting.class);
            String training_id = "?training_id=" + courseData.getId();
            // For a course id of "42", this gives BASE_URL followed by "course_view/42".
            trianing_url = BASE_URL + "course_view/" + courseData.getId();
            category(trianing_url);
            Log.e("trianing_url", trianing_url);
        } else {
            // This is the path taken by instances that the link handler in initWebView starts,
            // since they carry only "postUrl".
            trianing_url = getIntent().getStringExtra("postUrl");
        }
        initWebView();
        renderPost();


    }

    private void initWebView() {
        // MyWebChromeClient overrides nothing, so page events behave as with a plain
        // WebChromeClient.
        webView.setWebChromeClient(new TrainingOutline.MyWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never follows a link itself; the URL is
                // handed to a fresh TrainingOutline instead.
                Log.e("shouldOverrideUrlLoading", url);

                Intent intent = new Intent(TrainingOutline.this, TrainingOutline.class
                );

                intent.putExtra("postUrl", url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The spinner is only hidden here and never shown again, so later loads in this
                // view show no progress.
                progressBar.setVisibility(View.GONE);
            }
        });
        // Cache and history are cleared on every setup, so each instance starts with a fresh fetch
        // and an empty back stack.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Multi-pointer events return true and are consumed, so pinch gestures never reach the
        // WebView. Single-pointer events return false after MOVE, CANCEL and UP are moved back to
        // the down x, so the page scrolls vertically but not sideways.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;

                if (event.getPointerCount() > 1) { //Multi touch detected
                    result = true;
                } else {// single touch disable zoom now
                    switch (event.getAction()) {
                        //save x
                        case MotionEvent.ACTION_DOWN:
                            m_downX = event.getX();
                            break;
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            //set x so that it doesn't move
                            event.setLocation(m_downX, event.getY());
                            break;
                    }
                }

                return result;
            }
        });
    }


    /**
     * Keeps the context it is given but adds no callbacks of its own.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }
    }

    private void renderPost() {


        webView.loadUrl(trianing_url);



    }

    /**
     * Hands the URL to BrowserActivity under the "url" extra.
     */
    private void openInAppBrowser(String url) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Each call overwrites the previous URL under ARG_CATEGORY; apply() saves it in the background
     * without waiting.
     */
    private void category(String category) {
        Log.e("category", category);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ARG_CATEGORY, category);
        editor.apply();
    }


}
