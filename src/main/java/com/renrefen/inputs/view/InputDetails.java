/*
 * Shows the details of one input listing and lets a signed-in user rate and comment on the party
 * identified by buyer_id. The static startActivity stores seller and item ids in static fields and
 * passes buyer and item ids as extras. onCreate binds the views, runs a connectivity probe and, on
 * success, fetches the item through Retrofit and fills the views from the first result. When a
 * local uid exists, a Volley request fetches rating stats and builds a two-page rating pager:
 * stars, then comment. Its state lives in ratingNumber, comment, theScreenBeingShown and
 * alreadyRated, and fragments reach the activity through EventBus events received only between
 * onStart and onStop.
 */
package com.renrefen.inputs.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrefen.R;
import com.renrefen.agronomy.base.MainApplication;
import com.renrefen.auto_matched_buyers.AutoMatchedBuyers;
import com.renrefen.auto_matched_buyers.BuyerMapFragment;
import com.renrefen.utils.CirclePageIndicator;
import com.renrefen.utils.Constants;
import com.renrefen.utils.PageIndicator;
import com.renrefen.preview.adapter.ImageSlideAdapterMain;
import com.renrefen.inputs.model.InputResponse;
import com.renrefen.inputs.rest.ApiClient;
import com.renrefen.inputs.rest.ApiInterface;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.library.UserFunctions;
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
import com.renrefen.sign.in.LoginActivity;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

import retrofit2.Call;
import retrofit2.Response;

public class InputDetails extends AppCompatActivity implements OnMapReadyCallback,BuyerMapFragment.OnFragmentInteractionListener {

    String url = Constants.SERVER + "/market/dev_auto_matched_buyers.php";
    /**
     * Endpoints for the Volley POSTs in checkIfTheSellerHasRatedThisBuyer and deleteRating; the
     * rating and comment endpoints used by submitStar and submitComment are written inline at
     * their call sites instead.
     */
    String sellerStatus = "http://market-api.example:8080/api/user_rating_stats";
    String deleteRating = "http://market-api.example:8080/api/delete_rating";
    private String tag = "rating";
    /**
     * Copied from the buyer_id and comodity_id intent extras in onCreate; every rating, comment,
     * delete and stats request sends these as its buyer and item values.
     */
    public String from_buyer_id;
    public String from_comodity_id;

    List<com.renrefen.inputs.model.Input> inputs;
    /**
     * Overwritten by startActivity with the item id and saved to preferences in onCreate; until
     * startActivity runs, it holds its initial value, and that value is what gets saved. Being
     * static, the last launch wins for every instance.
     */
    public static String COMODITY_ID = "item_id";
    public static String SELLER_ID = "seller_id";
    private static final String TAG = InputDetails.class.getSimpleName();
    Button contact_buyer;
    LinearLayout preview_postButton;

    /**
     * Static and set only by startActivity; the rating pager adapter and the contact-seller launch
     * read them, so a later launch replaces the values for any instance still open.
     */
    public static String seller_id;
    public static String seller_name;
    private ImageView profile_image;

    TextView buyer_name;
    TextView produce_name;
    TextView price;
    TextView location_value;
    TextView currency;
    TextView quantity_item,unit;
    TextView supply_ability,supply_ability_unit;
    TextView transportation_value;
    TextView packaging_value;
    TextView delivery_time_value;

    TextView feature_one_id, feature_two_id, feature_three_id;
    TextView district_no;
    TextView description_textview;

    //payment method
    LinearLayout layout_lc,layout_dl,layout_dp,layout_tt,layout_western_union,layout_payment_method_paypal,layout_payment_method_mobile_money,layout_payment_method_others;
    TextView payment_method_lc_yes,payment_method_dl_yes,payment_method_dp_yes,payment_method_tt_yes,payment_method_western_union_yes,payment_method_paypal_yes,payment_method_mobile_money_yes,payment_method_others_yes;
    LinearLayout layout_packaging;
    LinearLayout layout_time_delivery;

    TextView protection_condition;

    CardView card_view_verified_buyer;
    TextView text_view_user_alphabet;
    TextView verification_status;

    TextView buyer_rating_name;
    CardView card_view_feedback;
    View fragment_review_high_light;

    CardView card_view_rate_buyer;


    private ImageView protection_image;

    UserFunctions userFaction;
    ArrayList<String> images = new ArrayList<>();
    View mView;
    TextView name;
    private MyViewPagerAdapter myViewPagerAdapter;
    private Button btnNext;

    /**
     * Rebuilds the dot row from scratch with one bullet TextView per page (layouts of them), all
     * in the inactive colour for currentPage, then recolours the dot at currentPage with the
     * active colour. currentPage indexes both colour arrays as well as dots, so it must be below
     * layouts and below each array's length. Example: currentPage 1 with layouts 2 gives two dots,
     * the first in colorsInactive[1] and the second in colorsActive[1].
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        // Cleared first because every page change calls this method; without it each call would
        // append another full set of dots.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        // Guards the empty case: with layouts at 0 there is no dot to highlight.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    /**
     * Returns the pager's current page plus the offset; submitStar and submitComment compare the
     * result with layouts to decide whether to post. Example: on page 1, getItem(+1) is 2.
     */
    private int getItem(int i) {
        Log.i("viewPager.getCurrentItem()", "" + viewPager.getCurrentItem());
        return viewPager.getCurrentItem() + i;
    }

