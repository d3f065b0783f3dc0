package com.renrefen.agronomy.event;

/**
 * Posted sticky when the app runs for the first time after an update: the version codes and
 * names before and after.
 */
public class AppUpdatedEvent {
    private final long previousVersionCode;
    private final long curVersionCode;
    private final String previousVersionName;
    private final String curVersionName;

    public AppUpdatedEvent(long previousVersionCode, long curVersionCode, String previousVersionName, String curVersionName) {
        this.previousVersionCode = previousVersionCode;
        this.curVersionCode = curVersionCode;
        this.previousVersionName = previousVersionName;
        this.curVersionName = curVersionName;
    }
}
