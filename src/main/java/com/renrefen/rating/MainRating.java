/*
 * A two-page rating screen: the first page collects a star rating and the second a comment, each
 * delivered to this activity as an EventBus event that toggles the button, the dots and paging. A
 * button click runs checkInternetConnection, which probes a public site off the main thread. On
 * the UI thread it then either shows a settings snackbar or calls submitStar or submitComment,
 * chosen by commentFlag, which the page listener sets. Those post form fields through getHttpPost
 * on a new thread and only log the response. Events arrive only while the activity is registered,
 * between onStart and onStop.
 */
package com.renrefen.rating;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrefen.R;
import com.renrefen.rating.adapter.MyViewPagerAdapter;
import com.renrefen.rating.model.ChosenRatingNumber;
import com.renrefen.rating.model.Comment;
import com.renrefen.rating.view.NonSwipeableViewPager;
import com.renrefen.utils.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MainRating extends AppCompatActivity {

    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private Button btnNext;
    /**
     * Page count. It sizes the dots array, decides which page counts as last in the page listener,
     * and bounds the getItem checks in submitStar and submitComment.
     */
    private int layouts = 2;
    /**
     * The last rating received from onChosenRatingNumber, where 0 means none chosen yet; it
     * decides whether the button reappears when the user returns to the first page.
     */
    private int ratingNumber = 0;
    private String comment;
    /**
     * Written by the background thread in doInBackground and read in onPostExecute; 1 means the
     * probe got HTTP 200.
     */
    private int internetConnection = 0;
    /**
     * Set to 1 while the last page is shown; onPostExecute reads it to choose between
     * submitComment and submitStar.
     */
    private int commentFlag = 0;
    View mView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_rating);

        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        btnNext = (Button) findViewById(R.id.btn_next);
        // 4 is View.INVISIBLE; the button and the dots stay hidden until a rating above 0 arrives.
        btnNext.setVisibility(4);
        dotsLayout.setVisibility(View.GONE);

        // The layout must hold a NonSwipeableViewPager for these casts; paging starts disabled so
        // the comment page cannot be reached before a rating is chosen.
        viewPager = (NonSwipeableViewPager) findViewById(R.id.view_pager);
        ((NonSwipeableViewPager) viewPager).setPagingEnabled(false);

        // adding bottom dots
        addBottomDots(0);

        //populating views to the adapter: buyer 412, whom submitStar rates, not rated yet
        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), null, "", "412", 0,
                new JSONObject(Collections.singletonMap("success", 0)));
        viewPager.setAdapter(myViewPagerAdapter);

        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        btnNext.setOnClickListener(submitRating);

    }



    /**
     * Both click listeners only start the connectivity check; the real choice of what to submit
     * happens later in onPostExecute through commentFlag.
     */
    View.OnClickListener submitRating = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            checkInternetConnection();
        }
    };  View.OnClickListener submitComment = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            checkInternetConnection();
        }
    };

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);

            // With layouts = 2, position 1 is the comment page.
            if (position == layouts - 1) {
                // last page: comment submission
                commentFlag = 1;
                btnNext.setText(getString(R.string.start));
                // The button stays hidden on the comment page until onComment reports text other
                // than "null".
                btnNext.setVisibility(4);
                btnNext.setOnClickListener(submitComment);
            } else {
                commentFlag = 0;
                btnNext.setOnClickListener(submitRating);
                // When the user comes back to the rating page, the button is shown only if a
                // rating was already chosen.
                if (ratingNumber >= 1) {
                    btnNext.setText(getString(R.string.submit));
                    btnNext.setVisibility(View.VISIBLE);
                } else {
                    btnNext.setText(getString(R.string.submit));
                    btnNext.setVisibility(4);
                }

            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Rebuilds every dot on each call. Both colour arrays are indexed by currentPage, so each
     * needs at least layouts entries; for currentPage 1, every dot gets inactive[1] and dot 1 is
     * then set to active[1].
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    /**
     * Returns the current page plus an offset; from page 0, getItem(1) is 1.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * A rating above 0 unlocks paging and shows the dots and button; 0 or less hides them and
     * locks the pager on the rating page again.
     */
    @Subscribe
    public void onChosenRatingNumber(ChosenRatingNumber chosenRatingNumber) {
        ratingNumber = chosenRatingNumber.rating;
        // This hide is overridden by whichever branch runs below.
        btnNext.setVisibility(View.INVISIBLE);
        if (chosenRatingNumber.rating > 0) {
            btnNext.setVisibility(View.VISIBLE);
            dotsLayout.setVisibility(View.VISIBLE);
            Toast.makeText(this, String.valueOf(chosenRatingNumber.rating), Toast.LENGTH_SHORT).show();
            ((NonSwipeableViewPager) viewPager).setPagingEnabled(true);
            Log.i("^^^^onChosenRatingNumber^^if^^^", "" + chosenRatingNumber.rating);
        } else {
            btnNext.setVisibility(View.INVISIBLE);
            dotsLayout.setVisibility(View.GONE);
            ((NonSwipeableViewPager) viewPager).setPagingEnabled(false);
            Log.i("^^^^onChosenRatingNumber^^else^^^", "" + chosenRatingNumber.rating);
        }

    }

    /**
     * The literal string "null" is treated as no comment and hides the button; any other text
     * shows it.
     */
    @Subscribe
    public void onComment(Comment comment) {
        this.comment = comment.comment;
        Toast.makeText(this, String.valueOf(comment.comment), Toast.LENGTH_SHORT).show();
        this.comment = comment.comment;
        if (!comment.comment.equals("null")) {
            btnNext.setVisibility(View.VISIBLE);
            Log.i("^^^^onComment^^if^^^", "" + comment.comment);
        } else {
            btnNext.setVisibility(View.INVISIBLE);
            Log.i("^^^^onComment^^if^^^", "" + comment.comment);
        }

    }


    public void toastMessage(String number) {
        Toast.makeText(this, number, Toast.LENGTH_SHORT).show();
    }


    /**
     * Blocks until the POST completes, so it must not run on the main thread. The body lines are
     * joined with no separators. A non-200 status or an I/O error both return "", which callers
     * cannot tell apart from an empty body.
     */
    public String getHttpPost(String url, List<NameValuePair> params) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = client.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // A body is read only for status 200; other statuses are just logged.
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
            } else {
                Log.e("Log", "Failed to download result..");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str.toString();
    }

