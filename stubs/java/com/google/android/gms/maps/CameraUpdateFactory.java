/*
 * Stand-in for Google Maps (not served by any registry here): builds camera moves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(new CameraPosition(latLng));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // Zoom is ignored here, while Google Maps applies it.
        return new CameraUpdate(new CameraPosition(latLng));
    }
}
