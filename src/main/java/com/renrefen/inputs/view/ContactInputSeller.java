/*
 * Shows a screen that prefills an inquiry message to a seller about one item, with the item's
 * picture or its first letter. On send, it passes the edited text to SplashScreenContactSeller and
 * logs an analytics event. Static fields carry the image list and item details between the two
 * static launchers: startActivity stores them, so startActivityMessage can reopen the same item
 * with an error flag that shows a connection snackbar. In onCreate, extras are read by
 * initialize_fields before initialize_item builds the message, and the cursor is then placed ahead
 * of the signature.
 */
package com.renrefen.inputs.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.auto_matched_buyers.AutoMatchedBuyers;
import com.renrefen.library.DatabaseHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactInputSeller extends AppCompatActivity {


    private String TAG = ContactInputSeller.class.getSimpleName();

    String url = "http://marketplace.example:8080/api/post_inquiries";

    /**
     * Written by the background probe in checkInternetConnection: 1 when the probe got a 200
     * response, 0 otherwise; read in onPostExecute.
     */
    private int internetConnection = 0;


    String DEFAULT_TITLE = "Hi ";


    String item_id;

    static String ARG_ITEM_NAME = "item_name";
    static String ARG_ITEM_ID = "item_id";

    /**
     * Static, so shared by every instance; startActivity points both at the caller's list, and
     * startActivityMessage reuses it for the relaunch.
     */
    static ArrayList<String> imageArrayList = new ArrayList<>();
    static ArrayList<String> erroImageArrayList = new ArrayList<>();
    /**
     * Item details remembered from the last startActivity call so startActivityMessage can reopen
     * the same item; they stay null until startActivity has run once.
     */
    static String error_name;
    static String error_id;
    static String error_category;

    String name_for_buyer = " Peter";
    String quantity_of_produce = "4 tans";
    /**
     * Replaced from the intent's item_name extra in initialize_fields before it is shown or put in
     * the message.
     */
    String name_of_produce = "Tilapia";

    String location = "Kampala";
    String name_for_seller = " Peter";

    /**
     * Read only by the cursor calculation in onCreate, not by the message text.
     */
    String name_of_seller = "Peter Smith";

    ImageView item_image;
    TextView item_name;
    TextView text_view_user_alphabet;


    ImageView send;
    ImageView canel_contact_buyer;
    CheckBox checkBox_recommend;
    CheckBox checkBox_terms;

    EditText editable;

    SharedPreferences shared;
    private CoordinatorLayout coordinatorLayout;
    String image_url;

    private FirebaseAnalytics mFirebaseAnalytics;

    HashMap<String, String> selleRDetails;

    String receiver_name;
    String receiver_id;
    FirebaseDatabase mFirebaseDatabase;
    String inquiry;
    String unit_price;

    /**
     * Stores images and item details in the static fields before launching, so a later
     * startActivityMessage call can rebuild this screen without the caller passing them again.
     */
    public static void startActivity(Context context,
                                     String receiver_name, String receiver_id, String item_name, String item_id,
                                     ArrayList<String> arrayList,
                                     String category) {

        // Both static fields reference the caller's list object itself, not copies.
        imageArrayList = arrayList;
        erroImageArrayList = arrayList;
        error_name = item_name;
        error_id = item_id;
        error_category = category;

        Intent intent = new Intent(context, ContactInputSeller.class);
        intent.putExtra("receiver", receiver_name);
        intent.putExtra("receiver_uid", receiver_id);
        intent.putExtra(ARG_ITEM_NAME, item_name);
        intent.putExtra(ARG_ITEM_ID, item_id);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    /**
     * Relaunches for the item from the last startActivity call and adds an error extra; onCreate
     * shows the connection snackbar only when that extra equals "1".
     */
    public static void startActivityMessage(Context context,
                                            String receiver_name,
                                            String receiver_id,

                                            String error) {

        imageArrayList = erroImageArrayList;
        Intent intent = new Intent(context, ContactInputSeller.class);
        intent.putExtra("receiver", receiver_name);
        intent.putExtra("receiver_uid", receiver_id);
        intent.putExtra(ARG_ITEM_NAME, error_name);
        intent.putExtra(ARG_ITEM_ID, error_id);
        intent.putExtra("category", error_category);
        intent.putExtra("error", error);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_seller);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);

        setSupportActionBar(toolbar);

        // A RuntimeException during Firebase setup is caught and ignored so the screen still
        // opens.
        try {
            FirebaseApp.initializeApp(this);
            mFirebaseDatabase = FirebaseDatabase.getInstance();

            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        } catch (RuntimeException e) {
        }

        shared =
                getSharedPreferences(AutoMatchedBuyers.PREF_NAME, MODE_PRIVATE);
        // User details from the local database; their "name" entry signs the message and is sent
        // as SenderName in the analytics event.
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        selleRDetails = db.getUserDetails();


        item_image = (ImageView) findViewById(R.id.item_image);
        item_name = (TextView) findViewById(R.id.item_name);
        text_view_user_alphabet = (TextView) findViewById(R.id.text_view_user_alphabet);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.activity_contact_buyer);

        send = (ImageView) findViewById(R.id.send_contact_buyer);
        canel_contact_buyer = (ImageView) findViewById(R.id.canel_contact_buyer);

        checkBox_recommend = (CheckBox) findViewById(R.id.checkBox_recommend);
        checkBox_terms = (CheckBox) findViewById(R.id.checkBox_terms);

        editable = (EditText) findViewById(R.id.editText2);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // initialize_fields must run first: it sets image_url, name_of_produce and receiver_name,
        // which initialize_item uses to fill the views and the message.
        initialize_fields();

        initialize_item();

        // Places the cursor before the signature block: text length minus (name_of_seller length +
        // 11). With the 11-character name_of_seller and a 120-character message, 120 - 22 gives
        // offset 98.
        int position = editable.length();
        int no_of_characters_for_seller = name_of_seller.length();
        int sum_of_signature = no_of_characters_for_seller + 11;
        int position_of_cursor = position - sum_of_signature;

        Log.i("position", "" + position);
        Log.i("no_of_characters_for_seller", "" + no_of_characters_for_seller);
        Log.i("position_of_cursor", "" + position_of_cursor);
        Log.i("position sum", "" + sum_of_signature);

        editable.setSelection(position_of_cursor);
        editable.setCursorVisible(true);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish only schedules closing the activity; the lines below still run and can
                // read the intent and views.
                finish();
                String message = editable.getText().toString();

                String receiver_name =
                        getIntent().getExtras().getString("receiver");

                String category =
                        getIntent().getExtras().getString("category");
                Log.e("Type of category", category);
                Log.e("receiver_name", receiver_name);
                Log.e("message", message);

                inquiry = editable.getText().toString();
                // Passes the edited text, receiver id and name, item id and category on to
                // SplashScreenContactSeller; receiver_id was set from the intent in
                // initialize_fields.
                SplashScreenContactSeller.startActivity(ContactInputSeller.this, message, receiver_id, receiver_name,
                        item_id,
                        category);
                recordImageView();

            }
        });

        canel_contact_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // A missing error extra defaults to "0", so a plain startActivity launch shows no
        // snackbar; only startActivityMessage with "1" triggers it.
        String error =
                getIntent().getExtras().getString("error", "0");

        if ((error != null) && (error.equals("1"))) {

            snackbar();
        }


    }

    /**
     * Takes the first entry of the static image list when it has any, else the item_image
     * preference (empty when unset), then copies item and receiver values from the intent extras.
     */
    private void initialize_fields() {

        if (!imageArrayList.isEmpty()) {
            image_url = imageArrayList.get(0);
            image();
            Log.e("image_url", image_url);

        } else {

            image_url = shared.getString("item_image", "");
        }

        name_of_produce =
                getIntent().getExtras().getString(ARG_ITEM_NAME);

        item_id =
                getIntent().getExtras().getString(ARG_ITEM_ID);

        receiver_name =
                getIntent().getExtras().getString("receiver");

        receiver_id =
                getIntent().getExtras().getString("receiver_uid");

    }

    /**
     * Html.fromHtml turns the p and br tags into line breaks, so the EditText shows a greeting to
     * receiver_name, the request and a signature with the local user's name.
     */
    private void initialize_item() {


        item_name.setText(name_of_produce);

        image();

        editable.setText(Html.fromHtml(DEFAULT_TITLE + receiver_name + "," +
                "<p>I'm interested in your product " + name_of_produce + ", I would like some more details." +
                "<br/> I look forward for your reply</p> Regards," +
                "<br/> " + selleRDetails.get("name")));

    }

    /**
     * An empty image_url shows the item name's first letter in place of the picture; otherwise
     * Glide loads the URL with a half-size thumbnail first, caching on disk. Any exception falls
     * back to showing the letter view.
     */
    private void image() {

        try {
            if (image_url.length() == 0) {

                Log.i("profile_imageBitmap if", name_of_produce);
                text_view_user_alphabet.setVisibility(View.VISIBLE);
                item_image.setVisibility(View.GONE);

                configureMyChatViewHolderPhotoMine(name_of_produce, text_view_user_alphabet);

            } else {

                Log.i("profile_imageBitmap else", name_of_produce);
                text_view_user_alphabet.setVisibility(View.GONE);

                item_image.setVisibility(View.VISIBLE);

                Glide.with(getApplicationContext())
                        .load(image_url)
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(item_image);
            }

        } catch (Exception e) {
            item_image.setVisibility(View.GONE);
            text_view_user_alphabet.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Shows only the first character of name; a null name leaves the view unchanged, and an empty
     * name makes substring throw, which image() catches.
     */
    private void configureMyChatViewHolderPhotoMine(String name, TextView text_name_mine) {
        if (name != null) {
            String alphabet = name.substring(0, 1);
            text_name_mine.setText(alphabet);
        }
    }

    /**
     * Probes connectivity off the main thread with a 3-second connect timeout, counting only a 200
     * response as online; onPostExecute runs on the main thread and shows the snackbar when the
     * flag is 0.
     */
    public void checkInternetConnection() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... urls) {
                try {
                    //attempting to make contact with google
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    //the response is a success if the code is 200
                    if (urlc.getResponseCode() == 200) {
                        //Internet connectivity available
                        internetConnection = 1;

                        Log.i("urlc.getResponseCode 200", "" + internetConnection);

                    } else {
                        //Internet connectivity unavailable

                        internetConnection = 0;

                        Log.i(" else urlc.getResponseCode() == 200", "" + internetConnection);
                    }
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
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

                //if no internet connection is available
                if (internetConnection == 0) {
                    noInternetConnection();
                }
                //if internet connection is available
                else {

                    internetConnection = 1;

                }

            }
        }.execute();
    }

    public void noInternetConnection() {
        //show not internet connection snackbar.
        snackbar();
    }


    /**
     * Shows the connection_error message for a long duration with a red SETTINGS action that opens
     * the system settings screen.
     */
    public void snackbar() {

        Snackbar snackbar =
                Snackbar.make(coordinatorLayout, R.string.connection_error, Snackbar.LENGTH_LONG)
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
     * Logs a ContactBuyer event whose bundle holds the local user's name as SenderName and the
     * intent's receiver as ReceiverName.
     */
    private void recordImageView() {

        Bundle bundle = new Bundle();
        bundle.putString("SenderName", selleRDetails.get("name"));
        bundle.putString("ReceiverName", receiver_name);

        mFirebaseAnalytics.logEvent("ContactBuyer", bundle);


    }
}
