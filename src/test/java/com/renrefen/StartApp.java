/*
 * Builds the home activity through create, start and resume, waits, then walks the visible view
 * tree depth-first. It prints each non-empty text, marking buttons, under a line with the activity
 * title. It asserts nothing, so it passes whatever the screen shows.
 */
package com.renrefen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renrefen.navigation_drawer.NavigationDrawerHome;
import com.renrefen.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric (the launcher activity, against the server in stubs/) and prints what its first
 * screen shows. Not part of the test run: the README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        final Activity home = Robolectric.buildActivity(NavigationDrawerHome.class).setup().get();
        TestSupport.waitFor(() -> true);
        Thread.sleep(1000);
        TestSupport.waitFor(() -> true);
        StringBuilder screen = new StringBuilder("Screen: " + home.getTitle() + "\n");
        print(home.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static void print(View view, StringBuilder out) {
        // isShown is false for a view under any hidden ancestor, and returning here also skips
        // every child of a hidden group.
        if (!view.isShown()) {
            return;
        }
        // Button extends TextView, so buttons pass this test too and only differ in their label.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view instanceof Button ? "  [button] " : "  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
