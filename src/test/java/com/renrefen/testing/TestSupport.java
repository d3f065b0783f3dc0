/*
 * Helpers that let a Robolectric test wait for the app's background work. waitFor repeatedly runs
 * the main looper's queued tasks, so callbacks posted by worker threads get delivered, and checks
 * a condition until it holds or fails the test. waitForStarted is built on waitFor and drains the
 * application's list of started activities until it finds the one asked for.
 */
package com.renrefen.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

/**
 * Waits for work that the app hands to other threads (AsyncTask, Volley, Retrofit) and delivers on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper, while background threads work, until the condition holds, for at most 15 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 15000 ms limit measured on the wall clock, which keeps moving while Robolectric's
        // looper clock stands still.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after the idle, so it sees whatever the delivered callbacks
            // changed.
            if (condition.call()) {
                return;
            }
            // The deadline is checked only after a failed check, so a condition that holds on the
            // last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Gives the worker threads 50 ms to progress before the next round.
            Thread.sleep(50);
        }
    }

    /** Waits until the app starts the given screen, passing over other screens started before it, and returns its intent. */
    public static Intent waitForStarted(final Class<?> screen) throws Exception {
        // Started activities are recorded on the application, so starts from any activity are
        // found here.
        final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowApp.getNextStartedActivity();
            // Each non-matching intent is taken off the list and dropped, so later calls can no
            // longer see it.
            while (next != null && !next.getComponent().getClassName().equals(screen.getName())) {
                next = shadowApp.getNextStartedActivity();
            }
            // A one-element array carries the result out of the lambda.
            started[0] = next;
            return next != null;
        });
        return started[0];
    }
}
