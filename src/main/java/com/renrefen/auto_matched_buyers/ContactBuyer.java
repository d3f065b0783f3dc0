/*
 * Builds a screen where a seller writes an inquiry to one buyer about the item currently stored in
 * shared preferences. The buyer's name and uid arrive as intent extras, and the item's name, id,
 * image, quantity and location come from preferences under AutoMatchedBuyers.PREF_NAME. The
 * seller's name comes from the local DatabaseHandler. onCreate locates the views, loads these
 * values, renders the item and a prefilled HTML message, then places the caret before the
 * signature. The send button passes the edited text, receiver, item id and category to
 * SplashScreenContactBuyer and logs an analytics event. An "error" extra of "1" shows a connection
 * snackbar as soon as the screen opens.
 */
package com.renrefen.auto_matched_buyers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.Toast;

import com.renrefen.R;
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
import java.util.HashMap;

/**
 * Shows the image and name of the item being sold together with an editable
 * message that the seller can send to a buyer
 */
public class ContactBuyer extends AppCompatActivity {
    private String TAG = ContactBuyer.class.getSimpleName();
    ImageView canel_contact_buyer;
    // Declare Variables
    ImageView item_image;
    TextView item_name, text_view_user_alphabet;
    String image_url;
    String item_id;
    String url = "http://api.example:8080/api/post_inquiries";
    /**
     * Holds 0 or 1; it is written on the AsyncTask background thread and read back in
     * onPostExecute on the main thread.
     */
    private int internetConnection = 0;
    String receiver_id;
    private FirebaseAnalytics mFirebaseAnalytics;
    FirebaseDatabase mFirebaseDatabase;
    /**
     * Greeting prefix placed before the receiver name at the start of the prefilled message.
     */
    String DEFAULT_TITLE = "Hi ";
    String name_for_buyer = " Alex";
    /**
     * These placeholders and location are overwritten by initialize_fields before initialize_item
     * reads them, so the literals only show through as the preference defaults given there.
     */
    String quantity_of_produce = "4 tans";
    String name_of_produce = "Tilapia";
    String location = "Kampala";
    String name_for_seller = " Alex";
    /**
     * Never reassigned in this class, so the caret offset in onCreate is always computed from this
     * literal's 11-character length.
     */
    String name_of_seller = "Alex Sample";
    private CoordinatorLayout coordinatorLayout;
    EditText editable;
    ImageView send;
    String unit_price;
    String receiver_name;
    SharedPreferences shared;
    CheckBox checkBox_recommend, checkBox_terms;

    String inquiry;
    /**
     * Filled once in onCreate; its "name" entry ends the prefilled message and is sent as
     * SenderName in the analytics event.
     */
    HashMap<String, String> selleRDetails;

