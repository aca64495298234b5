// Stand-in for Google Maps' MapView: no renderer here; a plain FrameLayout holding an in-memory GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Lifecycle calls other than onDestroy do nothing here, unlike Google Maps, whose MapView needs
 * them to run and draw the map.
 */
public class MapView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GoogleMap googleMap = new GoogleMap();
    private boolean destroyed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onStart() {
    }

    public final void onStop() {
    }

    public final void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        googleMap.onDestroy();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(() -> {
            if (!destroyed) callback.onMapReady(googleMap);
        });
    }
}
