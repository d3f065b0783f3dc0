/*
 * Fragment that declares only a callback interface for handing a Uri up to its host activity.
 */
package com.renrefen.auto_matched_buyers;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * The map of a buyer's or seller's location; the detail screens implement its listener.
 */
public class BuyerMapFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