    private LinearLayout dotsLayout;
    // number of pages in the rating view pager
    private int layouts = 2;

    private TextView[] dots;
    /**
     * Keeps the action button in step with the page shown. On the last page (comment) it becomes
     * the comment sender through changeButtonToFinish; on page 0 (stars) it is rewired to
     * submitRating. This also fires for programmatic setCurrentItem calls, and submitRating and
     * submitComment rely on that to swap the button.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);

            // theScreenBeingShown is written here and read by onComment, so comment events only
            // change the button while page 1 is showing.
            if (position == layouts - 1) {
                theScreenBeingShown = 1;
                Log.i("onPageSelected -if-:", "" + commentFlag);
                changeButtonToFinish();
            } else {
                theScreenBeingShown = 0;
                Log.i("onPageSelected -else-:", "" + commentFlag);
                btnNext.setOnClickListener(submitRating);

                //change the button to submit because the screen being showed is the screen which contains the stars

                if (ratingNumber >= 1) {

                    if (alreadyRated == 1) {
                        btnNext.setText(getString(R.string.submit));
                        btnNext.setVisibility(View.VISIBLE);
                    } else {
                        btnNext.setText(getString(R.string.submit));
                        btnNext.setVisibility(View.INVISIBLE);
                    }
                } else {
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
    private NonSwipeableViewPager viewPager;

    /**
     * Writes the static seller and item fields before starting, because onCreate and the rating
     * adapter read those statics rather than extras; only buyer_id and comodity_id travel in the
     * intent. The seller id is sent as the buyer_id extra, so from_buyer_id and seller_id hold the
     * same value when launched this way.
     */
    public static void startActivity(Context context,
                                     String sellerid,String sellername,String comodity_id
    ) {
        seller_id = sellerid;
        seller_name = sellername;
        COMODITY_ID = comodity_id;

        Intent intent = new Intent(context, InputDetails.class);
        intent.putExtra("buyer_id", sellerid);
        intent.putExtra("comodity_id", comodity_id);
        context.startActivity(intent);
    }

    private CoordinatorLayout coordinatorLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageView imgHeader;
    private ImageView image_buyer_details_buyer_rating;
    SharedPreferences preferences;

