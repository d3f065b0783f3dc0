/*
 * Robolectric tests for AllProducts, the list of produce from every market, and for
 * AllProductsDetails, which opens when a row is tapped. The list adapter is set only after the
 * produce load completes, so every test polls with waitFor before reading rows. Row texts and the
 * next started intent come through the Market helpers. Other tests check that recreation or a
 * failed load leaves the activity running.
 */
package com.renrefen.market;

import static com.renrefen.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.renrefen.AllProducts;
import com.renrefen.AllProductsDetails;
import com.renrefen.R;
import com.renrefen.testing.TestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * All produce (AllProducts) and a listing's details.
 */
@RunWith(RobolectricTestRunner.class)
public class AllProduceTest {

    @Test
    public void listShowsProduceOfAllMarketsAndARowOpensItsDetails() throws Exception {
        final AllProducts all = Robolectric.setupActivity(AllProducts.class);
        // The adapter appears only after the produce load completes, so reading rows before this
        // would see nothing.
        waitFor(() -> all.getListAdapter() != null);
        List<String> produce = Market.texts(all.getListAdapter(), R.id.textView_item_name);
        assertTrue(produce.contains("Matooke"));
        assertTrue(produce.contains("Tomatoes"));

        // The click is at the index of "Tomatoes" in the row texts. The details activity is then
        // built from the intent that click started, and it shows that listing's title and its
        // market.
        all.getListView().performItemClick(null, produce.indexOf("Tomatoes"), 0);
        AllProductsDetails details = Robolectric.buildActivity(AllProductsDetails.class, Market.next(all)).setup().get();
        assertEquals("Tomatoes", ((TextView) details.findViewById(R.id.product_title_id)).getText().toString());
        assertEquals("Nakasero", ((TextView) details.findViewById(R.id.market_id)).getText().toString());
    }

    @Test
    public void rotationShowsTheSavedProduceWithoutRestarting() throws Exception {
        ActivityController<AllProducts> controller = Robolectric.buildActivity(AllProducts.class).setup();
        waitFor(() -> controller.get().getListAdapter() != null);
        // recreate stands in for a rotation. The rows are read without another waitFor, so they
        // must come from saved state rather than a new load.
        AllProducts rotated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(rotated.isFinishing());
        // A null next start means the rotation did not bounce to another screen.
        assertNull(shadowOf(rotated).getNextStartedActivity());
        assertTrue(Market.texts(rotated.getListAdapter(), R.id.textView_item_name).contains("Tomatoes"));
    }

    @Test
    public void afterAFailedLoadSavingStateKeepsTheScreen() throws Exception {
        // A reply of success 0 makes the load fail. An adapter is still set, and pausing, saving
        // state and stopping afterwards must not finish the activity.
        TestSupport.withReply("/renrefen/all_produce.php", "{\"success\":0}", () -> {
            ActivityController<AllProducts> controller = Robolectric.buildActivity(AllProducts.class).setup();
            waitFor(() -> controller.get().getListAdapter() != null);
            controller.pause().saveInstanceState(new Bundle()).stop();
            assertFalse(controller.get().isFinishing());
            return null;
        });
    }
}
