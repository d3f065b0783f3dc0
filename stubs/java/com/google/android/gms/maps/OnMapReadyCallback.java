/*
 * Stand-in for Google Maps (not served by any registry here): the callback a map fragment calls once its map is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
