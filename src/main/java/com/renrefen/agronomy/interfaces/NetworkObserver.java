/*
 * Callback pair that an implementer receives as connectivity is gained or lost.
 */
package com.renrefen.agronomy.interfaces;

/**
 * A screen that changes what it shows when the network comes and goes.
 */
public interface NetworkObserver {

    void onOnline();

    void onOffline();
}
