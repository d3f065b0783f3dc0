/*
 * Supplies a two-page pager whose first page is a rating form built from the buyer details given
 * to the constructor and whose second page is a comment page taking no arguments. getItem builds
 * each fragment when the pager asks for it, reading the public buyer fields at that moment.
 */
package com.renrefen.rating.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renrefen.rating.fragment.CommentFragment;
import com.renrefen.rating.fragment.RateFragment;

import org.json.JSONObject;

public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page count reported by getCount, which must match the positions getItem handles.
     */
    private static int NUM_ITEMS = 2;

    public  String buyerName, profile_image;
    public  String buyer_id;
    public JSONObject buyer_obj;

    int who_to_rate;

    public MyViewPagerAdapter(FragmentManager fragmentManager, String name, String image_url, String buyer_id, int who_to_rate, JSONObject buyer_obj) {
        super(fragmentManager);
        this.buyerName = name;
        this.profile_image = image_url;
        this.buyer_id = buyer_id;
        this.who_to_rate = who_to_rate;
        this.buyer_obj = buyer_obj;
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: // Page 0 - rating form
                return RateFragment.newInstance(buyerName, profile_image,buyer_id, who_to_rate,buyer_obj);
            case 1: // Page 1 - comments
                return CommentFragment.newInstance();
            default:
                // Positions beyond 0 and 1 yield no fragment; getCount keeps the pager within that
                // range.
                return null;
        }

    }

 }
