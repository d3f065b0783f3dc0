/*
 * Two helpers for message-bar views: one makes a bar visible and slides it in, the other cancels
 * whatever animation the view is running.
 */
package com.renrefen.agronomy.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Animations of the message bars (the offline and no-buyers panels).
 */
public class ViewAnimationUtil {

    /**
     * Shows the bar, sliding it in from above.
     */
    public static void showMessageBar(View view) {
        view.setVisibility(View.VISIBLE);
        // The bar starts one full view height above its final place and slides down to rest; a
        // view that has not been laid out yet has height 0, so it simply appears.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -view.getHeight(), 0);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    public static void stopAnimation(View view) {
        view.clearAnimation();
    }
}
