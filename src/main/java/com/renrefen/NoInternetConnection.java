/*
 * Pager adapter with exactly one page, which is a new NoInternetConnectionFragment each time the
 * pager asks for an item.
 */
package com.renrefen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class NoInternetConnection extends FragmentStatePagerAdapter {

	public NoInternetConnection(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new NoInternetConnectionFragment();
		return fragment;
	}

	@Override
	public int getCount() {
		return 1;
	}
}
