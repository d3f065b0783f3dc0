/*
 * Robolectric tests that drive the selling form hosted by DisplayFragmentsFromMyAccount against
 * the live test server. Each test first gets a signed-in seller through Seller.signIn, or writes a
 * local user directly. The main test fills every picker through its real dialogs: category and
 * unit are RecyclerView dialogs found by fragment tag, the others are alert dialogs or a date
 * picker. It then adds an image through a faked gallery result and posts. SplashScreenPostListing
 * does the upload, and its next started screen and the cleared "MyPrefs" file show the outcome.
 * Static state of the form host and of PostListing carries between steps.
 */
package com.renrefen.selling;

import static com.renrefen.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renrefen.MainActivity;
import com.renrefen.PostListing;
import com.renrefen.R;
import com.renrefen.SplashScreenPostListing;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.my_account.DisplayFragmentsFromMyAccount;
import com.renrefen.my_account.MyAccount;
import com.renrefen.preview.Preview;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The listing form (PostListing in DisplayFragmentsFromMyAccount), its pickers, the preview
 * and the post.
 */
@RunWith(RobolectricTestRunner.class)
public class PostListingTest {

    /**
     * The Robolectric application context, so the prefs, the cache dir and the DatabaseHandler
     * here are the same ones the app under test uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, whether or not it failed, so the next test's form starts from a null
     * fisrtTimeOrNot.
     */
    @After
    public void leaveTheFormHostAsFound() {
        // a failed post leaves this static set for every later form
        DisplayFragmentsFromMyAccount.fisrtTimeOrNot = null;
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist on return. A
     * null intent is accepted, as the direct-open tests pass.
     */
    private static DisplayFragmentsFromMyAccount openForm(Intent intent) {
        return Robolectric.buildActivity(DisplayFragmentsFromMyAccount.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** The list of the dialog shown under this tag, once it has rows. */
    private static RecyclerView dialogList(final DisplayFragmentsFromMyAccount host, final String tag) throws Exception {
        // Polls because the dialog fragment is added and its list is filled after the click. The
        // condition needs the fragment, its view, an adapter and at least one laid-out child,
        // since tap needs a row with real bounds.
        waitFor(() -> {
            DialogFragment d = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
            RecyclerView list = d == null || d.getView() == null ? null : (RecyclerView) d.getView().findViewById(R.id.category_listview);
            return list != null && list.getAdapter() != null && list.getChildCount() > 0;
        });
        // Looked up again here because the lambda above can only return a boolean.
        DialogFragment d = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
        return (RecyclerView) d.getView().findViewById(R.id.category_listview);
    }

    /** A finger tap on a row of the list. */
    private static void tap(RecyclerView list, int position) {
        // findViewByPosition gives null for a row that is not laid out, so the position must be
        // one the list has drawn.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's centre in the list's coordinates; a row at left 0 and 300 px wide gives x =
        // 150.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // RecyclerView has no item click of its own, so the tap is sent as a down and an up at the
        // same point and time.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the tap posted to the main thread, such as the dialog's callback and its
        // dismissal.
        shadowOf(list.getContext().getMainLooper()).idle();
    }

    /** Picks an item of a plain list dialog. */
    private static void choose(Activity host, int picker, int item) {
        host.findViewById(picker).performClick();
        // Lets the dialog show, so getLatestAlertDialog returns this one rather than an older one.
        shadowOf(host.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Runs the item's handler, which updates the form's field.
        shadowOf(host.getMainLooper()).idle();
    }

    /** Picks an image file as the gallery would return it. */
    private void addImage(Activity host) throws Exception {
        // A small file in the app's cache dir, so the form gets a file URI it can read.
        File image = new File(context.getCacheDir(), "produce.jpg");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        out.close();
        host.findViewById(R.id.post_add_image).performClick();
        // The add-image click must start an activity for its result; that started intent is taken
        // here and answered as RESULT_OK with the file's URI.
        Intent pick = shadowOf(host).getNextStartedActivity();
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    private static Intent runSplash(Class<? extends Activity> splash, Intent intent) throws Exception {
        // The splash does its work and finishes itself, so the wait ends when isFinishing turns
        // true. The intent it started last tells where it sent the user.
        final Activity a = Robolectric.buildActivity(splash, intent).setup().get();
        waitFor(() -> a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void postingTheFormPutsTheListingOnTheMarket() throws Exception {
        // Registers a new seller on the server, so this test needs the server to be reachable.
        Seller seller = Seller.signIn(context);
        MyAccount account = Robolectric.setupActivity(MyAccount.class);
        account.findViewById(R.id.start_selling_my_account).performClick();
        // The form is opened with the very intent that the start-selling button started.
        DisplayFragmentsFromMyAccount host = openForm(shadowOf(account).getNextStartedActivity());
        // The prefs file the form writes its picker state to, read here to follow the category
        // steps.
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // The uid makes the title unique to this run's seller.
        String title = "Sweet bananas " + seller.uid;
        type(host, R.id.post_title, title);
        // main category, sub category one, sub category two: each dialog's step is kept in prefs
        host.findViewById(R.id.post_category).performClick();
        // The same "Categories" tag is reused for all three dialogs. Before each tap the prefs
        // hold 3, then 4, then 5. After the third tap they hold 2, and the form shows the leaf
        // category.
        for (int step : new int[]{3, 4, 5}) {
            assertEquals(step, prefs.getInt(DisplayFragmentsFromMyAccount.DATABASE_TO_CALL, 0));
            tap(dialogList(host, "Categories"), 0);
        }
        assertEquals(2, prefs.getInt(DisplayFragmentsFromMyAccount.DATABASE_TO_CALL, 0));
        assertEquals("Bananas", text(host, R.id.post_category));

        host.findViewById(R.id.post_unit).performClick();
        // Row 1 of the units dialog is the one expected to read "Bunch".
        tap(dialogList(host, "Units"), 1);
        assertEquals("Bunch", text(host, R.id.post_unit));
        // Item 0 of specification and of shipping, and item 1 of supply time, are picked through
        // each alert dialog's item list.
        choose(host, R.id.post_specification, 0);
        choose(host, R.id.post_shipping, 0);
        choose(host, R.id.post_supply_time, 1);
        host.findViewById(R.id.post_date).performClick();
        shadowOf(host.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 5 is the sixth month.
        picker.updateDate(2031, 5, 30);
        // Pressing the positive button fires the dialog's date-set listener, which writes the date
        // into the form.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(picker.getContext().getMainLooper()).idle();
        type(host, R.id.post_description, "Ripe bunches from Owino");
        type(host, R.id.post_quantity, "20");
        type(host, R.id.post_price, "3000");
        // The total agrees with quantity times price: 20 × 3000 = 60000.
        type(host, R.id.post_total, "60000");
        type(host, R.id.post_supply_ability, "50");
        ((CheckBox) host.findViewById(R.id.post_paypal)).setChecked(true);
        ((CheckBox) host.findViewById(R.id.post_lc)).setChecked(true);
        addImage(host);

        host.findViewById(R.id.post_button).performClick();
        // The post button starts the splash, which does the upload. A success sends the user on to
        // MyAccount and empties "MyPrefs", as the next two lines check.
        Intent next = runSplash(SplashScreenPostListing.class, shadowOf(host).getNextStartedActivity());
        assertEquals(MyAccount.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs.getAll().isEmpty());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = MyListingsTest.listings(main);
        // The seller was registered just now, so exactly one listing is expected.
        assertEquals(1, list.getAdapter().getCount());
        // A null view and id are enough for performItemClick here. The detail fields are then read
        // from MainActivity's own views.
        list.performItemClick(null, 0, 0);
        shadowOf(main.getMainLooper()).idle();
        assertEquals(title, text(main, R.id.product_title_id));
        assertEquals("20", text(main, R.id.quantity_id));
        assertEquals("Ripe bunches from Owino", text(main, R.id.discription_id));
    }

    @Test
    public void previewShowsWhatTheFormHolds() throws Exception {
        Seller.signIn(context);
        DisplayFragmentsFromMyAccount host = openForm(null);
        type(host, R.id.post_title, "Fresh tomatoes");
        type(host, R.id.post_price, "2500");
        type(host, R.id.post_description, "Red and ripe");
        type(host, R.id.post_date, "2031-02-01");
        // The unit is set through the host's method rather than its dialog, and the date is typed
        // straight into its field.
        host.displaySelectedUnit("Crate");
        addImage(host);

        host.findViewById(R.id.post_preview).performClick();
        // Preview is built from the intent the preview button started, so it only shows what the
        // form put in that intent.
        Preview preview = Robolectric.buildActivity(Preview.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("Preview", ((Toolbar) preview.findViewById(R.id.my_toolbar)).getTitle().toString());
        assertEquals("Fresh tomatoes", text(preview, R.id.title));
        assertEquals("2500", text(preview, R.id.price));
        assertEquals("Crate", text(preview, R.id.unit_measure));
        assertEquals("Red and ripe", text(preview, R.id.preview_description));
        assertEquals("2031-02-01", text(preview, R.id.time));
        // One image was added, so the preview pager holds one page.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.view_pager_preview)).getAdapter().getCount());
    }

    @Test
    public void aFormWithoutItsRequiredValuesIsRefused() throws Exception {
        Seller.signIn(context);
        DisplayFragmentsFromMyAccount host = openForm(null);
        type(host, R.id.post_title, "Beans");
        // Only the title is filled, so the form must refuse the post.
        host.findViewById(R.id.post_button).performClick();
        assertTrue(text(host, R.id.post_info).startsWith("Please enter"));
        // No activity started means the splash, and so the upload, never ran.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aRefusedPostReopensTheFormWithTheServersMessage() throws Exception {
        // a seller the server does not know
        new DatabaseHandler(context).addUser("0799999999", "token-x", "999999", "Nobody", "", "");
        // The splash reads its input from "MyPrefs" and from PostListing's static fields, so they
        // are set here without any form.
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString(PostListing.PRODUCE, "Beans").commit();
        PostListing.imagesList = new ArrayList<String>();
        PostListing.imagesList.add("aW1hZ2U=");
        // Counts the one image in imagesList.
        PostListing.number_of_images_uploaded = 1;

        // A null intent is enough, since the splash reads only the state set above.
        Intent back = runSplash(SplashScreenPostListing.class, null);
        assertEquals(DisplayFragmentsFromMyAccount.class.getName(), back.getComponent().getClassName());
        // The form reopened with the returned intent shows the server's refusal in post_info.
        assertEquals("Unknown or missing uid", text(openForm(back), R.id.post_info));
    }
}
