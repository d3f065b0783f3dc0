/*
 * Screen views go only to the debug log, through a Logger tagged with this class's fully qualified
 * name.
 */
package com.renrefen.agronomy.module.analytics;

import com.renrefen.agronomy.logger.Logger;

/**
 * Records which screens the user views (in the log).
 */
public class AnalyticsRegistry {

    private final Logger logger = new Logger(getClass().getName());

    public void trackScreenView(String screenName) {
        logger.debug("Screen viewed: " + screenName);
    }
}
