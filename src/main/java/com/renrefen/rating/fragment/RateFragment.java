/*
 * Shows the person being rated (name plus either a profile image or an initial) with a 5-star
 * rating bar whose changes go out as ChosenRatingNumber events on the default EventBus. The
 * fragment switches between two layouts: an unrated one with a title and input bar, and a rated
 * one with a read-only bar, a date and an edit/delete menu. Which layout appears first depends on
 * the "success" value in the buyer JSON. After that, events received between onStart and onStop
 * (EnableEditMode, CheckIfBuyerIsRated, WhatToDoAfterDeletingRating) and the popup menu's choices
 * flip between the two layouts. Name, image, id, role and JSON are kept in static fields, so every
 * instance shares the values set most recently.
 */
package com.renrefen.rating.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renrefen.R;
import com.renrefen.agronomy.util.DateUtil;
import com.renrefen.rating.model.CheckIfBuyerIsRated;
import com.renrefen.rating.model.ChosenRatingNumber;
import com.renrefen.rating.model.DeleteRating;
import com.renrefen.rating.model.EnableEditMode;
import com.renrefen.rating.model.WhatToDoAfterDeletingRating;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class RateFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_NAME = "buyer_name";
    private static final String ARG_IMAGE = "profile_image";
    private static final String ARG_ID = "buyer_id";
    private static final String ARG_WHO = "who_to_rate";
    private static final String ARG_OBJ = "buyer_obj";
    /**
     * These statics are filled by newInstance and restored from the fragment's arguments each time
     * its view is created.
     */
    public static String buyerName;
    public static JSONObject buyer_obj;
    public static String profileImage;
    public static String buyerId;
    public static int who_to_rate;
    TextView buyer_rating_name;
    ImageView profile_image;
    TextView text_view_user_alphabet;
    LayoutInflater layoutInflater;
    ViewGroup mcontainer;
    TextView title_rate_buyer;
    ImageButton menu_delete_or_edit;
    TextView rating_date;

    private String TAG = RateFragment.class.getSimpleName();

    private int mParam1;
    private String mParam2;
    private RatingBar mRatingBar;

    private RatingBar rated_buyer_bar;
    private String date_of_rating;
    private View mView;


    private LinearLayout LinearLayout_rated_buyer_bar;

    private LinearLayout linearLayout_edit_delete;
    private LinearLayout linearlayout_rating_date;
    private LinearLayout linearLayout_title_rate_buyer;


    public RateFragment() {
        // Required empty public constructor
    }

    public static RateFragment newInstance(String name, String image_url, String buyer_id, int whoTo_rate, JSONObject obj) {
        RateFragment fragment = new RateFragment();

        buyerName = name;
        profileImage = image_url;
        buyerId = buyer_id;
        who_to_rate = whoTo_rate;
        buyer_obj = obj;

        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putString(ARG_IMAGE, image_url);
        args.putString(ARG_ID, buyer_id);
        args.putInt(ARG_WHO, whoTo_rate);
        // A Bundle cannot hold a JSONObject, so it is stored as its string form and parsed again
        // in onCreateView.
        args.putString(ARG_OBJ, obj != null ? obj.toString() : null);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layoutInflater = inflater;
        mcontainer = container;

        View v = null;
        int success = 0;
        try {
            Bundle args = getArguments();
            // Only arguments built by newInstance contain ARG_OBJ; without them the static fields
            // keep whatever values they already hold.
            if (args != null && args.containsKey(ARG_OBJ)) {
                buyerName = args.getString(ARG_NAME);
                profileImage = args.getString(ARG_IMAGE);
                buyerId = args.getString(ARG_ID);
                who_to_rate = args.getInt(ARG_WHO);
                buyer_obj = new JSONObject(args.getString(ARG_OBJ));
            }
            // A "success" of 1 opens the rated layout and any other number opens the unrated one.
            // If the key is missing, the JSONException is caught, a toast is shown and v stays
            // null, so no view is returned.
            success = buyer_obj.getInt("success");
            if (success == 1) {
                v = noRatedUI(inflater, container, 1);
            } else {
                v = noRatedUI(inflater, container, 0);
            }
        } catch (JSONException e) {
            Log.e(TAG, "json parsing error: " + e.getMessage());
            Toast.makeText(getActivity(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show();

        }

        return v;

    }

    /**
     * Builds the layout in its unrated state every time; a flag of 1 then switches it to the rated
     * state using the "rating" and "date_of_rating" keys of buyer_obj.
     */
    private View noRatedUI(LayoutInflater inflater, ViewGroup container, int flag) {

        View rootView = inflater.inflate(R.layout.fragment_rate, container, false);
        mView = rootView;
        mRatingBar = (RatingBar) mView.findViewById(R.id.ratingBarBuyer);
        mRatingBar.setMax(5);
        mRatingBar.setNumStars(5);

        buyer_rating_name = (TextView) mView.findViewById(R.id.buyer_rating_name);
        profile_image = (ImageView) mView.findViewById(R.id.image_buyer_details_buyer_rating);
        text_view_user_alphabet = (TextView) mView.findViewById(R.id.text_view_user_alphabet);
        linearlayout_rating_date= (LinearLayout) mView.findViewById(R.id.linearlayout_rating_date);
        // The date, the read-only bar and the edit/delete section start hidden, so the unrated
        // layout is the default until taggalUI is called.
        linearlayout_rating_date.setVisibility(View.GONE);
        rating_date= (TextView) mView.findViewById(R.id.rating_date);

        LinearLayout_rated_buyer_bar = (LinearLayout) mView.findViewById(R.id.LinearLayout_rated_buyer_bar);
        LinearLayout_rated_buyer_bar.setVisibility(View.GONE);

        rated_buyer_bar = (RatingBar) mView.findViewById(R.id.rated_buyer_bar);

        linearLayout_edit_delete = (LinearLayout) mView.findViewById(R.id.linearLayout_edit_delete);
        linearLayout_edit_delete.setVisibility(View.GONE);
        menu_delete_or_edit = (ImageButton) mView.findViewById(R.id.menu_delete_or_edit);
        menu_delete_or_edit.setOnClickListener(showMenuForEditAndDelete);

        linearLayout_title_rate_buyer = (LinearLayout) mView.findViewById(R.id.linearLayout_title_rate_buyer);
        title_rate_buyer = (TextView) mView.findViewById(R.id.title_rate_buyer);

        // A who_to_rate of 1 shows the seller title; every other value shows the buyer title.
        if (who_to_rate == 1) {
            title_rate_buyer.setText("Rate This Seller");
        } else {
            title_rate_buyer.setText("Rate This Buyer");
        }

        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The timestamp is kept so that onEnableEditMode can show it as the rating date.
                // fromUser is not checked, so changes made in code also update the timestamp and
                // post an event.
                date_of_rating = DateUtil.getCurrentTimeStamp();
                Log.i("^^^^RateFragement^^^^^", "nnnnnn");

                EventBus.getDefault().post(new ChosenRatingNumber(rating));

            }
        });

        Log.i("buyerName",String.valueOf(buyerName));
        Log.i("buyerName",String.valueOf(profileImage));

        setNameAndImage(buyerName, profileImage);

        Log.i("---Buyer Id---", String.valueOf(buyerId));

        if (flag == 1) {
            try {
                iHaveAlreadyRatedThisBuyer(buyer_obj.getInt("rating"), buyer_obj.getString("date_of_rating"));
            } catch (JSONException e) {
                Log.e(TAG, "json parsing error: " + e.getMessage());
                Toast.makeText(getActivity(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show();

            }
        }

        return mView;
    }

    @Subscribe
    public void onEnableEditMode(EnableEditMode enableEditMode) {

        // The rating comes from the event, but the date is the one recorded by the last rating-bar
        // change; it stays null if the bar has never changed.
        setNameAndDate(enableEditMode.ratng_number, date_of_rating);
        taggalUI();
    }

    @Subscribe
    public void onCheckIfBuyerIsRated(CheckIfBuyerIsRated checkIfBuyerIsRated) {

        // Unlike onEnableEditMode, this event brings its own date, so the shown date does not
        // depend on the rating bar.
        setNameAndDate(checkIfBuyerIsRated.ratng_number, checkIfBuyerIsRated.date_of_rating);
        taggalUI();
    }

    @Subscribe
    public void onWhatToDoAfterDeletingRating(WhatToDoAfterDeletingRating whatToDoAfterDeletingRating) {

        int state = whatToDoAfterDeletingRating.statusId;

        // Only statusId 1 returns the layout to the unrated state; any other value leaves it
        // unchanged.
        if (state == 1) {
            taggalUINotRated();
        }
    }

    /**
     * Switches to the rated state by hiding the title and input bar and showing the date,
     * read-only bar and edit/delete menu. It also looks up the bar and date views from mView again
     * before they are shown.
     */
    private void taggalUI() {
        linearLayout_title_rate_buyer.setVisibility(View.GONE);
        mRatingBar.setVisibility(View.GONE);
        rated_buyer_bar = (RatingBar) mView.findViewById(R.id.rated_buyer_bar);
        rating_date = (TextView) mView.findViewById(R.id.rating_date);
        linearlayout_rating_date.setVisibility(View.VISIBLE);
        LinearLayout_rated_buyer_bar.setVisibility(View.VISIBLE);
        linearLayout_edit_delete.setVisibility(View.VISIBLE);
    }

    /**
     * Exact inverse of taggalUI; noRatedUI sets up the same visibilities when it builds the view.
     */
    private void taggalUINotRated() {
        linearLayout_title_rate_buyer.setVisibility(View.VISIBLE);
        mRatingBar.setVisibility(View.VISIBLE);
        rated_buyer_bar = (RatingBar) mView.findViewById(R.id.rated_buyer_bar);
        rating_date = (TextView) mView.findViewById(R.id.rating_date);
        linearlayout_rating_date.setVisibility(View.GONE);
        LinearLayout_rated_buyer_bar.setVisibility(View.GONE);
        linearLayout_edit_delete.setVisibility(View.GONE);
    }

    View.OnClickListener showMenuForEditAndDelete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PopupMenu popup = new PopupMenu(getActivity(), menu_delete_or_edit);
            //inflating menu from xml resource
            popup.inflate(R.menu.popup);
            //adding click listener
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {
                        case R.id.popup_edit:
                            Toast.makeText(getActivity(), "EDIIT", Toast.LENGTH_SHORT).show();
                            // Edit only switches the layout back to the input bar and posts
                            // nothing; a new rating reaches subscribers through the bar's
                            // ChosenRatingNumber event.
                            taggalUINotRated();
                            break;
                        case R.id.popup_delete:
                            Toast.makeText(getActivity(), "DELETE", Toast.LENGTH_SHORT).show();
                            // Delete does not change the layout here; the layout returns to
                            // unrated only when a WhatToDoAfterDeletingRating with statusId 1
                            // comes back.
                            EventBus.getDefault().post(new DeleteRating(1));
                            break;
                    }
                    return false;
                }
            });
            //displaying the popup
            popup.show();
        }
    };

    /**
     * Fills the rated-state widgets with a star count and a date string; the name is not changed
     * here.
     */
    private void setNameAndDate(float ratng_number, String date_of_rating) {
        rated_buyer_bar.setRating(ratng_number);
        rating_date.setText(date_of_rating);

    }

    private void setNameAndImage(String name, String profile_image_url) {
        Log.i("nameForBuyer",String.valueOf(name));
        if(name !=null) buyer_rating_name.setText(name);
        try {
            // A null URL throws at length() inside the try, so the catch shows the letter view
            // without filling in its text.
            if (profile_image_url.length() == 0) {
                Log.i("profile_imageBitmap if",String.valueOf(name));
                text_view_user_alphabet.setVisibility(View.VISIBLE);
                profile_image.setVisibility(View.GONE);
                configureMyChatViewHolderPhotoMine(name, text_view_user_alphabet);
            } else {
                Log.i("profile_imageBitmap else",String.valueOf(name));
                text_view_user_alphabet.setVisibility(View.GONE);
                profile_image.setVisibility(View.VISIBLE);
                // thumbnail(0.5f) first shows a half-resolution preview, crossFade blends in the
                // full image, and DiskCacheStrategy.ALL caches both the source and the resized
                // versions on disk.
                Glide.with(getActivity())
                        .load(profile_image_url)
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(profile_image);
            }
        } catch (Exception e) {
            Log.i("profile_imageBitmap error",String.valueOf(name));
            profile_image.setVisibility(View.GONE);
            text_view_user_alphabet.setVisibility(View.VISIBLE);

        }
    }

    private void configureMyChatViewHolderPhotoMine(String nameForBuyer, TextView text_view_user_alphabet) {

        if (nameForBuyer != null) {
            // Takes the first character, so "Buyer" becomes "B". An empty name throws here, and
            // the exception is caught by the try in setNameAndImage.
            String alphabet = nameForBuyer.substring(0, 1);
            text_view_user_alphabet.setText(alphabet);
        }
    }

    /**
     * Called from noRatedUI when flag is 1, to show a rating that was stored before.
     */
    private void iHaveAlreadyRatedThisBuyer(float rating, String date_of_rating) {
        taggalUI();
        setNameAndDate(rating, date_of_rating);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means the @Subscribe methods only
        // receive events while the fragment is started. Events posted while it is stopped are not
        // delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
