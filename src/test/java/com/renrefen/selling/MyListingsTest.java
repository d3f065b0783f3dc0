/*
 * Robolectric tests for the seller's listings in MainActivity: showing, editing, updating and
 * deleting a listing. Seller signs in and creates listings, and listings waits for the list
 * fragment's adapter. pick opens a row's popup and calls its listener directly. runSplash runs an
 * update, delete or start-selling splash until it finishes and returns the intent it started,
 * which startMain then uses to reopen MainActivity. Static state carries across these steps.
 * MainActivity.fisrtTimeOrNot records which path reached the activity, ListAdapter_2.getArrayList
 * holds the loaded rows, and SplashScreenDeleteListing.id holds the id to delete.
 */
package com.renrefen.selling;

import static com.renrefen.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.renrefen.FirstFragment;
import com.renrefen.HomeScreen;
import com.renrefen.ListAdapter_2;
import com.renrefen.MainActivity;
import com.renrefen.NoInternetConnectionForSelectDistrictMarket;
import com.renrefen.R;
import com.renrefen.SplashScreenDeleteListing;
import com.renrefen.SplashScreenUpdateListing;
import com.renrefen.StartSellingSplashScreen;
import com.renrefen.testing.TestSupport;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The seller's listings in com.renrefen.MainActivity, a listing's details, edit/update and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static MainActivity startMain(Intent intent) {
        // A null intent is passed through to buildActivity, which then starts the activity with a
        // default intent.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The listings list once its adapter is set. */
    static ListView listings(final MainActivity main) throws Exception {
        waitFor(() -> {
            // The fragment is looked up again on every poll, since the slot may hold a different
            // fragment until the listings have loaded.
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.all_my_listings);
            return f instanceof ListFragment && ((ListFragment) f).getListAdapter() != null;
        });
        return ((ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.all_my_listings)).getListView();
    }

    /** Opens a row's popup and picks an item of it. */
    private static void pick(View row, int item) {
        // The listener is called directly with the chosen menu item, so no shown menu view is
        // needed.
        row.findViewById(R.id.popup_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** Runs a splash screen to its end and returns the intent it leaves with. */
    private static Intent runSplash(Class<? extends Activity> splash, Intent intent) throws Exception {
        final Activity a = Robolectric.buildActivity(splash, intent).setup().get();
        // The splash finishes itself once its work is done. getNextStartedActivity returns where
        // it went, or null if it started nothing.
        waitFor(() -> a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    private static ArrayList<String> titles(MainActivity main) throws Exception {
        listings(main);
        ArrayList<String> titles = new ArrayList<String>();
        // Titles come from the static row list that listings waited for, not from row views.
        for (HashMap<String, String> row : ListAdapter_2.getArrayList()) {
            titles.add(row.get("produce"));
        }
        return titles;
    }

    @Test
    public void startSellingShowsMyListingsAndARowOpensItsDetails() throws Exception {
        // list returns the Seller, so signing in and creating a listing chain in one line.
        Seller.signIn(context).list("Matooke bunches");
        HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FirstFragment) {
                ((FirstFragment) f).getListView().performItemClick(null, 1, 1);
            }
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("first", MainActivity.fisrtTimeOrNot);

        MainActivity main = startMain(next);
        ListView list = listings(main);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // The row click shows the details inside MainActivity; idling lets that step finish before
        // the texts are read.
        shadowOf(main.getMainLooper()).idle();
        assertEquals("Matooke bunches", ((TextView) main.findViewById(R.id.product_title_id)).getText().toString());
        assertEquals("10", ((TextView) main.findViewById(R.id.quantity_id)).getText().toString());
    }

    @Test
    public void editSendsTheNewValuesAndThePickedDate() throws Exception {
        Seller.signIn(context).list("Maize grain");
        MainActivity main = startMain(null);
        ListView list = listings(main);
        // getView with a null convertView builds a fresh row for position 0, whose popup then
        // opens the edit form with the listing's values.
        pick(list.getAdapter().getView(0, null, list), R.id.popup_edit);
        shadowOf(main.getMainLooper()).idle();
        assertEquals("Maize grain", ((EditText) main.findViewById(R.id.edit_txv_nameof_product)).getText().toString());

        main.findViewById(R.id.edit_expiry_date).performClick();
        shadowOf(main.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePickerDialog, so (2031, 0, 15) is 15 January 2031, stored
        // as "2031-01-15".
        picker.updateDate(2031, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(picker.getContext().getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.edit_quantity_product)).setText("42");
        main.findViewById(R.id.edit_postButton).performClick();

        // The post starts SplashScreenUpdateListing, which sends the update and returns to
        // MainActivity. That intent reopens the list, where row 0 shows the new values.
        Intent back = runSplash(SplashScreenUpdateListing.class, shadowOf(main).getNextStartedActivity());
        assertEquals("first", MainActivity.fisrtTimeOrNot);
        listings(startMain(back));
        HashMap<String, String> row = ListAdapter_2.getArrayList().get(0);
        assertEquals("42", row.get("quantity"));
        assertEquals("2031-01-15", row.get("expiry_date"));
    }

    @Test
    public void aFailedUpdateOrDeleteReturnsWithTheProblem() throws Exception {
        Seller.signIn(context);
        // The update reads the listing id from MyPrefs; 999999 makes it fail. The splash then
        // returns with fisrtTimeOrNot "second" and a "problem" extra, and MainActivity shows the
        // matching toast.
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("id", "999999").commit();
        Intent back = runSplash(SplashScreenUpdateListing.class, null);
        assertEquals("second", MainActivity.fisrtTimeOrNot);
        assertEquals("update", back.getStringExtra("problem"));
        startMain(back);
        assertEquals("Could not update the listing..Try Again", ShadowToast.getTextOfLatestToast());

        // The delete splash reads its id from this static field, so setting it directly drives a
        // failing delete.
        SplashScreenDeleteListing.id = "999999";
        back = runSplash(SplashScreenDeleteListing.class, null);
        assertEquals("delete", back.getStringExtra("problem"));
        startMain(back);
        assertEquals("Could not delete the listing..Try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheRowWhosePopupWasUsedAfterScrolling() throws Exception {
        Seller seller = Seller.signIn(context);
        seller.list("Row one");
        seller.list("Row two");
        seller.list("Row three");
        MainActivity main = startMain(null);
        ListView list = listings(main);
        // the first row's view is reused for the third listing, as when the list scrolls
        View reused = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, null, list);
        // Rebinding the reused view to position 2 must move its popup to the third listing, so the
        // delete id set by pick belongs to row 2 and not row 0.
        list.getAdapter().getView(2, reused, list);
        String third = ListAdapter_2.getArrayList().get(2).get("produce");
        pick(reused, R.id.popup_delete);
        assertEquals(ListAdapter_2.getArrayList().get(2).get("id"), SplashScreenDeleteListing.id);

        Intent back = runSplash(SplashScreenDeleteListing.class, shadowOf(main).getNextStartedActivity());
        // After the delete the reloaded list holds two rows, and the third listing's title is
        // gone.
        ArrayList<String> titles = titles(startMain(back));
        assertEquals(2, titles.size());
        assertFalse(titles.contains(third));
    }

    @Test
    public void listingsOutlastTwoRotationsAndDeleteStillFindsTheRow() throws Exception {
        Seller.signIn(context).list("Sweet potatoes");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        listings(controller.get());
        // Two recreations in a row; the list still holds one row, and a delete from it records
        // that row's id.
        ListView list = listings(controller.recreate().recreate().get());
        assertEquals(1, list.getAdapter().getCount());
        pick(list.getAdapter().getView(0, null, list), R.id.popup_delete);
        assertEquals(ListAdapter_2.getArrayList().get(0).get("id"), SplashScreenDeleteListing.id);
    }

    @Test
    public void withNoListingsTheDefaultMessageShows() throws Exception {
        Seller.signIn(context);
        final MainActivity main = startMain(null);
        // With a signed-in seller who has no listings, the list gives way to the default message.
        waitFor(() -> main.findViewById(R.id.no_listings_message).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withoutConnectionRetryReloadsTheListings() throws Exception {
        Seller.signIn(context).list("Cabbage heads");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored; clearing it makes MainActivity show
        // its retry button.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        final MainActivity main = startMain(null);
        waitFor(() -> main.findViewById(R.id.retry_button_dm) != null);

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, retry reloads the listings in place and the single listing
        // appears.
        main.findViewById(R.id.retry_button_dm).performClick();
        assertEquals(1, titles(main).size());
    }

    @Test
    public void noConnectionRetryRunsTheStartSellingSplash() throws Exception {
        // whichClassToCall 4 makes the retry button start StartSellingSplashScreen. That splash
        // loads the categories and then opens MainActivity with fisrtTimeOrNot "third".
        Intent intent = new Intent(context, NoInternetConnectionForSelectDistrictMarket.class).putExtra("whichClassToCall", 4);
        Activity noConnection = Robolectric.buildActivity(NoInternetConnectionForSelectDistrictMarket.class, intent).setup().get();
        noConnection.findViewById(R.id.retry_button_dm).performClick();
        Intent splash = shadowOf(noConnection).getNextStartedActivity();
        assertEquals(StartSellingSplashScreen.class.getName(), splash.getComponent().getClassName());

        Intent next = runSplash(StartSellingSplashScreen.class, splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("third", MainActivity.fisrtTimeOrNot);
        assertTrue(MainActivity.categoryArrList.contains("Fruits"));
    }

    @Test
    public void startSellingSplashWithoutCategoriesShowsTheNoConnectionScreen() throws Exception {
        // A categories reply of success 0 sends the splash to the no-connection screen instead of
        // MainActivity.
        TestSupport.withReply("/renrefen/get_product_categories.php", "{\"success\":0}", () -> {
            Intent next = runSplash(StartSellingSplashScreen.class, new Intent(context, StartSellingSplashScreen.class));
            assertEquals(NoInternetConnectionForSelectDistrictMarket.class.getName(), next.getComponent().getClassName());
            return null;
        });
    }
}
