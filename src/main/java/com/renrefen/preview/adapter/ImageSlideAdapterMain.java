/*
 * Feeds a ViewPager one inflated image page per string in images, with Glide loading each string
 * into the page's ImageView.
 */
package com.renrefen.preview.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrefen.R;

import java.util.ArrayList;

/**
 * Image slideshow pages: one picture per page, from a URL (the item details) or a local file path
 * (the listing preview).
 */
public class ImageSlideAdapterMain extends PagerAdapter {

    private Activity activity;
    private ArrayList<String> images;

    public ImageSlideAdapterMain(Activity activity, ArrayList<String> images, Activity homeActivity) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.image_slide_page, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_display);
        // Glide.with(activity) ties the request to the activity's lifecycle, so loads stop once
        // the activity is destroyed.
        Glide.with(activity).load(images.get(position)).into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