    /**
     * Order matters here. Preferences must be obtained before the item id is saved, views must be
     * bound before the probe whose callbacks toggle them, and the payment rows must be hidden
     * before any data can make them visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        preferences = getSharedPreferences(AutoMatchedBuyers.PREF_NAME, MODE_PRIVATE);

        // Saved under the key item_id in the AutoMatchedBuyers preference file, using the static
        // COMODITY_ID rather than the intent extra.
        save_item_details_in_shared_preference(COMODITY_ID);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        //helper for the login status
        if (userFaction == null) {
            userFaction = new UserFunctions();
        }

//adding back button

        if (toolbar != null) {
            toolbar.setTitle("Inputs");
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Hidden until populateImages receives at least one image.
        img_slideshow_layout = (FrameLayout) findViewById(R.id.img_slideshow_layout);
        img_slideshow_layout.setVisibility(View.GONE);

        // The button and the preview row share one listener, so both open the same contact flow.
        contact_buyer = (Button) findViewById(R.id.contact_buyer);
        contact_buyer.setOnClickListener(goToChatWithBuyer);

        preview_postButton = (LinearLayout) findViewById(R.id.preview_postButton);
        preview_postButton.setOnClickListener(goToChatWithBuyer);


        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        //buyer profile
        profile_image = (ImageView) findViewById(R.id.image_buyer_details);


        //buyer_name
        buyer_name = (TextView) findViewById(R.id.buyer_name);
        produce_name = (TextView) findViewById(R.id.buyer_produce_name);
        price = (TextView) findViewById(R.id.unit_price_item);
        quantity_item = (TextView) findViewById(R.id.quantity_item);


        supply_ability = (TextView)findViewById(R.id.supply_ability);
        feature_one_id = (TextView) findViewById(R.id.feature_one_id);
        feature_two_id = (TextView) findViewById(R.id.feature_two_id);
        feature_three_id = (TextView) findViewById(R.id.feature_three_id);

        description_textview = (TextView) findViewById(R.id.description_textview);

        transportation_value = (TextView)findViewById(R.id.transportation_value);
        layout_packaging = (LinearLayout)findViewById(R.id.layout_packaging);
        packaging_value = (TextView) findViewById(R.id.packaging_value);

        layout_time_delivery =(LinearLayout) findViewById(R.id.layout_time_delivery);
        delivery_time_value = (TextView)findViewById(R.id.delivery_time_value);

        daclarePaymentMethod();

        location_value = (TextView) findViewById(R.id.location_value);


        //verified buyer
        card_view_verified_buyer = (CardView) findViewById(R.id.card_view_verified_buyer);


        protection_condition = (TextView) findViewById(R.id.protection_condition);

        //rating a buyer card view
        buyer_rating_name = (TextView) findViewById(R.id.buyer_rating_name);

        card_view_rate_buyer = (CardView)findViewById(R.id.card_view_rate_buyer);
        card_view_rate_buyer.setVisibility(View.GONE);


        card_view_feedback = (CardView) findViewById(R.id.card_view_feedback);


        fragment_review_high_light = findViewById(R.id.fragment_review_high_light);
        fragment_review_high_light.setVisibility(View.GONE);


        // Reads the locally stored user; if the map has no uid entry, uid is null and the rating
        // section below is skipped.
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());

        selleRDetails = db.getUserDetails();
        mobile_number = selleRDetails.get("mobileNumber");

        // Both extras are read through getExtras(), which startActivity always supplies.
        from_buyer_id = getIntent().getExtras().getString("buyer_id");
        from_seller_mobile_number = mobile_number;
        uid = selleRDetails.get("uid");

        from_comodity_id = getIntent().getExtras().getString("comodity_id");


        //profile alphabet
        text_view_user_alphabet = (TextView) findViewById(R.id.text_view_user_alphabet);

        // Retrofit service used later by getDataFromInput.
        apiService =
                ApiClient.getClient().create(ApiInterface.class);

        initCollapsingToolbar();

        mViewPager = (ViewPager) findViewById(R.id.view_pager_preview);

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_preview);



            // Rating stats are requested only when a local uid exists; without one, the rating
            // card stays GONE for the life of the screen.
            if (uid != null) {
                Log.e("if uid", uid);
                checkIfTheSellerHasRatedThisBuyer();
            }

        // Initial state: spinner visible, details and no-connection panel hidden.
        // checkInternetConnection and the Retrofit callbacks move the screen between these three
        // states.
        progress_bar_buyers = (ProgressBar)findViewById(R.id.progressBar_buyers);
        progress_bar_buyers.setVisibility(View.VISIBLE);
        layout_item_details = (RelativeLayout) findViewById(R.id.layout_item_details);
        layout_item_details.setVisibility(View.GONE);


        linearLayout_no_connection = (LinearLayout) findViewById(R.id.no_connection);
        linearLayout_no_connection.setVisibility(View.GONE);

        // Retry resets the screen to the loading state and runs the whole probe-then-fetch
        // sequence again.
        retry_buyer = (Button) findViewById(R.id.retry_buyer);
        retry_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                linearLayout_no_connection.setVisibility(View.GONE);
                progress_bar_buyers.setVisibility(View.VISIBLE);
                checkInternetConnection();


            }
        });

        checkInternetConnection();
    }

    /**
     * Uses apply, so the disk write happens asynchronously while the in-memory value changes at
     * once; a later read of item_id from the same file sees the new value.
     */
    private void save_item_details_in_shared_preference(String item_id) {

        SharedPreferences.Editor editor = preferences.edit();
        // Storing data into SharedPreferences
        editor.putString("item_id",item_id);
        // Save the changes in SharedPreferences
        editor.apply();

    }

    /**
     * Binds every payment-method row and hides it, so addValuesForPaymentMethod only has to show
     * the rows named in the data. onCreate calls this before any fetch can start.
     */
    private void daclarePaymentMethod() {
        layout_lc = (LinearLayout)findViewById(R.id.layout_lc);
        layout_lc.setVisibility(View.GONE);
        payment_method_lc_yes = (TextView)findViewById(R.id.payment_method_lc_yes);

         layout_dl = (LinearLayout)findViewById(R.id.layout_dl);
        layout_dl.setVisibility(View.GONE);
        payment_method_dl_yes = (TextView)findViewById(R.id.payment_method_dl_yes);

         layout_dp = (LinearLayout)findViewById(R.id.layout_dp);
        layout_dp.setVisibility(View.GONE);
        payment_method_dp_yes = (TextView)findViewById(R.id.payment_method_dp_yes);

         layout_tt= (LinearLayout)findViewById(R.id.layout_tt);
        layout_tt.setVisibility(View.GONE);
        payment_method_tt_yes= (TextView)findViewById(R.id.payment_method_tt_yes);

         layout_western_union = (LinearLayout) findViewById(R.id.layout_western_union);
        layout_western_union.setVisibility(View.GONE);
        payment_method_western_union_yes = (TextView)findViewById(R.id.payment_method_western_union_yes);

         layout_payment_method_paypal = (LinearLayout) findViewById(R.id.layout_payment_method_paypal);
        layout_payment_method_paypal.setVisibility(View.GONE);
         payment_method_paypal_yes = (TextView)findViewById(R.id.payment_method_paypal_yes);

         layout_payment_method_mobile_money= (LinearLayout)findViewById(R.id.layout_payment_method_mobile_money);
        layout_payment_method_mobile_money.setVisibility(View.GONE);
         payment_method_mobile_money_yes = (TextView)findViewById(R.id.payment_method_mobile_money_yes);

         layout_payment_method_others = (LinearLayout) findViewById(R.id.layout_payment_method_others);
        layout_payment_method_others.setVisibility(View.GONE);
         payment_method_others_yes = (TextView)findViewById(R.id.payment_method_others_yes);

    }

