package com.renrefen.agronomy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the current time as text in one fixed pattern.
 */
public class DateUtil {

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss" (date first, as the rating dates the server sends).
     */
    public static String getCurrentTimeStamp() {
        // Locale.US keeps ASCII digits on devices set to other locales; the time is given in the
        // device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
