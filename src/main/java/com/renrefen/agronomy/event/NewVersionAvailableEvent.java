/*
 * Signals that a newer app version exists and carries a one-way consumed flag: it starts false,
 * markAsConsumed sets it true, and nothing in the class resets it.
 */
package com.renrefen.agronomy.event;

import android.content.Context;

import com.renrefen.R;

/**
 * Tells that a newer version of the app is out. Once its notice has been dismissed it is marked
 * consumed, so the notice is not shown again.
 */
public class NewVersionAvailableEvent {
    private boolean consumed;

    public boolean isConsumed() {
        return consumed;
    }

    public void markAsConsumed() {
        consumed = true;
    }

    /**
     * The text is read from string resources on each call, so it follows the given context's
     * current locale.
     */
    public CharSequence getNotificationString(Context context) {
        return context.getString(R.string.app_version_outdated);
    }
}
