/*
 * Not an activity: it holds one static field shared across the app, which is null until something
 * assigns it.
 */
package com.renrefen.auto_matched_buyers;

/**
 * Holds the id of the user whose chat messages are shown as "mine" in ChatRecyclerAdapter.
 */
public class MainActivity {
    public static String senderID;
}
