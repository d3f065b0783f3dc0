/*
 * Overrides both touch hooks so that, while paging is disabled, the pager neither intercepts nor
 * handles touches and leaves them to its child pages.
 */
package com.renrefen.rating.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; setCurrentItem still moves it.
 */
public class NonSwipeableViewPager extends ViewPager {

    private boolean enabled = true;

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // && short-circuits: when paging is disabled, super is never called, so no drag starts and
        // returning false passes the event on.
        return enabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enabled && super.onInterceptTouchEvent(event);
    }
}
