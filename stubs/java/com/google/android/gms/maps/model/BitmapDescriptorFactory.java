/*
 * Stand-in for Google Maps (not served by any registry here): builds marker icons.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static final float HUE_GREEN = 120.0f;

    /**
     * Hue ignored here; Maps tints its pin with it.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
