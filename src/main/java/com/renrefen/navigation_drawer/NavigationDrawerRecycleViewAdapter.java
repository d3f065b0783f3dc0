/*
 * Declares the drawer adapter's constructor, which takes a context and the CustomRowBean rows, a
 * setter for the click listener, and the ClickListener callback that receives the clicked view and
 * its position.
 */
package com.renrefen.navigation_drawer;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The drawer's row adapter: NavigationDrawerFragment builds it with its rows and listens to its
 * row clicks.
 */
public class NavigationDrawerRecycleViewAdapter {

    public NavigationDrawerRecycleViewAdapter(Context context, List<CustomRowBean> data) {
    }

    public void setClickListener(ClickListener clickListener) {
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }
}
