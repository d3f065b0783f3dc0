/*
 * Exercises the three marketplace lists and their details screens through the Screens helper,
 * which opens screens as a user would and calls the test server directly. Most tests open a list,
 * tap an item by title and check the visibility of detail rows. Others first post a listing so the
 * details have known shipping and payment data, or sign a user in before contacting the seller.
 * Screens records every activity it starts, and stopScreens stops them after each test so that
 * none carry into the next.
 */
package com.renrefen.marketplace;

import static com.renrefen.testing.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.inputs.view.ContactInputSeller;
import com.renrefen.inputs.view.ContactSellerSuccessMessage;
import com.renrefen.inputs.view.InputDetails;
import com.renrefen.inputs.view.InputMainActivity;
import com.renrefen.inputs.view.ProduceDetails;
import com.renrefen.inputs.view.ProduceMainActivity;
import com.renrefen.inputs.view.SplashScreenContactSeller;
import com.renrefen.inputs.view.VapDetails;
import com.renrefen.inputs.view.VapMainActivity;
import com.renrefen.sign.in.LoginActivity;
import com.renrefen.testing.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The produce, farm inputs and value-added products lists, their details, and contacting a seller.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketplaceTest {

    /**
     * The application context the screens share, used here to read the category preference the
     * details screen writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopScreens() {
        // Runs after every test, pass or fail, so that activities started through Screens are
        // paused and stopped before the next test builds its own.
        Screens.stopAll();
    }

    /**
     * Checks the list's toolbar title, opens the item, then checks that the details show the same
     * title and a visible slideshow. It also checks the value stored under key category in the
     * category preferences file, which must match the list; for example, produce for
     * ProduceDetails.
     */
    private Activity details(Activity list, String listTitle, String title, Class<? extends Activity> screen, String category)
            throws Exception {
        assertEquals(listTitle, ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
        Activity details = Screens.openItem(list, title, screen);
        assertEquals(title, text(details, R.id.buyer_produce_name));
        assertEquals(View.VISIBLE, details.findViewById(R.id.img_slideshow_layout).getVisibility());
        assertEquals(category, app.getSharedPreferences("category", Context.MODE_PRIVATE).getString("category", null));
        return details;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A produce listing of user 1 posted to the server, picked up at Owino market, paid by L/C, T/T or mobile money. */
    private static String postLocalPickupListing() throws Exception {
        // System.nanoTime makes each posted title unique, so a run against a reused server never
        // finds an older listing with the same name.
        String title = "Pickup Beans " + System.nanoTime();
        // The form is URL-encoded by hand: spaces in the title become '+', and %3A and %2C are the
        // encodings of ':' and ','. The three payment codes are the ones
        // paymentRowsFollowTheItemsMethods expects to show.
        Screens.server("/api/create_produce", "tag=produce&uid=1&title=" + title.replace(' ', '+')
                + "&shipping_details=No+Shipping%3A+Local+Pickup+Only&packaging_details=Sacks&delivery_time=2+days"
                + "&payment_methods=1%2C7%2C4&price=3000&quantity=10&units=Kg");
        return title;
    }

    @Test
    public void produceListOpensTheItemsDetails() throws Exception {
        Activity details = details(Screens.fromDrawer("Produce", ProduceMainActivity.class), "PRODUCE", "Tilapia", ProduceDetails.class, "produce");
        assertTrue(text(details, R.id.unit_price_item).startsWith("UGX "));
    }

    @Test
    public void inputsListOpensTheItemsDetails() throws Exception {
        details(Screens.fromDrawer("Inputs", InputMainActivity.class), "INPUTS", "NPK Fertilizer", InputDetails.class, "inputs");
    }

    @Test
    public void valueAddedProductsListOpensTheItemsDetails() throws Exception {
        details(Screens.fromDrawer("Value added products", VapMainActivity.class), "VALUE ADDED PRODUCTS", "Pineapple Juice", VapDetails.class, "vap");
    }

    @Test
    public void localPickupHidesPackagingAndDeliveryTime() throws Exception {
        String title = postLocalPickupListing();
        Activity pickup = Screens.openItem(Screens.start(ProduceMainActivity.class, null), title, ProduceDetails.class);
        assertEquals(View.GONE, pickup.findViewById(R.id.layout_packaging).getVisibility());
        assertEquals(View.GONE, pickup.findViewById(R.id.layout_time_delivery).getVisibility());

        // Tilapia is the contrast case: an item not posted as local pickup, where both rows stay
        // visible.
        Activity shipped = Screens.openItem(Screens.start(ProduceMainActivity.class, null), "Tilapia", ProduceDetails.class);
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.layout_packaging).getVisibility());
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.layout_time_delivery).getVisibility());
    }

    @Test
    public void paymentRowsFollowTheItemsMethods() throws Exception {
        String title = postLocalPickupListing();
        Activity details = Screens.openItem(Screens.start(ProduceMainActivity.class, null), title, ProduceDetails.class);
        // Three payment methods were posted, so exactly these three rows show and the other five
        // stay gone. A row id left out of both arrays goes unchecked.
        int[] shown = {R.id.layout_lc, R.id.layout_tt, R.id.layout_payment_method_mobile_money};
        int[] hidden = {R.id.layout_dl, R.id.layout_dp, R.id.layout_western_union, R.id.layout_payment_method_paypal,
                R.id.layout_payment_method_others};
        for (int id : shown) {
            assertEquals(View.VISIBLE, details.findViewById(id).getVisibility());
        }
        for (int id : hidden) {
            assertEquals(View.GONE, details.findViewById(id).getVisibility());
        }
        // Beyond visibility, the T/T row's label must read T/T.
        assertEquals("T/T", text(details, R.id.payment_method_tt_yes));
    }

    @Test
    public void contactingTheSellerPostsTheInquiry() throws Exception {
        // A user must be present in the local database for the contact button to open the form
        // rather than a login.
        Screens.signIn();
        Activity details = Screens.openItem(Screens.start(ProduceMainActivity.class, null), "Tilapia", ProduceDetails.class);
        details.findViewById(R.id.contact_buyer).performClick();

        // Started activities are not run automatically. Each started intent is caught with
        // waitForStarted and built with Screens.start, which records it for stopAll.
        ContactInputSeller form = Screens.start(ContactInputSeller.class, waitForStarted(ContactInputSeller.class));
        EditText message = (EditText) form.findViewById(R.id.editText2);
        assertTrue(message.getText().toString().contains("I'm interested in your product Tilapia"));
        // With the prefilled message cleared, the send goes through the splash screen and back to
        // the form, where the latest toast carries the missing-parameter error.
        message.setText("");
        form.findViewById(R.id.send_contact_buyer).performClick();
        Screens.start(SplashScreenContactSeller.class, waitForStarted(SplashScreenContactSeller.class));
        form = Screens.start(ContactInputSeller.class, waitForStarted(ContactInputSeller.class));
        assertEquals("Missing parameter: message", ShadowToast.getTextOfLatestToast());

        message = (EditText) form.findViewById(R.id.editText2);
        // nanoTime makes the message unique, so the inquiry check below cannot match a message
        // from an earlier run.
        final String sent = "Is the tilapia still fresh? " + System.nanoTime();
        message.setText(sent);
        form.findViewById(R.id.send_contact_buyer).performClick();

        Screens.start(SplashScreenContactSeller.class, waitForStarted(SplashScreenContactSeller.class));
        waitForStarted(ContactSellerSuccessMessage.class);
        // The inquiry is confirmed on the server for uid 1 by polling the my_inquiries GET until
        // its body contains the sent text.
        TestSupport.waitFor(() -> Screens.server("/api/my_inquiries?uid=1", null).contains(sent));
    }

    @Test
    public void contactingWhileSignedOutAsksForALogin() throws Exception {
        Activity details = Screens.openItem(Screens.start(ProduceMainActivity.class, null), "Tilapia", ProduceDetails.class);
        // This test presses preview_postButton, not contact_buyer. Signed out, it only shows the
        // sign-in toast and starts LoginActivity.
        details.findViewById(R.id.preview_postButton).performClick();
        assertEquals("You Need to Sign In or Create An Account to Contact This Seller", ShadowToast.getTextOfLatestToast());
        waitForStarted(LoginActivity.class);
    }
}
