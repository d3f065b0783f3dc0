/*
 * Stand-in for Google Maps (not served by any registry here): where the camera looks.
 */
package com.google.android.gms.maps.model;

public class CameraPosition {

    public final LatLng target;

    /**
     * Only a target here; Maps also takes zoom, tilt and bearing.
     */
    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