    /**
     * Shows one row per listed method. Matching is exact and case-sensitive: a string not in the
     * chain, such as paypal, is ignored, and a duplicate just sets the same row again. Rows are
     * never hidden here, so a second call adds to what the first one showed.
     */
    private void addValuesForPaymentMethod(ArrayList<String> payment_methods) {

        for (String method:payment_methods){
            if (method.equals("L/C")){
                layout_lc.setVisibility(View.VISIBLE);
                payment_method_lc_yes.setText(method);
            }else if (method.equals("D/L")){
                layout_dl.setVisibility(View.VISIBLE);
                payment_method_dl_yes.setText(method);
            }else if (method.equals("D/P")){
                layout_dp.setVisibility(View.VISIBLE);
                payment_method_dp_yes.setText(method);
            }else if (method.equals("T/T")){
                layout_tt.setVisibility(View.VISIBLE);
                payment_method_tt_yes.setText(method);
            }else if (method.equals("Western Union")){
                layout_western_union.setVisibility(View.VISIBLE);
                payment_method_western_union_yes.setText(method);
            }else if (method.equals("Paypal")){
                layout_payment_method_paypal.setVisibility(View.VISIBLE);
                payment_method_paypal_yes.setText(method);
            }else if (method.equals("Mobile Money")){
                layout_payment_method_mobile_money.setVisibility(View.VISIBLE);
                payment_method_mobile_money_yes.setText(method);
            }else if (method.equals("Others")){
                layout_payment_method_others.setVisibility(View.VISIBLE);
                payment_method_others_yes.setText(method);
            }
        }
    }

    /**
     * Hides both rows; used for listings with local pickup only.
     */
    private  void taggleVisibiltyOfPackagingAndDeliveryTime(){

        layout_packaging.setVisibility(View.GONE);
        layout_time_delivery.setVisibility(View.GONE);
    }

    /*
      setup collapsing toolbar title
       */

