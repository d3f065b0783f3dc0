/*
 * Tests the agric tools screen, which shows a header spinner of categories and a tool list as two
 * fragments. The setup waits for the list fragment and checks that the first load shows category
 * 1. Each test then picks a category through Market.pick, the way a user does, and checks either
 * the reloaded list and a details screen or, after going offline, the no-connection screen and its
 * retry.
 */
package com.renrefen.market;

import static com.renrefen.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.agrictools.AgriToolHomeScreen;
import com.renrefen.agrictools.AgriToolListView;
import com.renrefen.agrictools.AgricToolItemDetails;
import com.renrefen.agrictools.NoInternetConnectionaAgriTool;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Agric tools by category (AgriToolHomeScreen, AgriToolHeader, AgriToolListView).
 */
@RunWith(RobolectricTestRunner.class)
public class AgricToolsTest {

    private AgriToolHomeScreen tools;
    private AgriToolListView list;

    @Before
    public void open() throws Exception {
        tools = Robolectric.setupActivity(AgriToolHomeScreen.class);
        // The fragments are attached after setup, so the list fragment is fetched only once its
        // view exists.
        waitFor(() -> tools.findViewById(R.id.agriToolListView) != null);
        list = (AgriToolListView) tools.getSupportFragmentManager().findFragmentById(R.id.agriToolListView);
        // The first load shows category 1.
        assertEquals(Arrays.asList("Walking Tractor", "Maize Sheller"),
                Market.texts(Market.rows(list), R.id.agric_tool_item_name));
    }

    /** The header fragment's view is its spinner. */
    private void pick(String category) throws Exception {
        // The header view is cast straight to Spinner because the header fragment's own view is
        // the spinner.
        Market.pick((Spinner) tools.findViewById(R.id.agri_tool_header), category);
    }

    @Test
    public void aCategoryShowsItsToolsAndARowOpensItsDetails() throws Exception {
        pick("Irrigation");
        // The list reloads after the pick, so the test waits until it shows exactly the one tool
        // expected for Irrigation.
        waitFor(() -> Market.texts(list.getListAdapter(), R.id.agric_tool_item_name)
                .equals(Arrays.asList("Drip Irrigation Kit")));

        list.getListView().performItemClick(null, 0, 0);
        // Building the details screen from the started intent passes the chosen row's extras
        // along.
        AgricToolItemDetails details = Robolectric.buildActivity(AgricToolItemDetails.class, Market.next(tools))
                .setup().get();
        assertEquals("Drip Irrigation Kit",
                ((TextView) details.findViewById(R.id.agric_tool_detail_item_name)).getText().toString());
    }

    @Test
    public void goingOfflineWhileAListLoadsOpensTheNoConnectionScreenWhoseRetryComesBack() throws Exception {
        // Going offline after the first load means only the category change sees no network.
        Market.offline();
        pick("Storage");
        Intent offline = Market.next(tools);
        // Picking a category while offline must start the no-connection screen instead of loading
        // the list.
        assertEquals(NoInternetConnectionaAgriTool.class.getName(), offline.getComponent().getClassName());

        NoInternetConnectionaAgriTool retry = Robolectric.buildActivity(NoInternetConnectionaAgriTool.class, offline)
                .setup().get();
        retry.findViewById(R.id.retry_button_dm).performClick();
        assertEquals(AgriToolHomeScreen.class.getName(), Market.next(retry).getComponent().getClassName());
    }
}
