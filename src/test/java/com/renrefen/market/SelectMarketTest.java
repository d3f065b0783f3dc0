/*
 * Tests the district and market pickers of SelectDistrictAndMarket. open() starts the activity and
 * caches its two spinners and the continue button in fields. pickDistrict selects a district and
 * waits for the market spinner to reload. The tests then check which controls are enabled, and
 * what the continue click stores and starts. open() must run first in each test, because the
 * helpers read the cached fields.
 */
package com.renrefen.market;

import static com.renrefen.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.Spinner;

import com.renrefen.MainActivityMain;
import com.renrefen.R;
import com.renrefen.SelectDistrictAndMarket;
import com.renrefen.library.DatabaseHandlerMarkets;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing a district, then one of its markets, in SelectDistrictAndMarket.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMarketTest {

    private SelectDistrictAndMarket screen;
    private Spinner districts;
    private Spinner markets;
    private Button continueButton;

    private void open() throws Exception {
        screen = Robolectric.setupActivity(SelectDistrictAndMarket.class);
        waitFor(() -> screen.findViewById(R.id.spinner_district) != null);
        districts = (Spinner) screen.findViewById(R.id.spinner_district);
        markets = (Spinner) screen.findViewById(R.id.spinner_market);
        continueButton = (Button) screen.findViewById(R.id.select_district_market_button_continue);
    }

    /**
     * Waits on the first real market at position 1, since position 0 holds the Select Market
     * placeholder. Waiting only for the spinner to be enabled would pass early on the previous
     * district's list, as when Wakiso follows Kampala.
     */
    private void pickDistrict(String district, final String firstMarket) throws Exception {
        Market.pick(districts, district);
        waitFor(() -> markets.isEnabled() && firstMarket.equals(markets.getItemAtPosition(1)));
    }

    @Test
    public void continueSavesTheDistrictAndMarketAndOpensTheMarketScreen() throws Exception {
        open();
        assertEquals("Select District", districts.getItemAtPosition(0));
        assertFalse(markets.isEnabled());

        pickDistrict("Kampala", "Owino");
        assertEquals("Select Market", markets.getItemAtPosition(0));
        assertFalse(continueButton.isEnabled());
        Market.pick(markets, "Owino");
        assertTrue(continueButton.isEnabled());
        continueButton.performClick();

        assertEquals(MainActivityMain.class.getName(), Market.next(screen).getComponent().getClassName());
        // The choice is read back from the local markets database through the same activity
        // context, under the keys district and market.
        HashMap<String, String> saved = new DatabaseHandlerMarkets(screen).getUserDetails();
        assertEquals("Kampala", saved.get("district"));
        assertEquals("Owino", saved.get("market"));
    }

    @Test
    public void anotherDistrictReplacesTheMarketsAndThePlaceholderClearsThem() throws Exception {
        open();
        pickDistrict("Kampala", "Owino");
        Market.pick(markets, "Owino");

        pickDistrict("Wakiso", "Kasangati");
        // A count of three is the placeholder plus two Wakiso markets, so none of Kampala's
        // entries are left. Continue turns off because the earlier Owino choice no longer applies.
        assertEquals(3, markets.getCount());
        assertFalse(continueButton.isEnabled());

        // Picking the district placeholder at position 0 disables the market spinner again, as on
        // first open.
        Market.pick(districts, "Select District");
        assertFalse(markets.isEnabled());
        assertFalse(continueButton.isEnabled());
    }
}