    private void initCollapsingToolbar() {
        // The title starts blank. The listener treats the bar as fully collapsed when scrollRange
        // + verticalOffset is 0; verticalOffset runs from 0 down to minus the total range, so with
        // a range of 300 that is an offset of -300. On collapse it clears the title, applies the
        // parsed background colour and sets isShow. The next offset change away from collapse sets
        // the title to Inputs; the background colour is left as it is.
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
                // Read on the first callback because the total scroll range is only known after
                // layout; it is then cached for the rest of the listener's life.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    int greenColorValue = Color.parseColor("#fe9a14");
                    collapsingToolbar.setTitle("");
                    collapsingToolbar.setBackgroundColor(greenColorValue);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle("Inputs " );
                    isShow = false;
                }
            }
        });
    }


    /**
     * Initializing data
     */
    private void initializeFields(List<com.renrefen.inputs.model.Input> inputs) {

        // Uses only the first result; getDataFromInput routes an empty list to onFailure, so
        // get(0) always has an element here. Images go to the slideshow first, then the text
        // fields are filled directly from the model.
        com.renrefen.inputs.model.Input item_field = inputs.get(0);

        ArrayList<String> images_items = new ArrayList<>();
                images_items.addAll(item_field.getImages());

        populateImages(images_items);

        produce_name.setText(item_field.getTitle());

        // Example: currency USD, unit price 5 and unit trade kg give the text USD 5 kg.
        price.setText(item_field.getCurrency()+" " +item_field.getUnit_price() + " " + item_field.getUnit_trade());

        quantity_item.setText(item_field.getQuantity());
        supply_ability.setText(item_field.getSupply_ability());

        feature_one_id.setText(item_field.getFeature_one());
        feature_two_id.setText(item_field.getFeature_two());
        feature_three_id.setText(item_field.getFeature_three());
        description_textview.setText(item_field.getDescription());



        transportation_value.setText(item_field.getTransportation());
        // Exact string match: only this transportation value hides packaging and delivery time.
        // Any other value shows both rows with their data.
        if (item_field.getTransportation().equals("No Shipping: Local Pickup Only")){

            taggleVisibiltyOfPackagingAndDeliveryTime();
        }else{
            layout_packaging.setVisibility(View.VISIBLE);
            packaging_value.setText(item_field.getPacking_details());
            layout_time_delivery.setVisibility(View.VISIBLE);
            delivery_time_value.setText(item_field.getDelivery_time());

        }

        // Copied into an ArrayList because addValuesForPaymentMethod takes that type.
        ArrayList<String> arrayListMethods = new ArrayList<>();
        arrayListMethods.addAll(item_field.getPayment_methods());
        addValuesForPaymentMethod(arrayListMethods);



        location_value.setText(item_field.getLocation());
        protection_condition.setText(item_field.getSeller_protection());


    }

    /**
     * With no images, the slideshow frame stays GONE from onCreate and no adapter is set.
     * Otherwise the pager gets an adapter, and the indicator is bound to the pager after that
     * adapter is in place.
     */
    private void populateImages(ArrayList<String> images_items) {

        if (!images_items.isEmpty()) {
            img_slideshow_layout.setVisibility(View.VISIBLE);
            ImageSlideAdapterMain imageSlideAdapterMainInput = new ImageSlideAdapterMain(this, images_items, this);
            mViewPager.setAdapter(imageSlideAdapterMainInput);
            mIndicator.setViewPager(mViewPager);
        }
    }

    // After grab the alphabet from the name

    private void configureMyChatViewHolderPhotoMine(String name, TextView profileTextView) {
        // Shows the first character of name. A null name leaves the view unchanged, and the name
        // must have at least one character for substring(0, 1).
        if (name != null) {
            String nameAlpha = name.substring(0, 1);
            profileTextView.setText(nameAlpha);
        }
    }




    /**
     * Posts CheckIfBuyerIsRated with code 3 and the launching intent's name extra, only when flag
     * is 1; any other flag does nothing.
     */
    void checkIfTheUserHasRated(int flag) {
        // if the flag is equals to 1 then bus this user has a rating


        if (flag == 1) {
            EventBus.getDefault().post(new CheckIfBuyerIsRated(3, getIntent().getExtras().getString("name")));
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Keeps the map in mMap, places a titled marker at a fixed coordinate and moves the camera
     * there; nothing here uses the listing's location.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        // Add a marker in Sydney and move the camera
        LatLng sydney = new LatLng(-34, 151);
        mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }

    /**
     * Builds the rating section from the stats JSON. The card is shown, but the button and dots
     * stay hidden and swiping stays off until a star is chosen. The whole JSON object goes to
     * MyViewPagerAdapter together with the static seller name and id. This is the only place
     * viewPager, btnNext and dotsLayout are assigned, so the EventBus handlers and click listeners
     * that use them depend on this having run.
     */
    private void layoutForRatingAndCommentingBuyer(JSONObject obj) {

        card_view_rate_buyer.setVisibility(View.VISIBLE);

        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setVisibility(View.INVISIBLE);
        dotsLayout.setVisibility(View.INVISIBLE);

        viewPager = (NonSwipeableViewPager) findViewById(R.id.view_pager);
        //disable swiping of the viewpager
        viewPager.setPagingEnabled(false);


        // Dots for page 0 are built before the adapter exists, since addBottomDots only needs
        // layouts and dotsLayout.
        addBottomDots(0);

        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), seller_name, "", seller_id, 1, obj);
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        // The first press on page 0 submits the star rating; onPageSelected swaps this listener as
        // pages change.
        btnNext.setOnClickListener(submitRating);

    }


    //eventbus for chosen rating number

    @Subscribe
    public void onChosenRatingNumber(ChosenRatingNumber chosenRatingNumber) {

        // The value is stored even when it is 0 or less, and submitStar later sends it. A positive
        // rating shows the button and dots and allows swiping; otherwise they are hidden and
        // swiping is disabled again. The button's text and listener are not changed here.
        ratingNumber = chosenRatingNumber.rating;

        if (chosenRatingNumber.rating > 0) {
            anableNextButtonAndDotsLayout();
            Toast.makeText(this, String.valueOf(chosenRatingNumber.rating), Toast.LENGTH_SHORT).show();

            viewPager.setPagingEnabled(true);

            Log.i("^^^^onChosenRatingNumber^^if^^^", "" + chosenRatingNumber.rating);
        } else {
            disableNextButtonAndDotsLayout();
            viewPager.setPagingEnabled(false);

            Log.i("^^^^onChosenRatingNumber^^else^^^", "" + chosenRatingNumber.rating);

        }
    }

    /**
     * Also disables paging, so hiding the controls always locks the pager on its current page.
     * GONE frees the space that INVISIBLE would keep.
     */
    private void disableNextButtonAndDotsLayout() {
        btnNext.setVisibility(View.GONE);
        dotsLayout.setVisibility(View.GONE);
        viewPager.setPagingEnabled(false);
    }

    private void anableNextButtonAndDotsLayout() {
        btnNext.setVisibility(View.VISIBLE);
        dotsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Last comment text from a Comment event. Both null (no event yet) and the literal text null
     * count as no comment in changeButtonToFinish.
     */
    private String comment;

//deleting the rating

    @Subscribe
    public void onDeleteRating(DeleteRating deleteRating) {
        // Deletion starts from the fragment's DeleteRating event, and the server's answer goes
        // back out as a WhatToDoAfterDeletingRating event.
        deleteRating();
    }

    //eventbus for commenting a buyer

    @Subscribe
    public void onComment(Comment comment) {

        // Stored on every event, but the button only reacts while page 1 is showing. The literal
        // text null hides the button; anything else, including an empty string, shows it with the
        // start label.
        this.comment = comment.comment;

        Toast.makeText(this, String.valueOf(comment.comment), Toast.LENGTH_SHORT).show();

        // disable the next button if the comment is empty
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

//listen if we have to hide the rating listview

    @Subscribe
    public void onHideRatingListview(HideRatingListView hideRatingListView) {
        // Hides the feedback card; nothing in this activity shows it again.
        card_view_feedback.setVisibility(View.GONE);
    }

//listen if we have to open a new activity to display all ratings

    @Subscribe
    public void onDisplayFullRating(DisplayFullRating displayFullRating) {

        // Opens the full rating list, passing the event's flag through unchanged.
        ReviewHighLightInput.StartActivity(this, displayFullRating.flag);
    }

    //toast a message for testing the rating number and comment

    public void toastMessage(String number) {
        Toast.makeText(this, number, Toast.LENGTH_SHORT).show();
    }

//eventbus for hiding view all in the viewbuyercommentfragment

    @Subscribe
    public void onHideViewAll(HideViewAll hideViewAll) {

        // statusId 1 hides the review highlight; any other value shows it.
        if (hideViewAll.statusId == 1) {
            fragment_review_high_light.setVisibility(View.GONE);
        } else {
            fragment_review_high_light.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Turns the action button into the comment sender: start label, submitComment listener, and
     * visible only when a real comment is held. Called from onPageSelected for the last page and
     * from submitStar after a rating is posted.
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

    /**
     * Relies on inputs having been filled by a successful getDataFromInput. The analytics event is
     * logged before the login check, so guests are recorded too. A signed-in user goes to
     * ContactInputSeller with the static seller fields, the first item's title, id and images, and
     * the category input. A guest gets a toast and the login screen, with this activity left on
     * the back stack.
     */
    View.OnClickListener goToChatWithBuyer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            com.renrefen.inputs.model.Input item_field = inputs.get(0);

            ArrayList<String> images_items = new ArrayList<>();
            images_items.addAll(item_field.getImages());

            recordImageView(item_field.getTitle(),item_field.getItem_id());

            if (userFaction.isUserLoggedIn(getApplicationContext())) {
                ContactInputSeller.startActivity(InputDetails.this,

                        seller_name,seller_id,item_field.getTitle(),item_field.getItem_id(),images_items,"input");
            } else {
                String msg = "You Need to Sign In or Create An Account to Contact This Seller";
                int duration = Toast.LENGTH_LONG;

                Toast toast = Toast.makeText(InputDetails.this, msg, duration);
                toast.show();
                //start activity for login
                Intent custom_view = new Intent(getApplication(), LoginActivity.class);
                startActivity(custom_view);
            }
        }
    };

    /**
     * Rating pager page last reported by onPageSelected, 0 or 1; starts at 0 because the pager
     * opens on the star page.
     */
    int theScreenBeingShown = 0;
   public String from_seller_mobile_number;
    HashMap<String, String> selleRDetails;
    String mobile_number;
    String uid;

    //initializing the retrofit


    ApiInterface apiService;

    Button retry_buyer;

    /**
     * 0 until a ChosenRatingNumber event arrives; submitStar sends it, and it is passed to
     * EnableEditMode when a comment is submitted.
     */
    private int ratingNumber = 0;

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Set to 1 when a probe got HTTP 200 and 0 otherwise. All three probe tasks share it, and each
     * reads it in its onPostExecute on the main thread.
     */
    private int internetConnection = 0;

    /**
     * Moves to the comment page first, and onPageSelected then runs changeButtonToFinish. The
     * probe starts after that, so when submitStar checks getItem(+1) the pager is on page 1, and 1
     * + 1 = 2 reaches layouts, letting the rating post.
     */
    View.OnClickListener submitRating = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            viewPager.setCurrentItem(1);

            checkInternetConnectionRating();
        }
    };
    /**
     * Tells the star fragment to enter edit mode with the current rating, hides the controls and
     * returns to page 0 before probing. submitComment() then sees getItem(+1) = 1, which is below
     * layouts, and posts the comment. Changing the page after the probe instead would leave it at
     * 2 and skip the post.
     */
    View.OnClickListener submitComment = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            EventBus.getDefault().post(new EnableEditMode(ratingNumber));

            disableNextButtonAndDotsLayout();

            viewPager.setCurrentItem(0);

            checkInternetConnectionComment();
        }
    };

    /**
     * Probes connectivity on a background thread by connecting to a fixed external address with a
     * 3000 ms connect timeout. Only status 200 counts as online, and any exception counts as
     * offline. Offline shows the snackbar and the no-connection panel; online hides the panel and
     * starts the Retrofit fetch.
     */
    public void checkInternetConnection() {
        //check if the device is connected to the internet or not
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
                        Log.i("Internet ON", "" + internetConnection);
                    } else {
                        internetConnection = 0;
                        Log.i(" No Internet", "" + internetConnection);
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

                    // The spinner is hidden here only on the offline branch; on the online branch
                    // the Retrofit callbacks hide it.
                    progress_bar_buyers.setVisibility(View.GONE);

                    snackbar();

                    linearLayout_no_connection.setVisibility(View.VISIBLE);
                    layout_item_details.setVisibility(View.GONE);
                } else {
                    internetConnection = 1;
                    linearLayout_no_connection.setVisibility(View.GONE);

                    //retrieve details from the internet
                    getDataFromInput(from_comodity_id);
                }
            }
        }.execute();
    }

    /**
     * Asynchronous Retrofit call whose callbacks run on the main thread on Android, so they touch
     * views directly. A null body, null results or an empty list goes to onFailure with a message
     * built from the status code; a 404 with no body, for example, becomes HTTP 404. The screen
     * then shows the no-connection panel instead of empty fields.
     */
    private void getDataFromInput(String item_id){
        Call<InputResponse> call = apiService.getItemDetails(item_id);
        call.enqueue(new retrofit2.Callback<InputResponse>() {
            @Override
            public void onResponse(Call<InputResponse> call, Response<InputResponse> response) {

                if (response.body() == null || response.body().getResults() == null
                        || response.body().getResults().isEmpty()) {
                    // onFailure is called directly here rather than by Retrofit, so the return is
                    // needed to stop the success path.
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }

                inputs = response.body().getResults();

                Log.e(TAG, "Input detaisl : " + inputs.size());

                progress_bar_buyers.setVisibility(View.GONE);


                layout_item_details.setVisibility(View.VISIBLE);
                initializeFields(inputs);

            }

            @Override
            public void onFailure(Call<InputResponse> call, Throwable t) {

                progress_bar_buyers.setVisibility(View.GONE);

                layout_item_details.setVisibility(View.GONE);
                linearLayout_no_connection.setVisibility(View.VISIBLE);

                Log.e(TAG, t.toString());

            }
        });
    }

    /**
     * Same probe as checkInternetConnection, but offline only shows the snackbar and leaves the
     * pager where it is; online calls submitStar.
     */
    public void checkInternetConnectionRating() {
        //check if the device is connected to the internet or not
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

                    //send stars

                    Log.i("commentFlag r", "" + commentFlag);

                    submitStar();
                }
            }
        }.execute();
    }

    /**
     * Same probe again. Online calls submitComment(); offline shows the snackbar, with the page
     * already reset to 0 and the controls already hidden by the click listener.
     */
    public void checkInternetConnectionComment() {
        //check if the device is connected to the internet or not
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

                    //send comment

                    Log.i("commentFlag c", "" + commentFlag);

                    submitComment();
                }
            }
        }.execute();
    }

    /**
     * Shown on the window's root view for LENGTH_LONG; its action opens the system settings screen
     * with request code 0.
     */
    public void snackbar() {
        Snackbar snackbar = Snackbar.make(InputDetails.this.getWindow().getDecorView().getRootView(), R.string.connection_error, Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent =
                                new Intent(Settings.ACTION_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    //Send stars
    private void submitStar() {
        Log.i("submitStar()", "Yes Am Here");

        // Posts only when getItem(+1) reaches layouts, that is, when the pager is on the last
        // page. The request runs on a new plain thread and its result is only logged, so the UI
        // moves on without waiting.
        int current = getItem(+1);

        Log.i("getItem(+1) SubmitStar", "" + current);

        if (current >= layouts) {
            // move to next screen
            //send the ratings to server
            viewPager.setCurrentItem(current);

            //posting the rating of the user to the server

            final List<NameValuePair> params = new ArrayList<>();
            // Form fields: the buyer and item ids from the intent extras, the fixed category
            // input, the local uid and the rating as a decimal string, so a rating of 4 is sent as
            // 4.
            params.add(new BasicNameValuePair("buyer_id", from_buyer_id));
            params.add(new BasicNameValuePair("item_id", from_comodity_id));
            params.add(new BasicNameValuePair("item_category", "input"));
            params.add(new BasicNameValuePair("user_id", uid));
            params.add(new BasicNameValuePair("rating", String.valueOf(ratingNumber)));

            //post in the background
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {

                        String result = getHttpPost("http://market-api.example:8080/api/rating", params);
                        Log.i("getHttpPost", result);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();

            // Rewires the button to submitComment at once, before the background post finishes and
            // whatever its outcome.
            changeButtonToFinish();
        }
    }

    // send comments method.

    int commentFlag = 0;

    private void submitComment() {
        Log.i("submitComment()", "inside this method");

        int current = getItem(+1);

        Log.i("+---current---+", "" + current);

        Log.i("+---layouts---+", "" + layouts);

        // Passes only on page 0 (0 + 1 = 1 < 2); submitComment's click listener sets page 0 before
        // probing so that this holds.
        if (current < layouts) {

            Log.i("+---inside IF---+", "Am In yESSSSSSSSSS");

            final List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("buyer_id", from_buyer_id));
            params.add(new BasicNameValuePair("item_id", from_comodity_id));
            params.add(new BasicNameValuePair("item_category", "input"));
            params.add(new BasicNameValuePair("user_id", uid));
            // Sends whatever the last Comment event carried, as it stands.
            params.add(new BasicNameValuePair("comment", comment));

            //post in the background
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {

                        String result = getHttpPost("http://market-api.example:8080/api/rating_comment", params);
                        Log.i("getHttpPost", result);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();

            // Marks the comment as sent, so onPageSelected shows Submit on the star page from now
            // on; this is set before the background post completes.
            alreadyRated = 1;

            viewPager.setCurrentItem(0);


        }

    }

    private int alreadyRated = 0;

    /**
     * Volley POST of form fields (category input, commodity_id, uid, buyer_id) to the stats
     * endpoint; getParams runs when Volley builds the request body. Any response that parses as a
     * JSON object builds the rating section, whatever it contains. A parse error or a network
     * error only shows a toast, leaving the rating card hidden. The item id goes under
     * commodity_id here but under item_id in deleteRating.
     */
    private void checkIfTheSellerHasRatedThisBuyer() {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                sellerStatus, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response: " + response);

                JSONObject obj;

                try {
                    obj = new JSONObject(response);

                    layoutForRatingAndCommentingBuyer(obj);

                } catch (JSONException e1) {
                    Log.e(TAG, "json parsing error: " + e1.getMessage());
                    Toast.makeText(getApplicationContext(),
                            "Json parse error: " + e1.getMessage(),
                            Toast.LENGTH_LONG).show();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                Log.e(TAG, "Volley error: " + error.getMessage() + ", code: " + networkResponse);
                Toast.makeText(getApplicationContext(),
                        "Volley error: " + error.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Log.e("check..mobile_number", from_seller_mobile_number);
                Log.e("check..uid", uid);
                Log.e("check..from_comodity_id", from_comodity_id);
                Log.e("check..from_buyer_id", from_buyer_id);

                Map<String, String> params = new HashMap<>();

                params.put("item_category", "input");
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
     * POSTs category, item_id, uid and buyer_id to the delete endpoint. The response's status_id
     * is reposted as WhatToDoAfterDeletingRating so the fragment decides what to show. A response
     * with no status_id readable as an int raises JSONException and only shows a toast.
     */
    private void deleteRating() {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                deleteRating, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response: " + response);

                JSONObject obj;

                int status_id;
                try {
                    obj = new JSONObject(response);


                    status_id = obj.getInt("status_id");

                    // posting the created object

                    EventBus.getDefault().post(new WhatToDoAfterDeletingRating(status_id));

                } catch (JSONException e1) {
                    Log.e(TAG, "json parsing error: " + e1.getMessage());
                    Toast.makeText(getApplicationContext(),
                            "Json parse error: " + e1.getMessage(),
                            Toast.LENGTH_LONG).show();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                Log.e(TAG, "Volley error: " + error.getMessage() + ", code: " + networkResponse);
                Toast.makeText(getApplicationContext(),
                        "Volley error: " + error.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Log.d("check..uid", uid);
                Log.d("check..from_buyer_id", from_buyer_id);


                Map<String, String> params = new HashMap<>();
                params.put("item_category", "input");
                params.put("item_id", from_comodity_id);
                params.put("uid", uid);

                params.put("buyer_id", from_buyer_id);

                return params;
            }

        };
        // Adding request to request queue
        MainApplication.instance().addToRequestQueue(strReq);
    }

    //posting to the server, called from a background thread

    public String getHttpPost(String url, List<NameValuePair> params) {
        // Blocking form POST with a new Apache client on each call, so it must stay off the main
        // thread; submitStar and submitComment call it from their own threads. The body is read
        // only on status 200, and its lines are joined without separators, so lines a and b give
        // ab. Any other status returns an empty string, and a protocol or I/O error returns
        // whatever was read before it.
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);

        Log.i("+++getHttpPost Star", "SubmitStar");

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = client.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) { // Status OK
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
        Log.i("results", "" + str.toString());
        return str.toString();
    }


    public ProgressBar progress_bar_buyers;

    LinearLayout linearLayout_no_connection;

    RelativeLayout layout_item_details;



    private ProgressBar progressBar;


    PageIndicator mIndicator;

    private ViewPager mViewPager;

    private GoogleMap mMap;
    /**
     * Frame holding the image slideshow; GONE until populateImages has images to show.
     */
    FrameLayout  img_slideshow_layout;

    /**
     * Logs the ContactButtonInput analytics event with the local user's name and the item's title
     * and id; called on every contact press, before the login check.
     */
    private void recordImageView(String title,String item_id){
        Bundle bundle = new Bundle();
        bundle.putString("SenderName",selleRDetails.get("name"));
        bundle.putString("InputItemName",title);
        bundle.putString("InputItemId",item_id);

        mFirebaseAnalytics.logEvent("ContactButtonInput", bundle);
    }

}
