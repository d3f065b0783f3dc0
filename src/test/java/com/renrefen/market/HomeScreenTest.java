/*
 * Robolectric tests for HomeScreen, whose ViewPager pages and FirstFragment list each open one of
 * the older market screens. A page is found by the caption in the first child of its
 * PlaceSlideFragment view. Only fragments that currently have a view can be read or clicked, so
 * the pager must first have created that page. List rows are clicked by position, and each started
 * intent is taken from the activity shadow before the next click. waitFor is called with a
 * condition that is already true, solely so TestSupport's waiting step runs before the fragments
 * are read.
 */
package com.renrefen.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrefen.AllProducts;
import com.renrefen.FirstFragment;
import com.renrefen.HomeScreen;
import com.renrefen.PlaceSlideFragment;
import com.renrefen.R;
import com.renrefen.SelectDistrictAndMarket;
import com.renrefen.agrictools.AgriToolHomeScreen;
import com.renrefen.news.RssReaderActivity;
import com.renrefen.search.SearchHomeScreen;
import com.renrefen.sign.in.LoginActivity;
import com.renrefen.testing.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home pager's pages and the home list open the older market screens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void pagerPagesAndListRowsOpenTheirScreens() throws Exception {
        HomeScreen home = Robolectric.setupActivity(HomeScreen.class);

        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // false jumps straight to page 3 without a smooth scroll, so the page's fragment can be
        // created without animation.
        pager.setCurrentItem(3, false);
        TestSupport.waitFor(() -> true);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only fragments with a view can be clicked; the caption in the first child picks out
            // the Agric Tools page.
            if (f instanceof PlaceSlideFragment && f.getView() != null
                    && ((TextView) ((ViewGroup) f.getView()).getChildAt(0)).getText().equals("Agric Tools")) {
                f.getView().performClick();
            }
        }
        assertEquals(AgriToolHomeScreen.class.getName(), Market.next(home).getComponent().getClassName());

        // Nobody is signed in, so "Start Selling" (1) opens the login screen.
        Class<?>[] screens = {SelectDistrictAndMarket.class, LoginActivity.class, AgriToolHomeScreen.class,
                RssReaderActivity.class, AllProducts.class, SearchHomeScreen.class};
        FirstFragment list = (FirstFragment) home.getSupportFragmentManager().findFragmentById(R.id.first_fragment);
        // Positions 0 to 5 map in order onto the screens array. Each getNextStartedActivity takes
        // that click's start off the queue, so the next assertion sees only the next click.
        for (int i = 0; i < screens.length; i++) {
            list.getListView().performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rotatedPagerKeepsEachPagesCaption() throws Exception {
        // recreate right after setup leaves the pager on page 0. With ViewPager's default
        // off-screen limit of one, only pages 0 and 1 have views, which is why exactly two
        // captions are expected.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().recreate().get();
        TestSupport.waitFor(() -> true);
        List<String> captions = new ArrayList<String>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlaceSlideFragment && f.getView() != null) {
                captions.add(((TextView) ((ViewGroup) f.getView()).getChildAt(0)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("Markets", "Start Selling"), captions);
    }
}
