/*
 * Shows one matched buyer's listing from Intent extras and lets the signed-in seller rate and
 * comment on that buyer. The static startActivity records the ids and packs the extras, and
 * onCreate binds the views and loads the local user. If a uid exists, it asks the server for the
 * rating state, and the JSON reply builds a two-page non-swipeable pager: page 0 for stars, page 1
 * for the comment. The pager's fragments talk back through EventBus events, which are received
 * only between onStart and onStop. Each submit goes from button to a connectivity probe on an
 * AsyncTask, then to submitStar or submitComment, which post form data on a plain Thread;
 * ratingNumber, comment, theScreenBeingShown and alreadyRated carry the flow between these steps.
 */
package com.renrefen.auto_matched_buyers;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renrefen.R;
import com.renrefen.agronomy.base.MainApplication;
import com.renrefen.auto_matched_buyers.utils.SharedPrefUtil;
import com.renrefen.helper.CircleTransform;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.rating.view.ReviewHighLightInput;
import com.renrefen.rating.adapter.MyViewPagerAdapter;
import com.renrefen.rating.model.CheckIfBuyerIsRated;
import com.renrefen.rating.model.ChosenRatingNumber;
import com.renrefen.rating.model.Comment;
import com.renrefen.rating.model.DeleteRating;
import com.renrefen.rating.model.DisplayFullRating;
import com.renrefen.rating.model.EnableEditMode;
import com.renrefen.rating.model.HideRatingListView;
import com.renrefen.rating.model.HideViewAll;
import com.renrefen.rating.model.WhatToDoAfterDeletingRating;
import com.renrefen.rating.view.NonSwipeableViewPager;
import com.renrefen.utils.Constants;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the map callback and the map fragment's listener, and subscribes to rating events
 * through EventBus.
 */
