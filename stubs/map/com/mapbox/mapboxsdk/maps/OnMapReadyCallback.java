// Stand-in for the Mapbox Maps SDK's OnMapReadyCallback interface.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
