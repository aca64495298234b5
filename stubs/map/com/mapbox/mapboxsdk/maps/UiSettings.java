// Stand-in for the Mapbox Maps SDK's UiSettings: the switches are plain fields; the size is the MapView's.
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {
    private final MapView mapView;
    private boolean attributionEnabled = true;
    private boolean logoEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean allGesturesEnabled = true;

    UiSettings(MapView mapView) {
        this.mapView = mapView;
    }

    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
    }

    public void setAttributionEnabled(boolean enabled) {
        attributionEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        this.rotateGesturesEnabled = rotateGesturesEnabled;
    }

    public void setTiltGesturesEnabled(boolean tiltGesturesEnabled) {
        this.tiltGesturesEnabled = tiltGesturesEnabled;
    }

    /**
     * Mapbox also switches the scroll, zoom and double-tap gestures here, but this stub sets only
     * rotate, tilt and this flag.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
        rotateGesturesEnabled = enabled;
        tiltGesturesEnabled = enabled;
    }

    public float getHeight() {
        return mapView.getHeight();
    }

    public float getWidth() {
        return mapView.getWidth();
    }
}
