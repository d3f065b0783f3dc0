/*
 * Stand-in for Google Maps (not served by any registry here): a marker's icon, kept as its hue.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
