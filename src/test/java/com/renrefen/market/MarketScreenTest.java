/*
 * Tests the market screen for a market chosen beforehand, by writing that choice to the markets
 * database before the activity is built. The setup waits for the four tabs, and tab waits until a
 * fragment of the requested type has a view. One test checks the listings, local names, map marker
 * and market day across the tabs; the other clicks each menu item and checks which screen starts.
 * With no user signed in, start selling opens the login screen.
 */
package com.renrefen.market;

import static com.renrefen.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renrefen.AllProducts;
import com.renrefen.FarmerTradingProductDetails;
import com.renrefen.FarmersTradingFragment;
import com.renrefen.HomeScreen;
import com.renrefen.LocationFragment;
import com.renrefen.MainActivityMain;
import com.renrefen.NewsFragment;
import com.renrefen.ProductsSoldInLocalMarket;
import com.renrefen.R;
import com.renrefen.agrictools.AgriToolHomeScreen;
import com.renrefen.library.DatabaseHandlerMarkets;
import com.renrefen.news.RssReaderActivity;
import com.renrefen.search.SearchHomeScreen;
import com.renrefen.sign.in.LoginActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The market screen MainActivityMain for the market chosen before (Owino in Kampala): its
 * tabs and its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketScreenTest {

    private MainActivityMain main;

    @Before
    public void openOwino() throws Exception {
        // The screen reads its market from this stored choice, so it must be written before setup.
        new DatabaseHandlerMarkets(RuntimeEnvironment.getApplication()).addUser("Kampala", "Owino");
        main = Robolectric.setupActivity(MainActivityMain.class);
        // The tabs are added after setup, so tests start only once all four exist.
        waitFor(() -> main.getSupportActionBar().getTabCount() == 4);
    }

    /**
     * Waits until a fragment of this type has a view; if several match, the last one in the
     * manager's list is returned.
     */
    private <T extends Fragment> T tab(final Class<T> type) throws Exception {
        // A one-element array lets the polling lambda hand its result back out.
        final Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    @Test
    public void tabsShowTheMarketsListingsPricesLocationAndDetails() throws Exception {
        assertEquals("Owino market", main.getSupportActionBar().getTitle());

        FarmersTradingFragment farmers = tab(FarmersTradingFragment.class);
        List<String> produce = Market.texts(Market.rows(farmers), R.id.textView_item_name);
        assertTrue(produce.contains("Matooke"));
        // Tomatoes are listed elsewhere but not at Owino, so the tab is expected to show only this
        // market's listings.
        assertFalse(produce.contains("Tomatoes"));
        farmers.getListView().performItemClick(null, produce.indexOf("Matooke"), 0);
        FarmerTradingProductDetails details = Robolectric.buildActivity(FarmerTradingProductDetails.class,
                Market.next(main)).setup().get();
        assertEquals("Matooke", ((TextView) details.findViewById(R.id.product_title_id)).getText().toString());
        assertEquals("Owino", ((TextView) details.findViewById(R.id.market_id)).getText().toString());

        // The local-market tab lists local names, read from a different row view.
        assertTrue(Market.texts(Market.rows(tab(ProductsSoldInLocalMarket.class)), R.id.txtLocalName).contains("Nyanya"));

        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        // getMapAsync hands the map over through a callback, so it is captured in an array.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tab(LocationFragment.class).getChildFragmentManager().findFragmentById(R.id.mapFragment))
                .getMapAsync(m -> map[0] = m);
        // The marker is added after the map is ready, so the test waits until one exists.
        waitFor(() -> !map[0].getMarkers().isEmpty());
        MarkerOptions marker = map[0].getMarkers().get(0);
        assertEquals("Owino", marker.getTitle());
        // The 1e-9 tolerance means the marker position and camera target must match the stored
        // coordinates exactly, apart from rounding.
        assertEquals(0.3136, marker.getPosition().latitude, 1e-9);
        assertEquals(32.5760, map[0].getCameraPosition().target.longitude, 1e-9);

        final TextView marketDay = (TextView) tab(NewsFragment.class).getView().findViewById(R.id.new_textview_market_day);
        // The market day is filled in after a load, so the test waits for the text instead of
        // reading it at once.
        waitFor(() -> marketDay.getText().toString().equals("Every day"));
    }

    @Test
    public void menuOpensTheOtherScreens() throws Exception {
        int[] items = {R.id.action_search, R.id.action_all_products, R.id.action_start_selling,
                R.id.action_agric_tools, R.id.action_news, R.id.action_home};
        // Nobody is signed in, so start selling opens the login screen.
        Class<?>[] screens = {SearchHomeScreen.class, AllProducts.class, LoginActivity.class,
                AgriToolHomeScreen.class, RssReaderActivity.class, HomeScreen.class};
        // items and screens line up by index: each menu click must start the activity at the same
        // position.
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
