/*
 * A CoordinatorLayout behavior for the bottom navigation view: it accepts only vertical nested
 * scrolls and moves the bar by the distance of each scroll.
 */
package com.renrefen.navigation_drawer;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Slides the bottom bar out of sight while the content scrolls down and back while it scrolls up.
 */
public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child,
                                  View target, int dx, int dy, int[] consumed) {
        // Shifts the bar by dy and clamps the result to [0, height]. For example, with height 56,
        // translation 40 and dy 30 the result is 56 (fully hidden); a following dy of -50 gives 6.
        // consumed is left alone, so the content still scrolls the whole dy.
        child.setTranslationY(Math.max(0f, Math.min(child.getHeight(), child.getTranslationY() + dy)));
    }
}
