/*
 * Event object for an app update; the constructor takes the old and new version codes and names
 * but keeps none of them.
 */
package com.renrefen.agronomy.event;

/**
 * Posted sticky when the app runs for the first time after an update.
 */
public class AppUpdatedEvent {

    public AppUpdatedEvent(long previousVersionCode, long curVersionCode, String previousVersionName, String curVersionName) {
    }
}
