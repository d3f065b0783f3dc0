package com.renrefen.image_slide_show.fragment;

import android.support.v4.app.Fragment;

/**
 * The image slide show's page; NavigationDrawerHome builds it only in its unused imageSlideDhow.
 */
public class HomeFragment extends Fragment {
}
