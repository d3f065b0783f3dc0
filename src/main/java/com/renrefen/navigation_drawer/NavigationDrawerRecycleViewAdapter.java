package com.renrefen.navigation_drawer;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The drawer's row adapter: NavigationDrawerFragment builds it with its rows and listens to it,
 * but draws its rows itself, so this never shows a row.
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
