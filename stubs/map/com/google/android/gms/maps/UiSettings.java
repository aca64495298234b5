// Stand-in for Google Maps' UiSettings: the switches are plain fields.
package com.google.android.gms.maps;

/**
 * Setters only store flags that nothing reads; unlike Google Maps, there are no getters and no
 * gestures to switch.
 */
public final class UiSettings {
    private boolean mapToolbarEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean scrollAndZoomGesturesEnabled = true;

    UiSettings() {
    }

    public final void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public final void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public final void setAllGesturesEnabled(boolean enabled) {
        scrollAndZoomGesturesEnabled = enabled;
        rotateGesturesEnabled = enabled;
        tiltGesturesEnabled = enabled;
    }

    public final void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    private boolean compassEnabled = true;
    private boolean myLocationButtonEnabled = true;

    public final void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public final void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
