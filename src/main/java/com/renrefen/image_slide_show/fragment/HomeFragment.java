package com.renrefen.image_slide_show.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of the image slide show.
 */
public class HomeFragment extends Fragment {
}