//    Register Eventbus
    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the @Subscribe methods run only while
        // the activity is started.
        EventBus.getDefault().register(this);
    }

//    Unregister Eventbus
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Each call starts a new AsyncTask. The probe uses a 3-second connect timeout, and any
     * response other than 200, or any exception, leaves internetConnection at 0.
     */
    public void checkInternetConnection() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200) {
                        internetConnection = 1;
                        Log.i("urlc.getResponseCode 200", "" + internetConnection);
                    } else {
                        internetConnection = 0;
                        Log.i("response for internet connection", "" + internetConnection);
                    }


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    internetConnection = 0;
                    Log.i("MalformedURLException e", "" + internetConnection);
                } catch (IOException e) {
                    e.printStackTrace();
                    internetConnection = 0;
                    Log.i("IOException e", "" + internetConnection);
                } catch (Exception e) {
                    internetConnection = 0;
                    Log.i("Exception e", "" + internetConnection);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (internetConnection == 0) {
                    snackbar();
                } else {
                    if (commentFlag == 1) {
                        Log.i("commentFlag c", "" + commentFlag);
                        submitComment();
                    } else {
                        Log.i("commentFlag r", "" + commentFlag);
                        submitStar();
                    }
                }
            }
        }.execute();
    }

    /**
     * Shows a long snackbar over the window's root view; its action opens the system settings
     * screen.
     */
    public void snackbar() {
        Snackbar snackbar = Snackbar
                .make(this.getWindow().getDecorView().getRootView(), R.string.connection_error, Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Posts only when the next page is still within range. From page 0, getItem(1) = 1 < 2, so the
     * rating is sent; from page 1 it is 2 and nothing is sent.
     */
    private void submitStar() {
        int current = getItem(1);
        if (current < layouts) {

            final List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The buyer and seller values are fixed here, and the rating is sent as a decimal
            // string.
            params.add(new BasicNameValuePair("buyer_id", "412"));
            params.add(new BasicNameValuePair("seller_no", "1"));
            params.add(new BasicNameValuePair("rating", String.valueOf(ratingNumber)));
            // getHttpPost blocks, so it runs on its own thread; the response is only logged.
            Thread t = new Thread(new Runnable() {
                public void run() {

                    try {
                        String s = getHttpPost(Constants.SERVER + "/renrefen/dev_updateRating.php", params);
                        Log.i("getHttpPost", s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            t.start();


        }
    }private void submitComment() {
        Log.i("submitComment()", "inside this method");
        int current  = getItem(1);
        if (current >= layouts) {

            final List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("buyer_id", "412"));
            params.add(new BasicNameValuePair("seller_no", "1"));
            // comment holds whatever the last Comment event set; it has no value if no such event
            // arrived.
            params.add(new BasicNameValuePair("comment", comment));
            Thread t = new Thread(new Runnable() {
                public void run() {

                    try {
                        String s = getHttpPost(Constants.SERVER + "/renrefen/dev_update_comment.php", params);
                        Log.i("getHttpPost", s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            t.start();
        }
    }

}
