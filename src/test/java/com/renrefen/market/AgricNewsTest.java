/*
 * Tests the agric news screen: online it shows the feed's first item and a tap opens that item's
 * link through an ACTION_VIEW intent; offline it starts the no-connection screen, whose retry
 * button starts the news screen again. Started intents are read through Market.next.
 */
package com.renrefen.market;

import static com.renrefen.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renrefen.R;
import com.renrefen.news.NoConnectionRssReader;
import com.renrefen.news.RssReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Agric news (RssReaderActivity) lists the server's RSS items; offline it hands over to
 * NoConnectionRssReader.
 */
@RunWith(RobolectricTestRunner.class)
public class AgricNewsTest {

    @Test
    public void listsTheFeedsItemsAndAnItemOpensItsLink() throws Exception {
        RssReaderActivity news = Robolectric.setupActivity(RssReaderActivity.class);
        // The list is taken as the first child of the content view, so it is the screen's whole
        // content.
        final ListView list = (ListView) ((ViewGroup) news.findViewById(android.R.id.content)).getChildAt(0);
        // The adapter is set only once the feed has loaded, so checking the rows earlier would
        // fail.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Maize prices rise in northern markets", Market.texts(list.getAdapter(), android.R.id.text1).get(0));
        assertTrue(Market.texts(list.getAdapter(), android.R.id.text2).get(0).contains("Dry spell"));

        // performItemClick takes no row view here; only position 0 and id 0 reach the screen's
        // click listener.
        list.performItemClick(null, 0, 0);
        Intent open = Market.next(news);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("/news/1"));
    }

    @Test
    public void offlineOpensTheNoConnectionScreenWhoseRetryComesBack() throws Exception {
        // Connectivity is cut before the screen is built, so its first check already sees no
        // network.
        Market.offline();
        RssReaderActivity news = Robolectric.setupActivity(RssReaderActivity.class);
        Intent offline = Market.next(news);
        assertEquals(NoConnectionRssReader.class.getName(), offline.getComponent().getClassName());

        // Building the retry screen from the started intent passes along whatever extras the news
        // screen attached.
        NoConnectionRssReader retry = Robolectric.buildActivity(NoConnectionRssReader.class, offline).setup().get();
        retry.findViewById(R.id.retry_button_dm).performClick();
        assertEquals(RssReaderActivity.class.getName(), Market.next(retry).getComponent().getClassName());
    }
}
