/*
 * Builds an AlertDialog whose rows come from the produce_specifications string array through
 * AdapterProduceSpecifications. A tap passes the tapped string to the host activity that onAttach
 * stored. onAttach runs before onCreateDialog, so the callback is in place before any row can be
 * tapped. Like any AlertDialog list, the dialog closes after the pick.
 */
package com.renrefen.context_menu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.renrefen.R;
import com.renrefen.context_menu.adapter.AdapterProduceSpecifications;

/**
 * Dialog listing the produce specifications. The picked one is passed to the host through
 * DisplaySelectedCategory.
 */
public class ProduceSpecifications extends DialogFragment {

    DisplaySelectedCategory displaySelectedCategory;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DisplaySelectedCategory
        displaySelectedCategory = (DisplaySelectedCategory) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the click listener can index the same array; which is the tapped row's position
        // in it, so 0 picks the first specification.
        final String[] specifications = getResources().getStringArray(R.array.produce_specifications);
        return new AlertDialog.Builder(getActivity())
                .setTitle("Produce Specification")
                .setAdapter(new AdapterProduceSpecifications(getActivity(), specifications), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        displaySelectedCategory.displaySelectedCategory(specifications[which]);
                    }
                })
                .create();
    }

    // Receives the specification picked in the dialog
    public interface DisplaySelectedCategory {
        void displaySelectedCategory(String selectedCategory);
    }
}
