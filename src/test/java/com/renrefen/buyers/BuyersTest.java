/*
 * Each test stores a signed-in user straight into DatabaseHandler, then walks the buyer screens,
 * building each one through next from the intent the previous screen started. Lists are
 * RecyclerViews filled from the server: rows waits until one shows rows, and tap sends a touch to
 * the row with a given title. Every controller is kept in screens and is paused and stopped after
 * the test. Sent inquiries are checked by reading the buyer's inquiries straight from the server
 * named by the renrefen.server property.
 */
package com.renrefen.buyers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.auto_matched_buyers.AutoMatchedBuyers;
import com.renrefen.auto_matched_buyers.BuyerDetails;
import com.renrefen.auto_matched_buyers.BuyerMainLocation;
import com.renrefen.auto_matched_buyers.Buyers;
import com.renrefen.auto_matched_buyers.ContactBuyer;
import com.renrefen.auto_matched_buyers.ContactBuyerSuccessMessage;
import com.renrefen.auto_matched_buyers.Country;
import com.renrefen.auto_matched_buyers.District;
import com.renrefen.auto_matched_buyers.Region;
import com.renrefen.auto_matched_buyers.SplashScreenContactBuyer;
import com.renrefen.auto_matched_buyers.activities.MyInquiriesActivity;
import com.renrefen.auto_matched_buyers.utils.BuyersInOtherCountries;
import com.renrefen.auto_matched_buyers.utils.MainActivityNoAutoMatchedBuyer;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.my_account.DisplayFragmentsFromMyAccount;
import com.renrefen.testing.TestSupport;

