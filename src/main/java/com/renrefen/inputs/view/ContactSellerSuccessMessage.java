/*
 * A static confirmation screen: it inflates its layout and adds no data, buttons or logic of its
 * own.
 */
package com.renrefen.inputs.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renrefen.R;

/**
 * Shown once the inquiry has reached the seller.
 */
public class ContactSellerSuccessMessage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_seller_success_message);
    }
}
