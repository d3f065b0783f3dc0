/*
 * Shows one value-added product listing fetched by its item id and lets the user contact the
 * person who posted it, or rate and comment on that person. startActivity stores the poster and
 * item ids in static fields and intent extras; onCreate binds the views, then an AsyncTask
 * connectivity probe gates a Retrofit fetch whose first result fills the text, image slideshow and
 * payment rows. Separately, when the local database holds a uid, a Volley request fetches rating
 * stats and builds a two-page pager, page 0 for the star rating and page 1 for the comment, driven
 * by a single btnNext whose text, visibility and click listener change with the page. Rating
 * choices, comments and visibility changes arrive as EventBus events, received only between
 * onStart and onStop, and the rating and the comment are each sent by a blocking form post on a
 * plain thread after their own probe succeeds.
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
import com.renrefen.auto_matched_buyers.utils.SharedPrefUtil;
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
import com.renrefen.rating.model.HideViewAllVap;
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

public class VapDetails extends AppCompatActivity implements OnMapReadyCallback, BuyerMapFragment.OnFragmentInteractionListener {

    /**
     * Static, so it is shared by every instance: startActivity overwrites it on each launch, and
     * the contact flow and rating adapter read whatever the latest launch stored.
     */
    public static String seller_id;
    public static String seller_name;
    /**
     * Starts as the text "item_id" and is replaced with the real item id by startActivity;
     * onCreate saves whatever it holds, so an activity started any other way saves the initial
     * text or the previous launch's id.
     */
    public static String COMODITY_ID = "item_id";
    public static String SELLER_ID = "seller_id";
    private static final String TAG = VapDetails.class.getSimpleName();


    CardView card_view_feedback;
    CardView card_view_verified_buyer;
    CardView card_view_rate_buyer;

    private ImageView profile_image;
    private ImageView imgHeader;
    TextView buyer_name;
    TextView text_view_user_alphabet;

    LinearLayout preview_postButton;

    private MyViewPagerAdapter myViewPagerAdapter;
    String url = Constants.SERVER + "/marketapp/dev_auto_matched_buyers.php";
    /**
     * Endpoint for deleteRating(); the field and the method share a name, which Java permits
     * because fields and methods are looked up separately.
     */
    String deleteRating = "http://api.example:8080/api/delete_rating";
    /**
     * Endpoint for the rating stats request in checkIfTheSellerHasRatedThisBuyer(), whose JSON
     * reply configures the rating pager.
     */
    String sellerStatus = "http://api.example:8080/api/user_rating_stats";
    /**
     * User id from the local database; when it is null the stats request is never made, so the
     * rating card stays hidden.
     */
    String uid;


    RelativeLayout layout_item;

    TextView firebase_token;

    private Button btnNext;

    private ViewPager mViewPager;
    PageIndicator mIndicator;
    FrameLayout img_slideshow_layout;

    //----------------------------//

    private ImageView protection_image;
    TextView protection_condition;


    TextView buyer_rating_name;
    Button contact_buyer;

    TextView produce_name, price, currency, supply_ability, unit, quantity_item, supply_ability_unit,
            description_textview, feature_one_id, feature_two_id, feature_three_id, transportation_value,
            packaging_value, delivery_time_value, verification_status;

    LinearLayout layout_packaging;
    LinearLayout layout_time_delivery;

    TextView payment_method_lc_yes;
    TextView payment_method_dl_yes;
    TextView payment_method_dp_yes;
    TextView payment_method_paypal_yes;
    TextView payment_method_tt_yes;
    TextView payment_method_western_union_yes;
    TextView payment_method_mobile_money_yes;
    TextView payment_method_others_yes;


    LinearLayout layout_lc;
    LinearLayout layout_dl;
    LinearLayout layout_dp;
    LinearLayout layout_tt;
    LinearLayout layout_western_union;
    LinearLayout layout_payment_method_paypal;
    LinearLayout layout_payment_method_mobile_money;
    LinearLayout layout_payment_method_others;


    TextView location_value;
    TextView name, district_no;
    private TextView[] dots;
    private LinearLayout dotsLayout;
    private CoordinatorLayout coordinatorLayout;
    View mView;
    RelativeLayout layout_item_details;
    /**
     * Page count of the rating pager; onPageSelected treats layouts - 1 as the comment page and
     * both submit methods compare getItem(+1) against it. addBottomDots always builds two dots, so
     * changing this value does not change the dot count.
     */
    private int layouts = 2;


    private ProgressBar progressBar;
    public ProgressBar progress_bar_buyers;

    private LinearLayout linearLayout_review_ratings;

    Button retry_buyer;

    LinearLayout linearLayout_no_connection;


    /**
     * Last value from a ChosenRatingNumber event; 0 means no rating chosen yet, which keeps
     * btnNext hidden on page 0.
     */
    private int ratingNumber = 0;
    /**
     * Result of the latest connectivity probe, 1 for a 200 reply and 0 otherwise; all three probe
     * tasks write it from their background thread and read it back in onPostExecute.
     */
    private int internetConnection = 0;

    private int commentFlag = 0;

    /**
     * Becomes 1 once a comment has been sent; from then on page 0 shows the Submit button whenever
     * ratingNumber is at least 1, without waiting for a new rating event.
     */
    private int alreadyRated = 0;

    /**
     * Local user record from DatabaseHandler, read for "mobileNumber", "uid" and, when the contact
     * event is logged, "name".
     */
    HashMap<String, String> selleRDetails;

    String mobile_number;
    UserFunctions userFaction;

    /**
     * Filled from the "buyer_id" extra, which startActivity sets to the seller id it is given; it
     * is sent as buyer_id in the rating, comment, stats and delete requests.
     */
    public String from_buyer_id;
    public String from_seller_mobile_number;
    public String from_comodity_id;
    private String tag = "rating";

    /**
     * Latest text from a Comment event; both Java null and the literal text "null" mean there is
     * nothing to send, so the comment page keeps btnNext hidden.
     */
    private String comment;
    /**
     * 1 while the comment page (the last page) is selected, 0 otherwise; onComment only touches
     * btnNext when it is 1.
     */
    int theScreenBeingShown = 0;
    View fragment_review_high_light;
    private NonSwipeableViewPager viewPager;
    ArrayList<String> images = new ArrayList<String>();
    /**
     * Results of the detail fetch, null until getDataFromInput succeeds; only the first element is
     * used.
     */
    List<com.renrefen.inputs.model.Input> inputs;
    SharedPreferences preferences;
    ApiInterface apiService;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Shared by contact_buyer and preview_postButton. Builds the item's title, id and image list
     * from the loaded result, logs an analytics event, then opens the chat with the seller if the
     * user is signed in or sends them to LoginActivity otherwise.
     */
    View.OnClickListener goToChatWithBuyer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            SharedPrefUtil util = new SharedPrefUtil(VapDetails.this);
            String firebase_token = util.getString("firebase_token");

            // Relies on getDataFromInput having stored a non-empty list; inputs stays null until
            // the first successful fetch.
            com.renrefen.inputs.model.Input item_field = inputs.get(0);
            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.addAll(item_field.getImages());
            // Logged before the sign-in check, so taps by signed-out users are recorded too.
            recordImageView(item_field.getTitle(), item_field.getItem_id());

            if (userFaction.isUserLoggedIn(getApplicationContext())) {
                // The seller name and id come from the static fields set by startActivity, not
                // from the fetched item.
                ContactInputSeller.startActivity(VapDetails.this, seller_name, seller_id,
                        item_field.getTitle(), item_field.getItem_id(), arrayList, "vas");

            } else {
                String msg = "You Need to Sign In or Create An Account to Contact This Seller";
                Toast.makeText(VapDetails.this, msg, Toast.LENGTH_LONG).show();
                startActivity(new Intent(getApplication(), LoginActivity.class));
            }
        }
    };


    //	Here we launch the method to submit the stars
    View.OnClickListener submitRating = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Moving to page 1 before the probe is what makes submitStar's getItem(+1) reach 2,
            // the value its guard needs.
            viewPager.setCurrentItem(1);
            checkInternetConnectionRating();
        }
    };

    /**
     * Bound to btnNext by changeButtonToFinish on the comment page. It locks the pager and hides
     * the button and dots so the comment cannot be sent twice while the probe runs, then returns
     * to page 0 before the probe so submitComment's guard passes.
     */
    View.OnClickListener submitComment = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Posted with the current rating before the pager switches back, so whatever handles
            // EnableEditMode sees the rating the comment belongs to.
            EventBus.getDefault().post(new EnableEditMode(ratingNumber));
            disableNextButtonAndDotsLayout();
            // With page 0 selected, submitComment computes getItem(+1) = 1, which is below layouts
            // (2) and lets the post go ahead.
            viewPager.setCurrentItem(0);
            checkInternetConnectionComment();
        }
    };
    //  viewPager change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Redraws the dots first so the highlighted dot follows the selected page in both
            // branches.
            addBottomDots(position);
            // With layouts = 2, position 1 is the comment page; changeButtonToFinish rebinds
            // btnNext to submitComment there.
            if (position == layouts - 1) {
                // last page
                theScreenBeingShown = 1;
                Log.i("onPageSelected -if-:", "" + commentFlag);
                changeButtonToFinish();
            } else {

                theScreenBeingShown = 0;
                Log.i("onPageSelected -else-:", "" + commentFlag);
                // Page 0 always gets the rating listener back, since changeButtonToFinish may have
                // replaced it with submitComment.
                btnNext.setOnClickListener(submitRating);

                // The Submit button shows only when a rating is chosen and a comment has already
                // been sent; for example ratingNumber 4 with alreadyRated 0 leaves it invisible
                // until a new ChosenRatingNumber event makes it visible again.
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


    /**
     * Entry point for callers. It writes the static ids first because onCreate reads COMODITY_ID
     * directly, and it also puts the ids in the intent as "buyer_id" and "comodity_id", which
     * onCreate reads from the extras.
     */
    public static void startActivity(Context context, String sellerid, String sellername, String comodity_id) {
        seller_id = sellerid;
        seller_name = sellername;
        COMODITY_ID = comodity_id;

        Log.e("COMODITY_ID", COMODITY_ID);
        Intent intent = new Intent(context, VapDetails.class);
        intent.putExtra("buyer_id", sellerid);
        intent.putExtra("comodity_id", comodity_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        Toolbar toolbar =
                (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must be opened before save_item_details_in_shared_preference, which writes into it.
        preferences = getSharedPreferences(AutoMatchedBuyers.PREF_NAME, MODE_PRIVATE);
        // Stores the item id under "item_id" in the preferences named by
        // AutoMatchedBuyers.PREF_NAME, using the static COMODITY_ID rather than the intent extra.
        save_item_details_in_shared_preference(COMODITY_ID);


        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Created only if absent; the contact listener calls isUserLoggedIn on it.
        if (userFaction == null) {
            userFaction = new UserFunctions();

        }

        if (toolbar != null) {
            toolbar.setTitle("Value Added Products");
            //set Title and the Navigation icon
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);


            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }


        //get support to the back icon on action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);


        }
        img_slideshow_layout = (FrameLayout) findViewById(R.id.img_slideshow_layout);
        // Stays hidden unless populateImages receives at least one image URL.
        img_slideshow_layout.setVisibility(View.GONE);
        // This is the button to contact the seller
        contact_buyer = (Button) findViewById(R.id.contact_buyer);
        contact_buyer.setOnClickListener(goToChatWithBuyer);

        preview_postButton = (LinearLayout) findViewById(R.id.preview_postButton);
        preview_postButton.setOnClickListener(goToChatWithBuyer);


        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        profile_image = (ImageView) findViewById(R.id.image_buyer_details);
        buyer_name = (TextView) findViewById(R.id.buyer_name);

        produce_name = (TextView) findViewById(R.id.buyer_produce_name);
        price = (TextView) findViewById(R.id.unit_price_item);
        quantity_item = (TextView) findViewById(R.id.quantity_item);
        supply_ability = (TextView) findViewById(R.id.supply_ability);

        feature_one_id = (TextView) findViewById(R.id.feature_one_id);
        feature_two_id = (TextView) findViewById(R.id.feature_two_id);
        feature_three_id = (TextView) findViewById(R.id.feature_three_id);
        description_textview = (TextView) findViewById(R.id.description_textview);
        transportation_value = (TextView) findViewById(R.id.transportation_value);

        layout_packaging = (LinearLayout) findViewById(R.id.layout_packaging);
        packaging_value = (TextView) findViewById(R.id.packaging_value);
        layout_time_delivery = (LinearLayout) findViewById(R.id.layout_time_delivery);
        delivery_time_value = (TextView) findViewById(R.id.delivery_time_value);
        // Binds every payment row and hides it; addValuesForPaymentMethod later shows only the
        // rows named in the fetched item.
        daclarePaymentMethod();

        location_value = (TextView) findViewById(R.id.location_value);

        card_view_verified_buyer = (CardView) findViewById(R.id.card_view_verified_buyer);
        protection_condition = (TextView) findViewById(R.id.protection_condition);

        buyer_rating_name = (TextView) findViewById(R.id.buyer_rating_name);

        card_view_rate_buyer = (CardView) findViewById(R.id.card_view_rate_buyer);
        // Hidden until the rating stats reply arrives and layoutForRatingAndCommentingBuyer shows
        // it.
        card_view_rate_buyer.setVisibility(View.GONE);

        card_view_feedback = (CardView) findViewById(R.id.card_view_feedback);

        fragment_review_high_light = findViewById(R.id.fragment_review_high_light);
        // Shown or hidden later only by HideViewAllVap events.
        fragment_review_high_light.setVisibility(View.GONE);

        DatabaseHandler db = new DatabaseHandler(getApplicationContext());

        // Read synchronously on the main thread; uid and mobileNumber are taken from the map and
        // may be null when no user is stored.
        selleRDetails = db.getUserDetails();
        mobile_number = selleRDetails.get("mobileNumber");
        uid = selleRDetails.get("uid");


        // getExtras() must be non-null here, which holds when the activity is launched through
        // startActivity.
        from_buyer_id = getIntent().getExtras().getString("buyer_id");
        from_seller_mobile_number = mobile_number;

        from_comodity_id = getIntent().getExtras().getString("comodity_id");
        text_view_user_alphabet = (TextView) findViewById(R.id.text_view_user_alphabet);


        // Created before checkInternetConnection runs, because a successful probe calls
        // getDataFromInput, which uses apiService.
        apiService =
                ApiClient.getClient().create(ApiInterface.class);
        initCollapsingToolbar();

        mViewPager = (ViewPager) findViewById(R.id.view_pager_preview);
        // Bound before the fetch so populateImages can attach the adapter and indicator when the
        // result arrives.
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_preview);


        //CHECK  if the seller has already rated the buyer on this item.
        if (uid != null) {
            Log.e("if uid", uid);
            // Runs as an asynchronous Volley request; until it answers, btnNext, dotsLayout and
            // viewPager are unbound, so the rating event handlers rely on that reply having
            // arrived.
            checkIfTheSellerHasRatedThisBuyer();
        }

        progress_bar_buyers = (ProgressBar) findViewById(R.id.progressBar_buyers);
        // Starting state while loading: spinner visible, details and the no-connection panel
        // hidden; the probe and the fetch switch between these three.
        progress_bar_buyers.setVisibility(View.VISIBLE);
        layout_item_details = (RelativeLayout) findViewById(R.id.layout_item_details);
        layout_item_details.setVisibility(View.GONE);
        linearLayout_no_connection = (LinearLayout) findViewById(R.id.no_connection);
        linearLayout_no_connection.setVisibility(View.GONE);
        retry_buyer = (Button) findViewById(R.id.retry_buyer);
        // Retry restores the loading state and repeats the whole probe-then-fetch sequence.
        retry_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout_no_connection.setVisibility(View.GONE);
                progress_bar_buyers.setVisibility(View.VISIBLE);
                checkInternetConnection();
            }
        });
        // we check the status of the internet connection
        checkInternetConnection();
    }

    /**
     * apply() writes asynchronously, so the value is visible in memory to later reads in this
     * process but may reach disk later.
     */
    private void save_item_details_in_shared_preference(String item_id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("item_id", item_id);
        editor.apply();
    }

    /**
     * Must run before addValuesForPaymentMethod, which only switches rows to VISIBLE and relies on
     * them starting GONE.
     */
    private void daclarePaymentMethod() {
        layout_lc = (LinearLayout) findViewById(R.id.layout_lc);
        layout_lc.setVisibility(View.GONE);
        payment_method_lc_yes = (TextView) findViewById(R.id.payment_method_lc_yes);

        layout_dl = (LinearLayout) findViewById(R.id.layout_dl);
        layout_dl.setVisibility(View.GONE);
        payment_method_dl_yes = (TextView) findViewById(R.id.payment_method_dl_yes);

        layout_dp = (LinearLayout) findViewById(R.id.layout_dp);
        layout_dp.setVisibility(View.GONE);
        payment_method_dp_yes = (TextView) findViewById(R.id.payment_method_dp_yes);

        layout_tt = (LinearLayout) findViewById(R.id.layout_tt);
        layout_tt.setVisibility(View.GONE);
        payment_method_tt_yes = (TextView) findViewById(R.id.payment_method_tt_yes);


        layout_western_union = (LinearLayout) findViewById(R.id.layout_western_union);
        layout_western_union.setVisibility(View.GONE);
        payment_method_western_union_yes = (TextView) findViewById(R.id.payment_method_western_union_yes);


        layout_payment_method_paypal = (LinearLayout) findViewById(R.id.layout_payment_method_paypal);
        layout_payment_method_paypal.setVisibility(View.GONE);
        payment_method_paypal_yes = (TextView) findViewById(R.id.payment_method_paypal_yes);


        layout_payment_method_mobile_money = (LinearLayout) findViewById(R.id.layout_payment_method_mobile_money);
        layout_payment_method_mobile_money.setVisibility(View.GONE);
        payment_method_mobile_money_yes = (TextView) findViewById(R.id.payment_method_mobile_money_yes);

        layout_payment_method_others = (LinearLayout) findViewById(R.id.layout_payment_method_others);
        layout_payment_method_others.setVisibility(View.GONE);
        payment_method_others_yes = (TextView) findViewById(R.id.payment_method_others_yes);
    }

    /**
     * Matches each method string exactly and case-sensitively against eight fixed labels and shows
     * the matching row with that label as its text. Unknown strings are skipped and duplicates
     * just set the same row again; for example ["T/T", "Paypal", "Cash"] shows the T/T and Paypal
     * rows only.
     */
    private void addValuesForPaymentMethod(ArrayList<String> payment_methods){
        for (final String method : payment_methods) {

            if (method.equals("L/C")) {

                layout_lc.setVisibility(View.VISIBLE);
                payment_method_lc_yes.setText(method);

            }

            else if (method.equals("D/L")) {

                layout_dl.setVisibility(View.VISIBLE);
                payment_method_dl_yes.setText(method);


            }

            else if (method.equals("D/P")) {

                layout_dp.setVisibility(View.VISIBLE);
                payment_method_dp_yes.setText(method);


            }

            else if (method.equals("T/T")) {

                layout_tt.setVisibility(View.VISIBLE);
                payment_method_tt_yes.setText(method);
            }
            else if (method.equals("Western Union")) {

                layout_western_union.setVisibility(View.VISIBLE);
                payment_method_western_union_yes.setText(method);
            }
            else if (method.equals("Paypal")) {

                layout_payment_method_paypal.setVisibility(View.VISIBLE);
                payment_method_paypal_yes.setText(method);
            }

            else if (method.equals("Mobile Money")) {

                layout_payment_method_mobile_money.setVisibility(View.VISIBLE);
                payment_method_mobile_money_yes.setText(method);
            }
            else if (method.equals("others")) {

                layout_payment_method_others.setVisibility(View.VISIBLE);
                payment_method_others_yes.setText(method);
            }
        }

    }

    /**
     * Used when the item is local pickup only, where packaging and delivery time do not apply.
     */
    private void taggleVisibiltyOfPackagingAndDeliveryTime(){
        layout_packaging.setVisibility(View.GONE);
        layout_time_delivery.setVisibility(View.GONE);
    }


    /**
     * Clears the expanded title and watches the app bar offset so the toolbar switches between its
     * collapsed look and its titled look only when the collapsed state changes.
     */
    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        collapsingToolbar.setTitle(" ");
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);
        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int greenColorValue = 0;
                // The total scroll range is read once, on the first offset callback, when the
                // layout has been measured; -1 marks it as not yet read.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the scroll range when fully
                // collapsed, so with a range of 300 an offset of -300 sums to 0 and selects this
                // branch.
                if (scrollRange + verticalOffset == 0) {

                    greenColorValue =  Color.parseColor("#fe9a14");
                    collapsingToolbar.setTitle("");
                    collapsingToolbar.setBackgroundColor(greenColorValue);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle("Value Added Products ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Fills every detail view from the first fetched item; it is called on the main thread from
     * the Retrofit callback after the empty-list check, so inputs.get(0) exists.
     */
    private void initializeFields(List<com.renrefen.inputs.model.Input> inputs) {

        final com.renrefen.inputs.model.Input item_field = inputs.get(0);
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.addAll(item_field.getImages());

        //We call image method here
        populateImages(arrayList);

        produce_name.setText(item_field.getTitle());
        // Joins currency, unit price and trade unit with single spaces, e.g. "USD", "12" and "kg"
        // give "USD 12 kg".
        price.setText(item_field.getCurrency() + " " + item_field.getUnit_price() + " " + item_field.getUnit_trade());
        quantity_item.setText(item_field.getQuantity());
        supply_ability.setText(item_field.getSupply_ability());

        feature_one_id.setText(item_field.getFeature_one());
        feature_two_id.setText(item_field.getFeature_two());
        feature_three_id.setText(item_field.getFeature_three());
        description_textview.setText(item_field.getDescription());
        transportation_value.setText(item_field.getTransportation());
        // Exact match against one transport label; any other value, including a differently cased
        // one, shows and fills the packaging and delivery rows.
        if(item_field.getTransportation().equals("No Shipping: Local Pickup Only")){

            taggleVisibiltyOfPackagingAndDeliveryTime();
        }
        else {
            layout_packaging.setVisibility(View.VISIBLE);
            packaging_value.setText(item_field.getPacking_details());
            layout_time_delivery.setVisibility(View.VISIBLE);
            delivery_time_value.setText(item_field.getDelivery_time());

        }

        ArrayList<String> arrayListMethods = new ArrayList<String>();
        // Copied into an ArrayList, the type addValuesForPaymentMethod takes.
        arrayListMethods.addAll(item_field.getPayment_methods());
        addValuesForPaymentMethod(arrayListMethods);

        location_value.setText(item_field.getLocation());
        protection_condition.setText(item_field.getSeller_protection());


    }

    /**
     * An empty list leaves the slideshow hidden, as onCreate left it; otherwise the image adapter
     * and page indicator are attached to mViewPager.
     */
    private void populateImages(ArrayList<String> images_items) {
        if (!images_items.isEmpty()) {
            img_slideshow_layout.setVisibility(View.VISIBLE);
            mViewPager.setAdapter(new ImageSlideAdapterMain(this, images_items, this));
            mIndicator.setViewPager(mViewPager);
        }
    }
    /**
     * Puts the first character of name into firstAlphabet; a null name leaves the view unchanged,
     * and a non-null name needs at least one character for substring(0, 1).
     */
    private void configureMyChatViewHolderPhotoMine(String name, TextView firstAlphabet) {
        if (name != null) {
            String alphabet = name.substring(0, 1);
            firstAlphabet.setText(alphabet);
        }
    }

    /**
     * Only flag 1 posts CheckIfBuyerIsRated, with a fixed 3.0 rating and the intent's "name"
     * extra; other flags do nothing.
     */
    void checkIfTheUserHasRated(int flag) {
        if (flag == 1) {
            EventBus.getDefault().post(new CheckIfBuyerIsRated(3.0f, getIntent().getExtras().getString("name")));
        }
    }

    /**
     * Required by BuyerMapFragment.OnFragmentInteractionListener; the activity takes no action on
     * these callbacks.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Stores the map for later use; the marker position is fixed and does not come from the
     * fetched item.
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
     * Null until onMapReady is called.
     */
    private GoogleMap mMap;

    /**
     * Runs on the main thread from the stats reply. It binds the rating pager and its controls,
     * hides btnNext and the dots until a rating is chosen, and hands the stats JSON to
     * MyViewPagerAdapter; the event handlers that use btnNext, dotsLayout or viewPager depend on
     * this having run.
     */
    private void layoutForRatingAndCommentingBuyer(JSONObject obj) {
        //RATE THE BUYER
        card_view_rate_buyer.setVisibility(View.VISIBLE);
        // Bound before addBottomDots(0), which clears and refills this layout.
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setVisibility(View.INVISIBLE);
        dotsLayout.setVisibility(View.INVISIBLE);
        viewPager = (NonSwipeableViewPager) findViewById(R.id.view_pager);
        // Paging stays off until onChosenRatingNumber receives a rating above 0.
        viewPager.setPagingEnabled(false);

        // adding bottom dots
        addBottomDots(0);
        // The adapter receives the static seller name and id and the stats object from the reply.
        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), seller_name, "", seller_id, 1, obj);
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        // Starts on page 0 with the rating listener; onPageSelected swaps it on later page
        // changes.
        btnNext.setOnClickListener(submitRating);
    }


    /**
     * Rebuilds both dots on each page change, tinting every dot with the inactive colour for
     * currentPage and then the current dot with the active colour for the same index. Both colour
     * arrays are indexed by page, so they need an entry for each of the two pages; for page 1 both
     * dots get colorsInactive[1] and dot 1 then gets colorsActive[1].
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[2];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // Html.fromHtml turns the entity into a bullet character, so each dot is a large
            // bullet in a TextView.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    /**
     * Offset from the pager's current page; the submit methods use getItem(+1) as a check of which
     * page is showing.
     */
    private int getItem(int i) {
        Log.i("viewPager.getCurrentItem()", "" + viewPager.getCurrentItem());

        return viewPager.getCurrentItem() + i;
    }

    //****************************************************************************************//

    @Subscribe
    public void onChosenRatingNumber(ChosenRatingNumber chosenRatingNumber) {
        // A rating above 0 shows btnNext and the dots and allows paging, so the user can move to
        // the comment page; 0 or less hides them and locks paging. The handler runs on the posting
        // thread and touches views, and it needs layoutForRatingAndCommentingBuyer to have run.
        ratingNumber = chosenRatingNumber.rating;
        if (chosenRatingNumber.rating > 0) {

            anableNextButtonAndDotsLayout();
            toastMessage(String.valueOf(chosenRatingNumber.rating));
            viewPager.setPagingEnabled(true);
            Log.i("^^^^onChosenRatingNumber^^if^^^", "" + chosenRatingNumber.rating);
        } else {
            disableNextButtonAndDotsLayout();
            viewPager.setPagingEnabled(false);
            Log.i("^^^^onChosenRatingNumber^^else^^^", "" + chosenRatingNumber.rating);
        }
    }

    /**
     * Also locks paging, so callers do not need to do it separately.
     */
    private void disableNextButtonAndDotsLayout() {
        btnNext.setVisibility(View.GONE);
        dotsLayout.setVisibility(View.GONE);
        viewPager.setPagingEnabled(false);

    }

    /**
     * Leaves paging as it is; onChosenRatingNumber enables it itself.
     */
    private void anableNextButtonAndDotsLayout() {
        btnNext.setVisibility(View.VISIBLE);
        dotsLayout.setVisibility(View.VISIBLE);


    }

    /**
     * Only forwards to deleteRating(); the result comes back as a WhatToDoAfterDeletingRating
     * event.
     */
    @Subscribe
    public void onDeleteRating(DeleteRating deleteRating) {
        deleteRating();

    }

    /**
     * Stores the text even when the comment page is not showing, so changeButtonToFinish can use
     * it when that page is selected later.
     */
    @Subscribe
    public void onComment(Comment comment) {

        this.comment = comment.comment;
        toastMessage(String.valueOf(comment.comment));

        // save the comment.
        this.comment = comment.comment;
        // first check if the user is on the layout where the button is to be enabled or disabled.
        if (theScreenBeingShown == 1) {
            // Compares with the literal text "null", which this code treats as an empty comment.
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


    /**
     * Hides the feedback card for the rest of this activity's life; nothing here shows it again.
     */
    @Subscribe
    public void onHideRatingListview(HideRatingListView hideRatingListView) {
        card_view_feedback.setVisibility(View.GONE);

    }

    /**
     * Opens the full review screen, passing the event's flag through unchanged.
     */
    @Subscribe
    public void onDisplayFullRating(DisplayFullRating displayFullRating) {

        ReviewHighLightInput.StartActivity(VapDetails.this, displayFullRating.flag);
    }

    //	method to showMessage
    public void toastMessage(String number) {
        Toast.makeText(this, number, Toast.LENGTH_SHORT).show();
    }

    /**
     * statusId 1 hides the review highlight; any other value shows it.
     */
    @Subscribe
    public void onHideViewAllVap(HideViewAllVap hideViewAllVap) {
        if (hideViewAllVap.statusId == 1) {

            fragment_review_high_light.setVisibility(View.GONE);
        } else {
            fragment_review_high_light.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Turns btnNext into the comment-sending button: it gets the start text, is visible only when
     * a real comment is stored, and calls submitComment when tapped.
     */
    private void changeButtonToFinish() {
        btnNext.setText(getString(R.string.start));

        if (comment == null || comment.equals("null")) {
            btnNext.setVisibility(View.INVISIBLE);
        } else {
            btnNext.setVisibility(View.VISIBLE);
        }

        // Replacing the listener here is what stops a tap on the comment page from re-sending the
        // rating.
        btnNext.setOnClickListener(submitComment);
    }


    // posts the form parameters to the given url and returns the response body
    public String getHttpPost(String url, List<NameValuePair> params) {
        // Sends params as a form-encoded POST with a new DefaultHttpClient and returns the body
        // for a 200 reply. It blocks on the network, so it is only called from the threads started
        // in submitStar and submitComment.
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        Log.e("+++getHttpPost Star", "SubmitStar");

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = client.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Any other status returns an empty string, and a ClientProtocolException or
            // IOException returns whatever was read before it, so callers cannot tell a failure
            // from an empty body.
            if (statusCode == 200) { // Status OK
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                // Lines are appended without their line breaks, so a multi-line body comes back as
                // one line.
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                    Log.e("++SubmitStar++", line);
                }
            } else {
                Log.e("Log", "Failed to download result..");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("results", str.toString());
        return str.toString();
    }


    //**************************************************************************************************//
    //*********************************************Start Event Bus Component ****************************//

    @Override
    public void onStart() {
        // Registering here and unregistering in onStop means events posted while the activity is
        // not started are not delivered to it.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    //EventBus Onstop
    @Override
    public void onStop() {
        // Unregistered before super.onStop(), the reverse of the order used in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    //****************************************End EventBus Listener *********************************
    //__________________________________________________________________________


    /* ************************************************************************************************** */
    /* check we are checking for internet connection and it will appear on the screen accordingly */

    /* ************************************************************************************************** */
    public void checkInternetConnection() {

        // Checks connectivity by requesting a public page on a background thread, then on the main
        // thread either shows the no-connection state or starts the detail fetch. The probe's only
        // result is the shared internetConnection field; doInBackground returns null.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... args) {
                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    // A 3000 ms limit on establishing the connection; a failure to connect lands
                    // in the IOException branch and counts as offline.
                    urlc.setConnectTimeout(3000);
                    urlc.connect();

                    if (urlc.getResponseCode() == 200) { //equivalent to isConnectedInternet = true;
                        internetConnection = 1;
                        Log.i("Internet ON", "" + internetConnection);


                    } else {//equivalent to isConnectedInternet = false;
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
                } catch (Exception ex) {
                    internetConnection = 0;
                    Log.i("Exception e", "" + internetConnection);
                }
                return null;
            }

            @Override

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Offline: hides the spinner, shows the snackbar and the no-connection panel with
                // its retry button, and keeps the details hidden.
                if (internetConnection == 0) {
                    progress_bar_buyers.setVisibility(View.GONE);
                    snackbar();


                    linearLayout_no_connection.setVisibility(View.VISIBLE);
                    layout_item_details.setVisibility(View.GONE);




                } else {
                    internetConnection = 1;
                    linearLayout_no_connection.setVisibility(View.GONE);

                    // Online: the spinner stays visible until getDataFromInput's callback hides it
                    // or shows the no-connection panel.
                    getDataFromInput(from_comodity_id);

                }
            }


        }.execute();

    }

    /**
     * Loads the item with Retrofit's enqueue, whose callbacks Retrofit delivers on the Android
     * main thread, so they can touch views directly.
     */
    private void getDataFromInput(String item_id) {
        Call<InputResponse> call = apiService.getVapDetails(item_id);

        call.enqueue(new retrofit2.Callback<InputResponse>() {
            @Override
            public void onResponse(Call<InputResponse> call, Response<InputResponse> response) {
                // A missing body, null results or an empty list is treated as a failure and routed
                // to onFailure with the HTTP status in the message, so initializeFields always
                // gets at least one item.
                if (response.body() == null || response.body().getResults() == null
                        || response.body().getResults().isEmpty()) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                inputs = response.body().getResults();
                Log.e(TAG, "Number of movies received: " + inputs.size());
                // Stop showing the progressbar
                progress_bar_buyers.setVisibility(View.GONE);
                layout_item_details.setVisibility(View.VISIBLE);
                initializeFields(inputs);
            }

            // Shows the no-connection panel so the user can retry; called both by Retrofit on a
            // transport error and by onResponse for an unusable reply.
            @Override
            public void onFailure(Call<InputResponse> call, Throwable t) {
                layout_item_details.setVisibility(View.GONE);
                linearLayout_no_connection.setVisibility(View.VISIBLE);
                Log.e(TAG, t.toString());
            }
        });
    }

    /* ************************************************************************************************** */
    /* check we are checking for internet connection and it will appear on the screen accordingly */

    /* ************************************************************************************************** */
    public void checkInternetConnectionRating() {

        // Same probe as checkInternetConnection, but on success it sends the rating instead of
        // fetching details.
        new AsyncTask<String, String, String>() {
            @Override

            protected String doInBackground(String... args) {

                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();

                    if (urlc.getResponseCode() == 200) { //equivalent to isConnectedInternet = true;
                        internetConnection = 1;
                        Log.i("urlc.getResponseCode 200", "" + internetConnection);

                    } else {//equivalent to isConnectedInternet = false;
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
                } catch (Exception ex) {

                    internetConnection = 0;
                    Log.i("Exception e", "" + internetConnection);
                }
                return null;
            }

            @Override

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (internetConnection == 0) {
                    // Offline: only the snackbar is shown; the pager stays on page 1 and no rating
                    // is sent.
                    snackbar();

                } else {
                    Log.i("commentFlag r", "" + commentFlag);

                    // Runs on the main thread, so submitStar can move the pager and change
                    // btnNext.
                    submitStar();
                }
            }
        }.execute();

    }

    /* check we are checking for internet connection and it will appear on the screen accordingly */

    /* ************************************************************************************************** */
    public void checkInternetConnectionComment() {

        // Same probe again; on success it sends the comment.
        new AsyncTask<String, String, String>() {
            @Override

            protected String doInBackground(String... args) {

                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();

                    if (urlc.getResponseCode() == 200) { //equivalent to isConnectedInternet = true;
                        internetConnection = 1;
                        Log.i("urlc.getResponseCode 200", "" + internetConnection);

                    } else {//equivalent to isConnectedInternet = false;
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
                } catch (Exception ex) {

                    internetConnection = 0;
                    Log.i("Exception e", "" + internetConnection);
                }
                return null;
            }

            @Override

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (internetConnection == 0) {
                    // Offline: the comment is not sent; the pager is already back on page 0 with
                    // btnNext hidden by the submitComment click.
                    snackbar();

                } else {
                    Log.i("commentFlag c", "" + commentFlag);

                    submitComment();
                }
            }
        }.execute();

    }

    /* ************************************************************************************************** */
    public void snackbar() {

        // The snackbar is attached to the window's root view and shows the connection_error text
        // with a red SETTINGS action.
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), R.string.connection_error, Snackbar.LENGTH_LONG)

                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the device's general settings screen so the user can turn on a
                        // connection.
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        snackbar.show();


    }


    /* Start RATING   *********************************************************************************************/
    private void submitStar() {
        Log.e("submitStar()", "Yes Am Here");
        // With page 1 selected by the submitRating click, current = 1 + 1 = 2; if the user were on
        // page 0 it would be 1 and the guard below would skip the post.
        int current = getItem(+1);
        Log.e("getItem(+1) SubmitStar", "" + current);

        if (current >= layouts) {

            viewPager.setCurrentItem(current);

            // save the rating on the remote server
            final List<NameValuePair> params = new ArrayList<NameValuePair>();

            // buyer_id carries the poster's id from the intent and user_id the signed-in uid;
            // ratingNumber is sent as its decimal text.
            params.add(new BasicNameValuePair("buyer_id", from_buyer_id));
            params.add(new BasicNameValuePair("item_id", from_comodity_id));
            params.add(new BasicNameValuePair("item_category", "vap"));
            params.add(new BasicNameValuePair("user_id", uid));
            params.add(new BasicNameValuePair("rating", String.valueOf(ratingNumber)));


            // getHttpPost blocks on the network, and Android does not allow that on the main
            // thread, so the post runs on its own thread; its result is only logged and the UI
            // moves on without waiting.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String result = getHttpPost("http://api.example:8080/api/rating", params);
                        Log.i("getHttpPost", result);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                }
            });
            thread.start();


            //change button to finish
            changeButtonToFinish();
        }

    }

    /* Finish RATING   *********************************************************************************************/

    /* Start COMMNENT   *********************************************************************************************/
    private void submitComment() {
        // Sends the stored comment when page 0 is showing and then records that a comment was
        // sent. It is called from checkInternetConnectionComment after the submitComment click has
        // already moved the pager to page 0.
        Log.i("submitComment()", "inside this method");


        int current = getItem(+1);
        Log.i("+---current---+", "" + current);
        Log.i("+---layouts---+", "" + layouts);


        // From page 0, current = 0 + 1 = 1 < 2, so the post runs; from page 1 it would be 2 and
        // nothing is sent.
        if (current < layouts) {

            Log.i("+---inside IF---+", "Am In yESSSSSSSSSS");

            // save the comment on the remote server

            final List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("buyer_id", from_buyer_id));
            params.add(new BasicNameValuePair("item_id", from_comodity_id));
            params.add(new BasicNameValuePair("item_category", "vap"));
            params.add(new BasicNameValuePair("user_id", uid));
            // comment holds the latest Comment text; the button that leads here is only made
            // visible when that text is neither null nor "null".
            params.add(new BasicNameValuePair("comment", comment));

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String result = getHttpPost("http://api.example:8080/api/rating_comment", params);
                        Log.i("getHttpPost", result);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                }
            });
            thread.start();


            // Setting this makes page 0 show Submit again whenever a rating is held, as
            // onPageSelected checks.
            alreadyRated = 1;
            viewPager.setCurrentItem(0);


        }


    }

    //*************************************************************************************************************///
    // Fetches the rating stats and shows the layout to rate and comment
    //*************************************************************************************************************///

    private void checkIfTheSellerHasRatedThisBuyer() {

        // Posts the item category, item id, uid and poster id with Volley and, on a parseable JSON
        // reply, builds the rating pager from it. A reply that is not JSON, or a network error,
        // only shows a toast and leaves the rating card hidden.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                sellerStatus, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response: " + response);

                try {
                    JSONObject obj = new JSONObject(response);
                    layoutForRatingAndCommentingBuyer(obj);
                } catch (JSONException e) {
                    Log.e(TAG, "json parsing error: " + e.getMessage());
                    Toast.makeText(getApplicationContext(),
                            "Json parse error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }

            }
        },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley leaves networkResponse null when no reply was received, so the
                        // log line may show null for the code.
                        NetworkResponse response = error.networkResponse;
                        Log.e(TAG, "Volley error: " + error.getMessage() + ", code: " + response);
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

                // Posting request parameters to service
                Map<String, String> params = new HashMap<String, String>();

                // The item id is sent under "commodity_id" here, while deleteRating sends it as
                // "item_id".
                params.put("item_category", "vap");
                params.put("commodity_id", from_comodity_id);
                params.put("uid", uid);
                params.put("buyer_id", from_buyer_id);


                return params;
            }

        };


        // Adding request to request queue
        MainApplication.instance().addToRequestQueue(strReq);

    }

    //*************************************************************************************************************///
    // Deletes the rating and posts the resulting status id
    //*************************************************************************************************************///

    private void deleteRating() {

        // Posts the same identifying fields as the stats request with Volley and broadcasts the
        // server's status_id as a WhatToDoAfterDeletingRating event; a reply without an integer
        // status_id lands in the JSONException branch and shows a toast.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                deleteRating, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response: " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    //status id
                    int status_id = obj.getInt("status_id");
                    // Posted from Volley's response listener, which runs on the main thread, so
                    // subscribers using the default thread mode run there too.
                    EventBus.getDefault().post(new WhatToDoAfterDeletingRating(status_id));


                } catch (JSONException e) {
                    Log.e(TAG, "json parsing error: " + e.getMessage());
                    Toast.makeText(getApplicationContext(),
                            "Json parse error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }

            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse response = error.networkResponse;
                        Log.e(TAG, "Volley error: " + error.getMessage() + ", code: " + response);
                        Toast.makeText(getApplicationContext(),
                                "Volley error: " + error.getMessage(),
                                Toast.LENGTH_SHORT).show();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Log.d("check..uid", uid);
                Log.d("check..from_buyer_id", from_buyer_id);


                // Posting request parameters to service
                Map<String, String> params = new HashMap<String, String>();
                params.put("item_category", "vap");
                params.put("item_id", from_comodity_id);
                params.put("uid", uid);
                params.put("buyer_id", from_buyer_id);


                return params;
            }

        };

        // Adding request to request queue
        MainApplication.instance().addToRequestQueue(strReq);

    }

    /* ************************************************************************************************** */
    /* Records the contact button event in Firebase Analytics */

    /* ************************************************************************************************** */
    private void recordImageView(String name, String id) {
        // Logs a "ContactButtonVap" event with the signed-in user's stored name and the item's
        // title and id; it is called from the contact listener for every tap, signed in or not.
        Bundle bundle = new Bundle();
        // "name" comes from the local user record loaded in onCreate and is null if the record has
        // no such key.
        bundle.putString("SenderName", selleRDetails.get("name"));
        bundle.putString("VapItemName", name);
        bundle.putString("VapItemId", id);
        mFirebaseAnalytics.logEvent("ContactButtonVap", bundle);

    }
}