import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Matched buyers by location, a buyer's details, contacting a buyer and my inquiries, against the
 * test server's seed data (seller 1 sells Matooke in Kampala; buyer 2 is Bea Buyer).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by start, in order, so stopScreens can pause and stop each one and
     * none is left resumed after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stopScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop();
        }
    }

    @Test
    public void nearbyBuyersOfAProduceLeadToABuyersDetails() throws Exception {
        // Signing in as the seller, uid 1, makes the produce list show what this user sells.
        signIn("1", "Test Farmer");
        AutoMatchedBuyers produce = start(AutoMatchedBuyers.class, new Intent(app, AutoMatchedBuyers.class));
        tap(produce, R.id.recycler_view_auto_match, "Matooke");
        // Tapping the produce stores its id under item_id in these preferences, and 101 is the id
        // the later tests pass for Matooke.
        assertEquals("101", app.getSharedPreferences(AutoMatchedBuyers.PREF_NAME, 0).getString("item_id", null));

        // Each tap starts the next screen: location choice, buyer list, then one buyer's details.
        tap(next(BuyerMainLocation.class), R.id.recycler_view_location_main, "Nearby Buyers");
        tap(next(Buyers.class), R.id.recycler_view_buyers, "Bea Buyer");
        BuyerDetails details = next(BuyerDetails.class);
        assertEquals("Bea Buyer", text(details, R.id.buyer_name));
        assertEquals("UGX 20000 Bunch", text(details, R.id.buyer_price_of_produce));

        // The produce screen is still in screens, so its button can be clicked after later screens
        // were built.
        produce.findViewById(R.id.button_add_another_produce).performClick();
        started(DisplayFragmentsFromMyAccount.class);
    }

    @Test
    public void nationalBuyersAreFoundByRegionThenDistrict() throws Exception {
        signIn("1", "Test Farmer");
        // Starting at the location screen with name and id skips the produce list; its intent
        // still reaches the application, where next finds it.
        BuyerMainLocation.StartActivity(app, "Matooke", "101");
        tap(next(BuyerMainLocation.class), R.id.recycler_view_location_main, "National Buyers");
        tap(next(Region.class), R.id.recycler_view_location_main, "Central Region");
        tap(next(District.class), R.id.recycler_view_location_main, "Wakiso");
        // National buyers narrow by region, then district, and Wakiso must list exactly one buyer.
        assertEquals(Collections.singletonList("Wakiso Fresh Mart"), titles(next(Buyers.class), R.id.recycler_view_buyers));
    }

    @Test
    public void internationalBuyersAreFoundByCountry() throws Exception {
        signIn("1", "Test Farmer");
        BuyerMainLocation.StartActivity(app, "Matooke", "101");
        tap(next(BuyerMainLocation.class), R.id.recycler_view_location_main, "International Buyers");
        // International buyers go through a country list to BuyersInOtherCountries, not to Buyers.
        tap(next(Country.class), R.id.recycler_view_location_main, "Kenya");
        assertEquals(Collections.singletonList("Nairobi Grocers"),
                titles(next(BuyersInOtherCountries.class), R.id.recycler_view_buyers));
    }

    @Test
    public void aPlaceWithoutBuyersShowsThePanelAndASellerWithoutMatchesIsTold() throws Exception {
        // Signing in as the buyer, uid 2, gives a user with no produce to match.
        signIn("2", "Bea Buyer");
        Region.StartActivity(app, "Matooke", "101");
        Region region = next(Region.class);
        tap(region, R.id.recycler_view_location_main, "Eastern Region");
        // With no buyers, the region screen shows its panel instead of starting another screen, as
        // the null intent confirms.
        assertEquals(View.VISIBLE, region.findViewById(R.id.offline_panel).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        start(AutoMatchedBuyers.class, new Intent(app, AutoMatchedBuyers.class));
        next(MainActivityNoAutoMatchedBuyer.class);
    }

    @Test
    public void offlineShowsTheNoConnectionPanelWhoseRetryLoadsTheList() throws Exception {
        signIn("1", "Test Farmer");
        SSLSocketFactory online = HttpsURLConnection.getDefaultSSLSocketFactory();
        // A trust manager built from an empty key store accepts no certificate, so every HTTPS
        // handshake fails as if offline.
        KeyStore noCertificates = KeyStore.getInstance(KeyStore.getDefaultType());
        noCertificates.load(null, null);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(noCertificates);
        SSLContext offline = SSLContext.getInstance("TLS");
        offline.init(null, trust.getTrustManagers(), null);
        // The default factory is process-wide, so it is restored in finally even if the wait
        // fails; otherwise later requests would fail too.
        HttpsURLConnection.setDefaultSSLSocketFactory(offline.getSocketFactory());
        final AutoMatchedBuyers produce;
        try {
            produce = start(AutoMatchedBuyers.class, new Intent(app, AutoMatchedBuyers.class));
            TestSupport.waitFor(() -> produce.findViewById(R.id.no_connection).getVisibility() == View.VISIBLE);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(online);
        }

        // The factory is restored by now, so the retry reaches the server and fills the list.
        produce.findViewById(R.id.retry_buyer).performClick();
        assertTrue(titles(produce, R.id.recycler_view_auto_match).contains("Matooke"));
        assertEquals(View.GONE, produce.findViewById(R.id.no_connection).getVisibility());
    }

    @Test
    public void contactingABuyerSendsTheInquiry() throws Exception {
        signIn("1", "Test Farmer");
        // what AutoMatchedBuyers keeps of the produce the seller chose
        app.getSharedPreferences(AutoMatchedBuyers.PREF_NAME, 0).edit().putString("item_name", "Matooke")
                .putString("item_id", "101").putString("quantity", "30 bunches").putString("location", "Kampala").apply();
        // Starting at the buyer list skips the produce and location screens; the preferences
        // written above take their place.
        Buyers.StartActivity(app, "Matooke", "101");
        tap(next(Buyers.class), R.id.recycler_view_buyers, "Bea Buyer");
        next(BuyerDetails.class).findViewById(R.id.contact_buyer).performClick();

        ContactBuyer contact = next(ContactBuyer.class);
        EditText message = (EditText) contact.findViewById(R.id.editText2);
        // The message is prefilled from the buyer's name and the stored quantity, produce and
        // location.
        assertTrue(message.getText().toString().startsWith("Hi Bea Buyer,"));
        assertTrue(message.getText().toString().contains("I have 30 bunches of Matooke in Kampala ready for sale."));
        sendReachesTheBuyer(contact);
    }

    @Test
    public void serverErrorsAreShownAndAFailedInquiryGoesBackToTheMessageThatSendsAgain() throws Exception {
        signIn("1", "Test Farmer");
        // Produce 999 is unknown to the server, whose error shows as a toast alongside the
        // no-connection panel.
        Buyers.StartActivity(app, "Yams", "999");
        final Buyers buyers = next(Buyers.class);
        TestSupport.waitFor(() -> buyers.findViewById(R.id.no_connection).getVisibility() == View.VISIBLE);
        assertEquals("Unknown produce 999 Yams", ShadowToast.getTextOfLatestToast());

        BuyersInOtherCountries.StartActivity(app, "Cassava", "998");
        next(BuyersInOtherCountries.class);
        TestSupport.waitFor(() -> "Unknown produce 998 Cassava".equals(ShadowToast.getTextOfLatestToast()));

        // The Buyers activity serves only as the context for starting the form for buyer 2.
        ContactBuyer.startActivity(buyers, "Bea Buyer", "2", "buyer");
        ContactBuyer contact = next(ContactBuyer.class);
        ((EditText) contact.findViewById(R.id.editText2)).setText("");
        // Sending an empty message passes through the splash screen, and the refusal returns to
        // ContactBuyer with error "1".
        contact.findViewById(R.id.send_contact_buyer).performClick();
        next(SplashScreenContactBuyer.class);
        Intent again = started(ContactBuyer.class);
        assertEquals("Missing parameter: message", ShadowToast.getTextOfLatestToast());
        assertEquals("1", again.getStringExtra("error"));

        // The returned intent is built again to show the form still sends once a message is
        // present.
        sendReachesTheBuyer(start(ContactBuyer.class, again));
    }

    @Test
    public void myInquiriesListsTheInquiriesSentToMe() throws Exception {
        signIn("1", "Test Farmer");
        MyInquiriesActivity inquiries = start(MyInquiriesActivity.class, new Intent(app, MyInquiriesActivity.class));
        // The list must hold the inquiry buyer 2 sent seller 1 about Matooke.
        assertTrue(texts(inquiries, R.id.recycler_view_inquiries, R.id.message)
                .contains("Inquiry from Bea Buyer about selling Matooke to you"));
    }

    /** Sends the form with a mark added to its message, and checks that the buyer (user 2) got it. */
    private void sendReachesTheBuyer(ContactBuyer contact) throws Exception {
        // nanoTime makes the mark differ between sends, so finding it proves this send arrived
        // rather than an earlier one.
        String mark = "ref " + System.nanoTime();
        ((EditText) contact.findViewById(R.id.editText2)).append(mark);
        contact.findViewById(R.id.send_contact_buyer).performClick();
        next(SplashScreenContactBuyer.class);
        next(ContactBuyerSuccessMessage.class);
        // Reads user 2's inquiries from the server outside the app; the "\\A" delimiter makes next
        // return the whole response as one token.
        InputStream inquiries = new URL(System.getProperty("renrefen.server") + "/api/my_inquiries?uid=2").openStream();
        assertTrue(new Scanner(inquiries, "UTF-8").useDelimiter("\\A").next().contains(mark));
    }

    private void signIn(String uid, String name) {
        // The mobile number is 070000000 followed by the uid, so uid 1 gives 0700000001; token and
        // fb ids follow the same pattern.
        new DatabaseHandler(app).addUser("070000000" + uid, "token-" + uid, uid, name, "fb-" + uid, "2024-01-10 09:00:00");
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so its loading has begun
        // before this returns.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The next screen started, which must be this one. */
    private Intent started(Class<?> screen) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started intent is consumed
        // once; the assignment inside the lambda keeps it.
        TestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // A different class here fails at once instead of building a screen from another screen's
        // intent.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private <T extends Activity> T next(Class<T> screen) throws Exception {
        return start(screen, started(screen));
    }

    /** Waits for a list to show rows, lays them out and returns them. */
    private static List<View> rows(Activity screen, int list) throws Exception {
        final RecyclerView rows = (RecyclerView) screen.findViewById(list);
        final List<View> shown = new ArrayList<>();
        TestSupport.waitFor(() -> {
            // Measuring and laying out on each poll turns the adapter's current data into child
            // views; 4000 pixels of height keeps every expected row on screen.
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 4000);
            // Children are copied only on the poll that first finds any, since that poll ends the
            // wait.
            for (int i = 0; i < rows.getChildCount(); i++) {
                shown.add(rows.getChildAt(i));
            }
            return !shown.isEmpty();
        });
        return shown;
    }

    private static List<String> texts(Activity screen, int list, int text) throws Exception {
        List<String> texts = new ArrayList<>();
        for (View row : rows(screen, list)) {
            texts.add(((TextView) row.findViewById(text)).getText().toString());
        }
        return texts;
    }

    private static List<String> titles(Activity screen, int list) throws Exception {
        return texts(screen, list, R.id.title);
    }

    /** Taps the row with this title, as a finger does. */
    private static void tap(Activity screen, int list, String title) throws Exception {
        for (View row : rows(screen, list)) {
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                float x = row.getLeft() + row.getWidth() / 2f;
                float y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                // A row's left and top are relative to the list, so the events go to the list,
                // which routes them to the row.
                View rv = (View) row.getParent();
                rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // Fails the test and names the title when no row matches exactly.
        throw new AssertionError("no row " + title);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
