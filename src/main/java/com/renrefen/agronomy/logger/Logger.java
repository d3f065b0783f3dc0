/*
 * Thin wrapper over android.util.Log that fixes the tag once at construction, so callers pass only
 * the message or the throwable.
 */
package com.renrefen.agronomy.logger;

import android.util.Log;

/**
 * Writes debug lines and errors to the Android log under one tag.
 */
public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    /**
     * The throwable's own message becomes the log text, and the full stack trace is logged with
     * it.
     */
    public void error(Throwable throwable) {
        Log.e(tag, throwable.getMessage(), throwable);
    }
}
