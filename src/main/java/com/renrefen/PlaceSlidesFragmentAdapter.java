/*
 * Feeds a fragment pager with one slide per drawable in Images. The position is passed along so
 * each slide knows its index.
 */
package com.renrefen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renrefen.utils.IconPagerAdapter;

/**
 * Pages of the home pager: one PlaceSlideFragment per module, in the order of its captions
 * (markets, selling, tools, news). PlaceSlideFragment has four captions, so there are at most four
 * pages.
 */
public class PlaceSlidesFragmentAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {

	private int[] Images = new int[]{
			R.drawable.slide_markets, R.drawable.slide_start_selling,
			R.drawable.slide_agric_tools, R.drawable.slide_agric_news
	};

	public PlaceSlidesFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Position 2, for example, gets slide_agric_tools and index 2. FragmentPagerAdapter reuses
		// a page it already made instead of calling this again.
		return new PlaceSlideFragment(Images[position], position);
	}

	@Override
	public int getCount() {
		return Images.length;
	}

	@Override
	public int getIconResId(int index) {
		// The same drawable serves as the page icon and the slide image.
		return Images[index];
	}
}
