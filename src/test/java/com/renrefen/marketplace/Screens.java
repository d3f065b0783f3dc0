/*
 * Shared by the marketplace tests to drive screens and reach the test server. Every activity goes
 * through start, which builds it through setup and records its controller. stopAll pauses and
 * stops every recorded controller and then clears the list. fromDrawer and openItem simulate user
 * taps, catch the launched activity with waitForStarted and start it themselves. server sends
 * plain HTTP requests to the base URL held in the renrefen.server system property.
 */
package com.renrefen.marketplace;

import static com.renrefen.testing.TestSupport.waitForStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.navigation_drawer.NavigationDrawerHome;
import com.renrefen.testing.TestSupport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens the marketplace screens the way the user does, and talks to the test server directly to
 * set up or check what the screens did there.
 */
final class Screens {

    /**
     * Holds the controllers of every activity built through start until stopAll runs. It is
     * static, so it outlives a single test and must be cleared after each one.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private Screens() {
    }

    static void signIn() {
        // Adds user 2 to the local user table. The tests treat a row there as being signed in.
        new DatabaseHandler(RuntimeEnvironment.getApplication())
                .addUser("0700000002", "token-2", "2", "Bea Buyer", "fb-2", "2020-01-01");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Stops the screens a test started, so that they leave the event bus. */
    static void stopAll() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop();
        }
        started.clear();
    }

    /** Clicks the drawer row with this title on the home screen, and opens the list screen it starts. */
    static <T extends Activity> T fromDrawer(String row, Class<T> list) throws Exception {
        // The drawer label's TextView may not be the clickable view, so the loop climbs parents
        // until one has a click listener. If no view shows the text, findText returns null and
        // this fails with a NullPointerException.
        View view = findText(start(NavigationDrawerHome.class, null).getWindow().getDecorView(), row);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return start(list, waitForStarted(list));
    }

    /**
     * Depth-first search from view that returns the first TextView whose text equals text exactly,
     * or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the item with this title in a list screen's grid, then opens the details screen it starts. */
    static <T extends Activity> T openItem(Activity list, String title, Class<T> details) throws Exception {
        final RecyclerView grid = (RecyclerView) list.findViewById(R.id.recycler_view);
        final View[] item = new View[1];
        TestSupport.waitFor(() -> {
            // Each attempt measures and lays out the grid at 480 by 8000 pixels so that its rows
            // are bound as children. The tall height keeps rows far down the list within reach.
            grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 480, 8000);
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView name = (TextView) grid.getChildAt(i).findViewById(R.id.title);
                // The loop does not stop at a match, so if titles repeat, the last matching child
                // wins.
                if (name.getText().toString().equals(title)) {
                    item[0] = grid.getChildAt(i);
                }
            }
            return item[0] != null;
        });
        // The tap lands at the item's centre in grid coordinates; for example, a child at left 0
        // with width 240 gives x = 120.
        float x = item[0].getLeft() + item[0].getWidth() / 2f;
        float y = item[0].getTop() + item[0].getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point are sent to the grid itself, so the
        // grid's own touch handling decides which item was tapped.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        final T screen = start(details, waitForStarted(details));
        // The details screen is returned only once layout_item_details is visible, which the tests
        // take as its data having loaded.
        TestSupport.waitFor(() -> screen.findViewById(R.id.layout_item_details).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** A form POST (or a GET when form is null) to the test server; returns the body. */
    static String server(String path, String form) throws Exception {
        // Without a form, the connection makes a GET. setDoOutput with a written body makes
        // HttpURLConnection send a POST instead.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("renrefen.server") + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies the body in 4096-byte chunks until read returns -1 at end of stream, then decodes
        // it as UTF-8.
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }
}
