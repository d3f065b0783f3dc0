/*
 * Screen whose only behaviour is showing the activity_no_auto_matched_buyer layout; callers open
 * it through StartActivity.
 */
package com.renrefen.auto_matched_buyers.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renrefen.R;

/**
 * Shown to a seller none of whose produce has a matched buyer yet.
 */
public class MainActivityNoAutoMatchedBuyer extends AppCompatActivity {

    /**
     * Builds an explicit intent with no extras, so the screen needs no input from the caller.
     */
    public static void StartActivity(Context context) {
        context.startActivity(new Intent(context, MainActivityNoAutoMatchedBuyer.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_auto_matched_buyer);
    }
}