public class BuyerDetails extends AppCompatActivity implements
        OnMapReadyCallback, BuyerMapFragment.OnFragmentInteractionListener {
    private ImageView imgHeader;
    TextView buyer_name, produce_name, price, supply_ability_minimum, one_time_delivery_yes, weekly_delivery_yes, monthly, yearly,
            terms_and_conditions_title, terms_and_conditions_description;
    private GoogleMap mMap;
    TextView currency, unit, name, district_no, verification_status, firebase_token, supply_ability_unit;
    private ProgressBar progressBar;
    CardView card_view_rate_buyer;
    private ImageView profile_image;
    private ImageView protection_image;
    TextView protection_condition;
    private Button btnNext;
    Button contact_buyer;
    Button contact_buyer_buttom;
    private ImageView image_buyer_details_buyer_rating;
    /**
     * Static, so startActivity fills them before any instance exists and every instance sees the
     * values of the most recent call; seller_id receives the same buyer id as BUYER_ID, and
     * seller_id and seller_name are what the pager adapter gets.
     */
    public static String BUYER_ID, COMODITY_ID, seller_id, seller_name;
    private FirebaseAnalytics mFirebaseAnalytics;
    HashMap<String, String> selleRDetails;
    String uid;

    String url = Constants.SERVER + "/app/dev_auto_matched_buyers.php";
    /**
     * Queried once from onCreate; the JSON it returns is handed unchanged to the pager adapter.
     */
    String sellerStatus = "http://api-host.example:8080/api/user_rating_stats";
    /**
     * Posted to by deleteRating() when a fragment sends a DeleteRating event.
     */
    String deleteRating = "http://api-host.example:8080/api/delete_rating";
    private String tag = "rating";
    /**
     * These three copies of the extras are read in onCreate, before the rating-status request is
     * queued, and are sent as parameters by every server call here.
     */
    public String from_buyer_id;
    public String from_seller_mobile_number;
    public String from_comodity_id;
    // colors and number of views
    private TextView[] dots;
    /**
     * Page count of the rating pager; index layouts - 1 (1) is the comment page, and
     * submitStar/submitComment compare getItem(+1) against this value to decide whether to send.
     */
    private int layouts = 2;
    TextView buyer_rating_name;
    private LinearLayout dotsLayout;
    private MyViewPagerAdapter myViewPagerAdapter;
    View mView;
    private NonSwipeableViewPager viewPager;
    private static final String TAG = BuyerDetails.class.getSimpleName();
    private LinearLayout linearLayout_review_ratings;

    /**
     * 0 while the star page is shown and 1 on the comment page; set in onPageSelected and read by
     * onComment to decide whether the comment can change the button.
     */
    int theScreenBeingShown = 0;
    /**
     * Latest text from a Comment event; both null and the literal string "null" count as no
     * comment and keep the finish button hidden.
     */
    private String comment;

    //Rating number
    private int ratingNumber = 0;

    /**
     * Written on the AsyncTask worker thread and read in onPostExecute on the main thread; 1 means
     * the probe got HTTP 200, 0 covers every other outcome.
     */
    private int internetConnection = 0;
    private int commentFlag = 0;

    CardView card_view_feedback;
    View fragment_review_high_light;
    /**
     * Becomes 1 once a comment has been sent, which lets onPageSelected keep the submit button
     * visible when the user returns to the star page.
     */
    private int alreadyRated = 0;

    TextView text_view_user_alphabet;

    /**
     * Assigns the static ids before building the Intent, so they are already set when the new
     * activity's onCreate runs; every value travels as a String extra, including flags such as
     * one_time or verification_status.
     */
    public static void startActivity(Context context, String buyers_id, String comodity_id, String comodity_name, String price, String currency, String unit, String name, String district_no, String profile_image, String verification_status, String firebase_token, String supply_ability_minimum, String supply_ability_unit, String one_time, String weekly, String monthly, String yearly, String terms_and_conditions_title, String terms_and_conditions_description, String seller_mobile_number) {
        BUYER_ID = buyers_id;
        COMODITY_ID = comodity_id;
        seller_id = buyers_id;
        seller_name = name;
        Intent intent = new Intent(context, BuyerDetails.class);
        intent.putExtra("buyer_id", buyers_id);
        intent.putExtra("comodity_id", comodity_id);
        intent.putExtra("comodity_name", comodity_name);
        intent.putExtra("price", price);
        intent.putExtra("currency", currency);
        intent.putExtra("unit", unit);
        intent.putExtra("name", name);
        intent.putExtra("district_no", district_no);
        intent.putExtra("profile_image", profile_image);
        intent.putExtra("verification_status", verification_status);
        intent.putExtra("firebase_token", firebase_token);
        intent.putExtra("supply_ability_minimum", supply_ability_minimum);
        intent.putExtra("supply_ability_unit", supply_ability_unit);
        intent.putExtra("one_time", one_time);
        intent.putExtra("weekly", weekly);
        intent.putExtra("monthly", monthly);
        intent.putExtra("yearly", yearly);
        intent.putExtra("terms_and_conditions_title", terms_and_conditions_title);
        intent.putExtra("terms_and_conditions_description", terms_and_conditions_description);
        intent.putExtra("seller_mobile_number", seller_mobile_number);
        context.startActivity(intent);
        Log.i("FireBase Token IN BuyerDetails", firebase_token);
    }

    /**
     * Order matters: the local uid must be loaded before the rating-status request, whose
     * parameters include it, and the views must be bound before initializeFields fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The stored user map may lack "uid" when no user is saved; in that case no rating request
        // is made and the rating card stays invisible.
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();
        uid = selleRDetails.get("uid");


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The top and bottom contact buttons share one listener, so both open the same chat and
        // log the same analytics event.
        contact_buyer = (Button) findViewById(R.id.contact_buyer);
        contact_buyer.setOnClickListener(goToChatWithBuyer);
        contact_buyer_buttom = (Button) findViewById(R.id.contact_buyer_buttom);
        contact_buyer_buttom.setOnClickListener(goToChatWithBuyer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The highlight fragment starts hidden and only appears when a HideViewAll event arrives
        // with a statusId other than 1.
        fragment_review_high_light = findViewById(R.id.fragment_review_high_light);
        fragment_review_high_light.setVisibility(View.GONE);
        profile_image = (ImageView) findViewById(R.id.icon_profile);
        buyer_name = (TextView) findViewById(R.id.buyer_name);
        produce_name = (TextView) findViewById(R.id.buyer_produce_name);
        price = (TextView) findViewById(R.id.buyer_price_of_produce);
        supply_ability_minimum = (TextView) findViewById(R.id.supply_ability_minimum);
        one_time_delivery_yes = (TextView) findViewById(R.id.one_time_delivery_yes);
        weekly_delivery_yes = (TextView) findViewById(R.id.weekly_delivery_yes);
        monthly = (TextView) findViewById(R.id.monthly_delivery_yes);
        yearly = (TextView) findViewById(R.id.yearly_delivery_yes);
        terms_and_conditions_title = (TextView) findViewById(R.id.sampling);
        terms_and_conditions_description = (TextView) findViewById(R.id.sampling_condition);
        protection_image = (ImageView) findViewById(R.id.protection_image);
        protection_condition = (TextView) findViewById(R.id.protection_condition);
        buyer_rating_name = (TextView) findViewById(R.id.buyer_rating_name);
        // INVISIBLE keeps the card's space in the layout; it is made visible only after the
        // rating-status response arrives and the pager is built.
        card_view_rate_buyer = (CardView) findViewById(R.id.card_view_rate_buyer);
        card_view_rate_buyer.setVisibility(View.INVISIBLE);
        card_view_feedback = (CardView) findViewById(R.id.card_view_feedback);
        // Read before the rating-status request at the end of onCreate, because that request's
        // getParams logs and sends these values when Volley runs it.
        from_buyer_id = getIntent().getExtras().getString("buyer_id");
        from_seller_mobile_number = getIntent().getExtras().getString("seller_mobile_number");
        from_comodity_id = getIntent().getExtras().getString("comodity_id");
        text_view_user_alphabet = (TextView) findViewById(R.id.icon_text);
        Log.e("uid", String.valueOf(uid));
        if (uid != null) {
            Log.e("if uid", uid);
            checkIfTheSellerHasRatedThisBuyer();
        }

        initCollapsingToolbar();
        initializeFields();
    }

    /**
     * Keeps the collapsing toolbar title blank while expanded and shows the buyer's name only when
     * it is fully collapsed.
     */
    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);
        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback, once the layout is measured, and
                // cached for later offsets.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 down to minus the range, so with a range of 300 an
                // offset of -300 sums to 0 and means fully collapsed; isShow stops the title from
                // being reset to a blank on every other offset.
                if (scrollRange + verticalOffset == 0) {

                    collapsingToolbar.setTitle(getIntent().getExtras().getString("name"));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Fills the details card straight from the Intent extras; nothing here goes to the server.
     */
    private void initializeFields() {

        String name = getIntent().getExtras().getString("name");

        String profile_imageBitmap = getIntent().getExtras().getString("profile_image");
        buyer_name.setText(name);

        String alphabetProfileText = null;
        // The first character becomes the placeholder letter, e.g. "Amina" gives "A"; an empty or
        // null name leaves it null.
        if(!TextUtils.isEmpty(name)){
           alphabetProfileText =  name.substring(0,1);

        }

        applyProfilePicture(profile_image, text_view_user_alphabet, profile_imageBitmap, alphabetProfileText);

        produce_name.setText(getIntent().getExtras().getString("comodity_name"));
        // Builds "currency price unit", e.g. "KES", "50", "kg" gives "KES 50 kg"; a missing extra
        // appears as the text "null" because of string concatenation.
        price.setText(getIntent().getExtras().getString("currency") + " " + getIntent().getExtras().getString("price") + " " + getIntent().getExtras().getString("unit"));
        one_time_delivery_yes.setText(getIntent().getExtras().getString("one_time"));
        weekly_delivery_yes.setText(getIntent().getExtras().getString("weekly"));
        monthly.setText(getIntent().getExtras().getString("monthly"));
        yearly.setText(getIntent().getExtras().getString("yearly"));
        terms_and_conditions_title.setText(getIntent().getExtras().getString("terms_and_conditions_title"));
        terms_and_conditions_description.setText(getIntent().getExtras().getString("terms_and_conditions_description"));
        // Only the exact string "false" hides the protection text; null or any other value shows
        // it.
        if ("false".equals(getIntent().getExtras().getString("verification_status"))) {
            protection_condition.setVisibility(View.GONE);
        } else {
            protection_condition.setVisibility(View.VISIBLE);
        }
        Log.i("Name:", String.valueOf(getIntent().getExtras().getString("name")));
    }

    /**
     * With a URL, Glide loads a circular image and the tint from the letter fallback is cleared,
     * or the photo would stay colored; without one, a tinted circle with the letter is shown.
     */
    private void applyProfilePicture(ImageView typeView, TextView icon_text, String url, String name) {
        if (!TextUtils.isEmpty(url)) {

            Glide.with(this).load(url)
                    .thumbnail(0.5f)
                    .crossFade()
                    .transform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(typeView);


            typeView.setColorFilter(null);

            icon_text.setVisibility(View.GONE);
        } else {

            icon_text.setText(name);
            typeView.setImageResource(R.drawable.bg_circle);
            typeView.setColorFilter(getRandomMaterialColor("400"));
            icon_text.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Looks up an array resource by name, e.g. "mdcolor_400"; getIdentifier returns 0 when it is
     * missing, so gray is returned. The index is floor(random × length), e.g. 0.57 × 10 gives 5,
     * always inside the array.
     */
    private int getRandomMaterialColor(String typeColor) {
        int returnColor = Color.GRAY;
        int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getApplicationContext().getPackageName());

        if (arrayId != 0) {
            TypedArray colors = getResources().obtainTypedArray(arrayId);
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // The TypedArray is given back with recycle once the one color has been read.
            colors.recycle();
        }
        return returnColor;
    }

    /**
     * Sets the text to the first character of the name and leaves it as it was when the name is
     * null.
     */
    private void configureMyChatViewHolderPhotoMine(String name, TextView textView) {
        if (name != null) {
            String alphabet = name.substring(0, 1);
            textView.setText(alphabet);
        }
    }

    /**
     * Posts a CheckIfBuyerIsRated event with a fixed 3.0 rating and the buyer's name, and only
     * when flag is 1.
     */
    void checkIfTheUserHasRated(int flag) {
        if (flag == 1) {
            EventBus.getDefault().post(new CheckIfBuyerIsRated(3.0f, getIntent().getExtras().getString("name")));
        }
    }

    /**
     * Logs the analytics event first, then opens ContactBuyer with the buyer's name, id and the
     * role "buyer".
     */
    View.OnClickListener goToChatWithBuyer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPrefUtil pref = new SharedPrefUtil(BuyerDetails.this);
            pref.getString("firebase_token");
            Toast.makeText(getApplicationContext(), "TGCM Registration Token!" + getIntent().getExtras().getString("firebase_token"), Toast.LENGTH_LONG).show();
            Log.i(TAG, "+++++++GCM Registration Token:############ " + getIntent().getExtras().getString("firebase_token"));
            recordImageView(getIntent().getExtras().getString("name"), getIntent().getExtras().getString("buyer_id"));

            ContactBuyer.startActivity(BuyerDetails.this, getIntent().getExtras().getString("name"), getIntent().getExtras().getString("buyer_id"), "buyer");

        }
    };

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Places a marker at fixed coordinates and moves the camera there; nothing here uses the
     * buyer's location.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Add a marker in Sydney and move the camera
        LatLng sydney = new LatLng(-34, 151);
        mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }

    // ViewPager code of initializing views and making calls to server


    View.OnClickListener submitRating = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(1);
            checkInternetConnectionRating();

        }
    };

    /**
     * Runs only after the rating-status reply arrives, so btnNext, dotsLayout and viewPager stay
     * null until then and the event handlers that use them depend on it. dotsLayout must be found
     * before addBottomDots, which clears and refills it.
     */
    private void layoutForRatingAndCommentingBuyer(JSONObject obj) {
        card_view_rate_buyer.setVisibility(View.VISIBLE);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        btnNext = (Button) findViewById(R.id.btn_next);

        //First hide the next button and the dots layout
        btnNext.setVisibility(View.INVISIBLE);
        dotsLayout.setVisibility(View.INVISIBLE);

        viewPager = (NonSwipeableViewPager) findViewById(R.id.view_pager);
        //Disable Swiping
        viewPager.setPagingEnabled(false);
        addBottomDots(0);
        // The adapter gets the static seller name and id, an empty string, mode 1 and the server
        // JSON, from which its pages build their state.
        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), seller_name, "", seller_id, 1, obj);
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        btnNext.setOnClickListener(submitRating);
    }

    /**
     * Rebuilds two bullet TextViews each time; both get the inactive color for the current page,
     * then the current dot gets the active color, e.g. on page 1 both take inactive[1] and dots[1]
     * takes active[1]. Both color arrays need at least two entries.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[2];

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
     * @return position
     */
    private int getItem(int i) {
        Log.i("viewPager.getCurrentItem()", "" + viewPager.getCurrentItem());
        return viewPager.getCurrentItem() + i;
    }

    // view pager page change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

            addBottomDots(position);
            // Position 1 is the comment page, where the button changes to the finish action.
            if (position == layouts - 1) {
                // last page. make button text to FINISH
                theScreenBeingShown = 1;
                Log.i("onPageSelected -if-:", "" + commentFlag);
                changeButtonToFinish();

            } else {
                theScreenBeingShown = 0;
                // still pages are left
                Log.i("onPageSelected -else-:", "" + commentFlag);
                // this method, add on click listener for submitRating
                btnNext.setOnClickListener(submitRating);


                // On the star page the button stays visible only when stars are chosen and a
                // comment has already been sent; for a fresh rating it stays hidden here until
                // onChosenRatingNumber shows it.
                if (ratingNumber >= 1) {

                    if (alreadyRated == 1) {
                        btnNext.setText(getString(R.string.submit));
                        btnNext.setVisibility(View.VISIBLE);
                    } else {
                        btnNext.setText(getString(R.string.submit));

                        btnNext.setVisibility(View.INVISIBLE);
                    }
                } else {
                    //Make the button invisible
                    btnNext.setText(getString(R.string.submit));

                    btnNext.setVisibility(View.INVISIBLE);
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

    //Chosen Rating Number from the global rating number
    @Subscribe
    public void onChosenRatingNumber(ChosenRatingNumber chosenRatingNumber) {
        ratingNumber = chosenRatingNumber.rating;
        if (chosenRatingNumber.rating > 0) {
            anableNextButtonAndDotsLayout();
            Toast.makeText(BuyerDetails.this, String.valueOf(chosenRatingNumber.rating), Toast.LENGTH_SHORT).show();

            viewPager.setPagingEnabled(true);
            Log.i("^^^^onChosenRatingNumber^^if^^^", "" + chosenRatingNumber.rating);
        } else {
            disableNextButtonAndDotsLayout();
            viewPager.setPagingEnabled(false);
            Log.i("^^^^onChosenRatingNumber^^else^^^", "" + chosenRatingNumber.rating);
        }
    }

    /**
     * GONE removes the views from the layout, unlike the INVISIBLE used while the pager is being
     * built.
     */
    private void disableNextButtonAndDotsLayout() {
        btnNext.setVisibility(View.GONE);
        dotsLayout.setVisibility(View.GONE);
        // Swiping is also Disabled
        viewPager.setPagingEnabled(false);

    }

    private void anableNextButtonAndDotsLayout() {
        btnNext.setVisibility(View.VISIBLE);
        dotsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A fragment's DeleteRating event leads straight to the server delete request; its outcome
     * comes back as another event.
     */
    @Subscribe
    public void onDeleteRating(DeleteRating deleteRating) {
        deleteRating();
    }

    //Comment
    View.OnClickListener submitComment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // restore the rating part before going back to the first page
            EventBus.getDefault().post(new EnableEditMode(ratingNumber));
            disableNextButtonAndDotsLayout();

            viewPager.setCurrentItem(0);

            checkInternetConnectionComment();
        }
    };

    /**
     * The button takes the start text and the submitComment listener, and stays hidden until a
     * real comment has been received.
     */
    private void changeButtonToFinish() {
        btnNext.setText(getString(R.string.start));
        if (comment == null || comment.equals("null")) {
            btnNext.setVisibility(View.INVISIBLE);
        } else {
            btnNext.setVisibility(View.VISIBLE);
        }
        btnNext.setOnClickListener(submitComment);
    }

    @Subscribe
    public void onComment(Comment comment) {
        this.comment = comment.comment;
        Toast.makeText(BuyerDetails.this, String.valueOf(comment.comment), Toast.LENGTH_SHORT).show();

        this.comment = comment.comment;

        if (theScreenBeingShown == 1) {
            if (comment.comment.equals("null")) {
                btnNext.setVisibility(View.INVISIBLE);
                Log.i("^^^^onComment^^if^^^", "" + comment.comment);

            } else {
                Log.i("^^^^onComment^^else^^^", "" + comment.comment);

                btnNext.setVisibility(View.VISIBLE);
                btnNext.setText(getString(R.string.start));
            }

        }
    }

    public void toastMessage(String number) {
        Toast.makeText(this, number, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the whole feedback card when a fragment sends HideRatingListView.
     */
    @Subscribe
    public void onHideRatingListview(HideRatingListView hideRatingListView) {
        card_view_feedback.setVisibility(View.GONE);

    }

    /**
     * Opens ReviewHighLightInput with the flag carried by the event.
     */
    @Subscribe
    public void onDisplayFullRating(DisplayFullRating displayFullRating) {
        ReviewHighLightInput.StartActivity(BuyerDetails.this, displayFullRating.flag);
    }

    /**
     * statusId 1 hides the highlight fragment; any other value shows it.
     */
    @Subscribe
    public void onHideViewAll(HideViewAll hideViewAll) {
        if (hideViewAll.statusId == 1) {
            fragment_review_high_light.setVisibility(View.GONE);
        } else {
            fragment_review_high_light.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Blocking POST of URL-encoded form fields; it must run off the main thread, as the threads in
     * submitStar and submitComment do. A non-200 status or an exception returns an empty string,
     * and response lines are joined without newlines.
     */
    public String getHttpPost(String url, List<NameValuePair> params) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        Log.i("+++getHttpPost Star", "SubmitStar");
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = client.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();

            if (statusLine.getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                    Log.i("++SubmitStar++", line);
                }
            } else {
                Log.e("Log", "Failed to Rate seller..");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("results", str.toString());
        return str.toString();
    }


    /**
     * Registering in onStart and unregistering in onStop means rating events posted while the
     * activity is stopped are not received.
     */
    @Override
    public void onStart() {
        super.onStart();
        // register event bus
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Probes a well-known host with a 3-second connect timeout on a worker thread; only HTTP 200
     * counts as online. onPostExecute runs on the main thread, so it can show the snackbar or move
     * on to submitStar.
     */
    public void checkInternetConnectionRating() {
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
                    Log.i("commentFlag r", "" + commentFlag);

                    submitStar();
                }
            }
        }.execute();
    }


    /**
     * The same probe as the rating path, but on success it calls submitComment.
     */
    public void checkInternetConnectionComment() {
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
                    Log.i("commentFlag c", "" + commentFlag);

                    submitComment();
                }
            }
        }.execute();
    }


    /**
     * Anchored to the window's root view; the action opens the system settings screen with request
     * code 0.
     */
    public void snackbar() {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), R.string.connection_error, Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Sends only when getItem(+1) reaches layouts, which the submitRating listener ensures by
     * moving to page 1 first.
     */
    private void submitStar() {
        Log.i("submitStar()", "Yes Am Here");
        int current = getItem(+1);
        Log.i("getItem(+1) SubmitStar", "" + current);
        if (current >= layouts) {
            // Asking for page 2 leaves the ViewPager on its last page, because it clamps indexes
            // past the end to the last page.
            viewPager.setCurrentItem(current);
            final List<NameValuePair> params = new ArrayList<NameValuePair>();
//       buyer_id, item_id, item_category, user_id and rating
            params.add(new BasicNameValuePair("buyer_id", from_buyer_id));
            params.add(new BasicNameValuePair("item_id", from_comodity_id));
            params.add(new BasicNameValuePair("item_category", "buyer"));
            params.add(new BasicNameValuePair("user_id", uid));
            params.add(new BasicNameValuePair("rating", String.valueOf(ratingNumber)));

            //http
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String value = getHttpPost("http://api-host.example:8080/api/rating", params);
                        Log.i("getHttpPost", value);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            thread.start();

            // change the button from submit to finish
            changeButtonToFinish();
        }
    }

    /**
     * Sends only when the pager is on page 0, where getItem(+1) is 1, below layouts; the
     * submitComment listener moves it there before the probe.
     */
    private void submitComment() {
        Log.i("submitComment()", "inside this method");
        int current = getItem(+1);
        Log.i("+---current---+", "" + current);
        Log.i("+---layouts---+", "" + layouts);

        if (current < layouts) {
            Log.i("+---inside IF---+", "Am In yESSSSSSSSSSS");
            // first send request for comment submit
            final List<NameValuePair> params = new ArrayList<NameValuePair>();
            //       buyer_id, item_id, item_category, user_id and comment
            params.add(new BasicNameValuePair("buyer_id", from_buyer_id));
            params.add(new BasicNameValuePair("item_id", from_comodity_id));
            params.add(new BasicNameValuePair("item_category", "buyer"));
            params.add(new BasicNameValuePair("user_id", uid));
            // A null comment is passed as-is into the form parameters.
            params.add(new BasicNameValuePair("comment", comment));

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String value = getHttpPost("http://api-host.example:8080/api/rating_comment", params);
                        Log.i("getHttpPost", value);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            thread.start();
            //This means that the user has actually rated
            alreadyRated = 1;
            viewPager.setCurrentItem(0);

        }
    }

    /**
     * Volley POST whose success handler parses the JSON and builds the pager; on a parse error or
     * a network error a toast is shown and the rating card stays invisible.
     */
    private void checkIfTheSellerHasRatedThisBuyer() {
        // Post params to be sent to the server
        StringRequest strReq = new StringRequest(Request.Method.POST,
                sellerStatus, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response: " + response);
                try {
                    JSONObject obj = new JSONObject(response);

                    layoutForRatingAndCommentingBuyer(obj);

                } catch (JSONException e) {
                    // JSON error
                    Log.e(TAG, "json parsing error: " + e.getMessage());
                    Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                Log.e(TAG, "Volley error: " + error.getMessage() + ", code: " + networkResponse);
                Toast.makeText(getApplicationContext(), "Volley error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            /**
             * Passing the POST params
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The mobile number is logged but never sent; the commodity id goes out under the
                // key "commodity_id", while deleteRating uses "item_id".
                Log.e("check..mobile_number", from_seller_mobile_number);
                Log.e("check..uid", uid);
                Log.e("check..from_comodity_id", from_comodity_id);
                Log.e("check..from_buyer_id", from_buyer_id);
                Map<String, String> params = new HashMap<String, String>();
                params.put("item_category", "buyer");
                params.put("commodity_id", from_comodity_id);
                params.put("uid", uid);
                params.put("buyer_id", from_buyer_id);

                return params;
            }

        };

        // Adding request to request queue
        MainApplication.instance().addToRequestQueue(strReq);
    }

    /**
     * Reads an integer "status_id" from the reply and posts it as WhatToDoAfterDeletingRating for
     * the fragments; a missing key throws JSONException and ends in the parse-error toast.
     */
    private void deleteRating() {
        // Post params to be sent to the server
        StringRequest strReq = new StringRequest(Request.Method.POST,
                deleteRating, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response: " + response);
                try {

                    JSONObject obj = new JSONObject(response);
                    int status = obj.getInt("status_id");
                    EventBus.getDefault().post(new WhatToDoAfterDeletingRating(status));

                } catch (JSONException e) {
                    // JSON error
                    Log.e(TAG, "json parsing error: " + e.getMessage());
                    Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                Log.e(TAG, "Volley error: " + error.getMessage() + ", code: " + networkResponse);
                Toast.makeText(getApplicationContext(), "Volley error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            /**
             * Passing the POST params
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.d("check..uid", uid);
                Log.d("check..from_buyer_id", from_buyer_id);
                Map<String, String> params = new HashMap<String, String>();
                params.put("item_category", "buyer");
                params.put("item_id", from_comodity_id);
                params.put("uid", uid);
                params.put("buyer_id", from_buyer_id);
                return params;
            }

        };

        // Adding request to request queue
        MainApplication.instance().addToRequestQueue(strReq);
    }


    /**
     * Logs a "ContactButtonBuyer" analytics event with the local user's name from the stored map,
     * and the buyer's name and id.
     */
    private void recordImageView(String Name, String ID) {
        Bundle bundle = new Bundle();
        bundle.putString("SenderName", selleRDetails.get("name"));
        bundle.putString("BuyerName", Name);
        bundle.putString("BuyerId", ID);
        mFirebaseAnalytics.logEvent("ContactButtonBuyer", bundle);

    }

}
