package com.renrefen.utils;

/**
 * The index given to getIconResId covers the pages counted by getCount.
 */
public interface IconPagerAdapter {

	/**
	 * Get icon representing the page at index
	 * 
	 * @param index the index of the icon
	 */
	int getIconResId(int index);

	/**
	 * Get the number of pages that will be provided to ViewPager
	 */
	int getCount();
}
