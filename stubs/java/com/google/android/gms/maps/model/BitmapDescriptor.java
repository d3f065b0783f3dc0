/*
 * Stand-in for Google Maps (not served by any registry here): a marker's icon.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
