/*
 * Holds steps shared by the market tests: waiting for the next started activity, waiting for a
 * list fragment's rows, reading one text view from every adapter row, picking a spinner entry by
 * its text, and cutting connectivity. Each waiting step relies on TestSupport.waitFor to poll
 * until its condition holds.
 */
package com.renrefen.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrefen.testing.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Steps shared by the market screens' tests.
 */
final class Market {

    private Market() {
    }

    /** The next screen the activity starts, once it has started one. */
    static Intent next(final Activity from) throws Exception {
        // Peeking first waits without taking the intent; getNextStartedActivity then takes it, so
        // a later call sees the next one.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The list fragment's rows, once its adapter is set. */
    static ListAdapter rows(final ListFragment list) throws Exception {
        // An empty adapter is not enough; the wait lasts until at least one row exists.
        TestSupport.waitFor(() -> list.getListAdapter() != null && list.getListAdapter().getCount() > 0);
        return list.getListAdapter();
    }

    /** The text of one view in each row of an adapter. */
    static List<String> texts(ListAdapter rows, int textId) {
        List<String> out = new ArrayList<String>();
        // A throwaway parent lets adapters inflate their rows with layout params, as a real list
        // would.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < rows.getCount(); i++) {
            // Passing no convert view makes the adapter build a fresh row for every position, so
            // no row reuses another's texts.
            out.add(((TextView) rows.getView(i, null, parent).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Picks the spinner entry with this text, as the user does. */
    static void pick(final Spinner spinner, String entry) throws Exception {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Entries are compared with equals against the adapter's items, so only entries whose
            // item equals the given text match.
            if (entry.equals(spinner.getItemAtPosition(i))) {
                // Robolectric's setSelection(int) reports the selection at once and again on the
                // next layout; this one reports it once, on the layout, as on a device.
                spinner.setSelection(i, false);
                // Waiting until no layout is pending makes sure the selection has been reported
                // before the caller reads the list.
                TestSupport.waitFor(() -> !spinner.isLayoutRequested());
                return;
            }
        }
        // A missing entry fails the test here, not later with a confusing list check.
        throw new AssertionError(entry + " is not in the spinner");
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
