/*
 * Builds an AlertDialog listing the shipping_details string array through AdapterShippingDetails.
 * A tap sends the tapped option's string to the host activity kept by onAttach. onAttach runs
 * before onCreateDialog, so the callback exists before the list can be tapped. The dialog closes
 * after a pick.
 */
package com.renrefen.context_menu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.renrefen.R;
import com.renrefen.context_menu.adapter.AdapterShippingDetails;

/**
 * Dialog listing the shipping options. The picked one is passed to the host through
 * DisplaySelectedShippingDetails.
 */
public class ShippingDetails extends DialogFragment {

    DisplaySelectedShippingDetails displaySelectedShippingDetails;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DisplaySelectedShippingDetails
        displaySelectedShippingDetails = (DisplaySelectedShippingDetails) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the anonymous click listener can read it; which indexes this array directly, so
        // tapping the second row sends shippingDetails[1].
        final String[] shippingDetails = getResources().getStringArray(R.array.shipping_details);
        return new AlertDialog.Builder(getActivity())
                .setTitle("Shipping Details")
                .setAdapter(new AdapterShippingDetails(getActivity(), shippingDetails), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        displaySelectedShippingDetails.displaySelectedShippingDetails(shippingDetails[which]);
                    }
                })
                .create();
    }

    // Receives the shipping option picked in the dialog
    public interface DisplaySelectedShippingDetails {
        void displaySelectedShippingDetails(String shippingDetails);
    }
}
