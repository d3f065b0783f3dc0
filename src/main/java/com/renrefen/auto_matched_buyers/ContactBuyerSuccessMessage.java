/*
 * Static confirmation screen that inflates its layout and does nothing else.
 */
package com.renrefen.auto_matched_buyers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renrefen.R;

/**
 * Shown once the inquiry has reached the buyer.
 */
public class ContactBuyerSuccessMessage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_buyer_success_message);
    }
}
