/*
 * Contract for an indicator that binds to a ViewPager, receives its page-change callbacks and can
 * pass them to another listener.
 */
package com.renrefen.utils;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view,int currentTab);

	void notifyDataSetChanged();

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
