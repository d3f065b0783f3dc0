/*
 * Drives the category search screen under Robolectric. It opens SearchHomeScreen and reads the
 * item names in its list fragment. It then picks a category in the header spinner, waits for the
 * list to change, clicks a row and starts the details screen from the intent the search screen
 * left with. Each step after the start waits on the fragment's views or adapter, because the lists
 * fill after the activity is set up.
 */
package com.renrefen.market;

import static com.renrefen.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.search.SearchHomeScreen;
import com.renrefen.search.SearchScreenListview;
import com.renrefen.search.SearchScreenListviewDetails;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Searching produce by category (SearchHomeScreen, SearchHeader, SearchScreenListview).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void aCategoryShowsItsProduceAndARowOpensItsDetails() throws Exception {
        final SearchHomeScreen search = Robolectric.setupActivity(SearchHomeScreen.class);
        // Waiting for the view first means the fragment lookup below finds the fragment rather
        // than null.
        waitFor(() -> search.findViewById(R.id.SearchScreenListview) != null);
        final SearchScreenListview list = (SearchScreenListview) search.getSupportFragmentManager()
                .findFragmentById(R.id.SearchScreenListview);
        // The first load asks for every category.
        List<String> produce = Market.texts(Market.rows(list), R.id.textView_item_name);
        assertTrue(produce.contains("Matooke"));
        assertTrue(produce.contains("Tomatoes"));

        // The header fragment's view is its spinner.
        Market.pick((Spinner) search.findViewById(R.id.search_header), "Vegetables");
        // The condition needs Tomatoes present and Matooke gone. It passes only once the adapter
        // holds the Vegetables results, not the first load of every category.
        waitFor(() -> {
            List<String> shown = Market.texts(list.getListAdapter(), R.id.textView_item_name);
            return shown.contains("Tomatoes") && !shown.contains("Matooke");
        });
        produce = Market.texts(list.getListAdapter(), R.id.textView_item_name);

        // The click position is the index of Tomatoes in the filtered adapter, so it points at the
        // right row whatever order the items come in.
        list.getListView().performItemClick(null, produce.indexOf("Tomatoes"), 0);
        SearchScreenListviewDetails details = Robolectric.buildActivity(SearchScreenListviewDetails.class,
                Market.next(search)).setup().get();
        assertEquals("Tomatoes", ((TextView) details.findViewById(R.id.product_title_id)).getText().toString());
    }
}