    /**
     * The extras set here are read later with getIntent().getExtras() and no null check, so
     * callers must launch through this method or startActivityMessage.
     */
    public static void startActivity(Context context, String receiver_name, String receiver_id, String category) {
        Intent intent = new Intent(context, ContactBuyer.class);
        intent.putExtra("receiver", receiver_name);
        intent.putExtra("receiver_uid", receiver_id);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    /**
     * Same as startActivity plus an "error" flag; only the string "1" makes onCreate show the
     * connection snackbar.
     */
    public static void startActivityMessage(Context context, String receiver_name, String receiver_id, String category, String error) {
        Intent intent = new Intent(context, ContactBuyer.class);
        intent.putExtra("receiver", receiver_name);
        intent.putExtra("receiver_uid", receiver_id);
        intent.putExtra("category", category);
        intent.putExtra("error", error);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_buyer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // get a reference to the database
        try {
            // Any RuntimeException from Firebase setup is swallowed so the screen still opens;
            // mFirebaseDatabase then stays null.
            FirebaseApp.initializeApp(this);
            mFirebaseDatabase = FirebaseDatabase.getInstance();

        } catch (RuntimeException ignored) {

        }

        // initialize Shared Preferences here
        shared = this.getSharedPreferences(
                AutoMatchedBuyers.PREF_NAME, this.MODE_PRIVATE);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // get the seller details including uid
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        // Must be loaded before initialize_item, which reads the "name" entry into the signature.
        selleRDetails = db.getUserDetails();

        // Locate the views of the item
        item_image = (ImageView) findViewById(R.id.item_image);
        item_name = (TextView) findViewById(R.id.item_name);
        text_view_user_alphabet = (TextView) findViewById(R.id.text_view_user_alphabet);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.activity_contact_buyer);
        send = (ImageView) findViewById(R.id.send_contact_buyer);
        canel_contact_buyer = (ImageView) findViewById(R.id.canel_contact_buyer);

        // Closes the screen without sending anything.
        canel_contact_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initialize two checkboxes
        checkBox_recommend = (CheckBox) findViewById(R.id.checkBox_recommend);
        checkBox_terms = (CheckBox) findViewById(R.id.checkBox_terms);

        // All views, including this EditText, are located before initialize_fields and
        // initialize_item run, because initialize_item writes into them.
        editable = (EditText) findViewById(R.id.editText2);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // initialize the shared preferences fields
        initialize_fields();

        // display the item and the default message
        initialize_item();

        // length of the entire message
        int position = editable.length();
        // length of the seller name
        int no_of_characters_for_seller = name_of_seller.length();
        // seller name length plus a fixed number of signature characters
        int sum_of_signature = no_of_characters_for_seller + 11;
        // handle cursor placement position before the signature
        int position_of_cursor = position - sum_of_signature;
        Log.i("position", "" + position);
        Log.i("no_of_characters_for_seller", "" + no_of_characters_for_seller);
        Log.i("position_of_cursor", "" + position_of_cursor);
        Log.i("position sum", "" + sum_of_signature);

        // Html.fromHtml turns the <p> and <br/> tags into line breaks, so the length counts
        // rendered characters. Example: a 120-character rendered message minus (11 + 11) puts the
        // caret at index 98. A message shorter than the offset would give a negative index, which
        // EditText.setSelection rejects with an exception.
        editable.setSelection(position_of_cursor);
        editable.setCursorVisible(true);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // message and inquiry are read from the same text, so the toast shows exactly what
                // is handed on.
                String message = editable.getText().toString();

                // get the receiver's name
                String receiver_name = getIntent().getExtras().getString("receiver");
                String category = getIntent().getExtras().getString("category");
                Log.e("Type of category", "" + category);
                Log.e("receiver_name", receiver_name);
                Log.e("message", message);

                inquiry = editable.getText().toString();
                Toast.makeText(ContactBuyer.this, inquiry, Toast.LENGTH_SHORT).show();

                // Hands the message, receiver uid and name, item id and category to
                // SplashScreenContactBuyer. This activity is not finished, so returning shows the
                // draft again.
                SplashScreenContactBuyer.startActivity(ContactBuyer.this, message, receiver_id, receiver_name, item_id, category);

                // Logged after the hand-off, on every press of send.
                recordImageView();
            }
        });

        // check if we have an error message to display
        String error = getIntent().getExtras().getString("error", "0");

        // getString falls back to "0" when the extra is absent, so the snackbar appears only for
        // an explicit "1".
        if (error != null && error.equals("1")) {
            snackbar();
        }

    }

    /**
     * initialize the shared preferences fields
     */
    private void initialize_fields() {
        // Each read falls back to its literal when the key is missing. An absent "item_image"
        // yields an empty string, which sends initialize_item to the letter placeholder.
        name_of_produce = shared.getString("item_name", "Tilapia");
        item_id = shared.getString("item_id", "515");
        image_url = shared.getString("item_image", "");
        quantity_of_produce = shared.getString("quantity", "4tan");
        unit_price = shared.getString("unit_price", "10,000/kg");
        location = shared.getString("location", "Kampala");

        // The receiver extras are read here rather than in onCreate's send handler so
        // initialize_item can greet the buyer by name.
        receiver_name = getIntent().getExtras().getString("receiver");
        receiver_id = getIntent().getExtras().getString("receiver_uid");

    }

    /**
     * Requires initialize_fields and selleRDetails to be set first. It picks photo or letter
     * placeholder, then fills the EditText with the HTML greeting, stock sentence and seller-name
     * signature.
     */
    private void initialize_item() {
        item_name.setText(name_of_produce);

        try {
            // An empty URL shows the first letter of the produce name instead of an image.
            // Otherwise Glide loads the URL with a half-size thumbnail, cross-fade and full disk
            // caching.
            if (image_url.length() == 0) {
                Log.i("profile_imageBitmap if", name_of_produce);
                // hide the image
                text_view_user_alphabet.setVisibility(View.VISIBLE);
                item_image.setVisibility(View.GONE);
                configureMyChatViewHolderPhotoMine(name_of_produce, text_view_user_alphabet);

            } else {
                Log.i("profile_imageBitmap else", name_of_produce);
                // show the image
                text_view_user_alphabet.setVisibility(View.GONE);
                item_image.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(image_url).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(item_image);
            }
        } catch (Exception e) {
            // hide the image view and show the textview with first letter of the title
            item_image.setVisibility(View.GONE);
            // Any exception from either branch, such as an empty produce name in the placeholder,
            // falls back to the letter view with whatever text it already holds.
            text_view_user_alphabet.setVisibility(View.VISIBLE);
        }

        // set the message
        editable.setText(Html.fromHtml(
                DEFAULT_TITLE + receiver_name + ",<p>" + "I have " + quantity_of_produce + " of " + name_of_produce + " in " + location + " ready for sale.<br/> I look forward for your reply" + "</p> Regards,<br/> "
                        + selleRDetails.get("name")
        )
        );
    }

    /**
     * Shows the first letter of the given name in the text view
     *
     * @param photoURL
     * @param text_view_user_alphabet
     */
    private void configureMyChatViewHolderPhotoMine(String photoURL, TextView text_view_user_alphabet) {
        // substring(0, 1) needs at least one character; an empty string throws
        // StringIndexOutOfBoundsException, which initialize_item's catch absorbs.
        if (photoURL != null) {
            String alphabet = photoURL.substring(0, 1);

            text_view_user_alphabet.setText(alphabet);

        }
    }


    /**
     * check if user is connected to the internet
     */
    public void checkInternetConnection() {

        // Probes a fixed external site on a background thread with a 3-second connect timeout.
        // Only an HTTP 200 response sets the flag to 1. Any other status or any exception leaves
        // it 0.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {

                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url
                            .openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200) {

                        internetConnection = 1;

                        Log.i("urlc.getResponseCode 200", "" + internetConnection);
                    } else {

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
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // onPostExecute runs on the main thread, which is where the snackbar has to be
                // shown.
                if (internetConnection == 0) {

                    noInternetConnection();
                } else {
                    internetConnection = 1;
                }
            }
        }.execute();
    }


    /**
     * this is called when we have no internet connection
     */
    public void noInternetConnection() {

        snackbar();
    }

    /**
     * this will be used to display the message to users incase they do not have Internet connection
     */
    public void snackbar() {
        // The snackbar is anchored to the CoordinatorLayout root. Its SETTINGS action opens the
        // system Settings screen with request code 0.
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, R.string.connection_error, Snackbar.LENGTH_LONG)

                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivityForResult(i, 0);
                    }
                });

        // Changing action button text color
        snackbar.setActionTextColor(Color.RED);

        snackbar.show();
    }


    /**
     * Sends a "ContactBuyer" event whose SenderName comes from the local user record and whose
     * ReceiverName comes from the intent extra read in initialize_fields.
     */
    private void recordImageView() {
        Bundle params = new Bundle();
        params.putString("SenderName", selleRDetails.get("name"));
        params.putString("ReceiverName", receiver_name);
        mFirebaseAnalytics.logEvent("ContactBuyer", params);

    }

}
