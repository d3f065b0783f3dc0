/*
 * Stand-in for Google Maps (not served by any registry here): the map's control settings.
 */
package com.google.android.gms.maps;

public class UiSettings {

    /**
     * Ignored here; Maps shows or hides its compass.
     */
    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
