/*
 * Builds an AlertDialog listing the supply_ability_time string array through AdapterTime. A tap
 * returns the tapped time string to the host activity stored in onAttach. onAttach runs before
 * onCreateDialog, so the callback is ready before any tap. The dialog closes after a pick.
 */
package com.renrefen.context_menu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.renrefen.R;
import com.renrefen.context_menu.adapter.AdapterTime;

/**
 * Dialog listing how often the supply ability is available. The picked one is passed to the host
 * through DisplaySelectedTime.
 */
public class TimeSupplyAbility extends DialogFragment {

    DisplaySelectedTime displaySelectedTime;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DisplaySelectedTime
        displaySelectedTime = (DisplaySelectedTime) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the click listener can read it; which is the tapped row's index, so the third
        // row sends times[2].
        final String[] times = getResources().getStringArray(R.array.supply_ability_time);
        return new AlertDialog.Builder(getActivity())
                .setTitle("Supply Ability")
                .setAdapter(new AdapterTime(getActivity(), times), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        displaySelectedTime.displaySelectedTime(times[which]);
                    }
                })
                .create();
    }

    // Receives the time picked in the dialog
    public interface DisplaySelectedTime {
        void displaySelectedTime(String selectedTime);
    }
}
