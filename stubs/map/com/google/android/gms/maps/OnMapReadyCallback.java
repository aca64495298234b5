// Stand-in for Google Maps' OnMapReadyCallback interface.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
