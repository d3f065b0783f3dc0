/*
 * Contract for an indicator that follows a ViewPager's page changes, binds to a pager, and can be
 * refreshed or moved to an item.
 */
package com.renrefen.image_slide_show.utils;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
