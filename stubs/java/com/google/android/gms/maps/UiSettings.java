/*
 * Stand-in for Google Maps (not served by any registry here): the map's control settings.
 */
package com.google.android.gms.maps;

public class UiSettings {

    private boolean compassEnabled;
    private boolean zoomControlsEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
