// Stand-in for the Mapbox Maps SDK's LocationComponent: draws no puck; keeps its activation, enabled flag and render mode.
package com.mapbox.mapboxsdk.location;

public final class LocationComponent {
    private LocationComponentActivationOptions activationOptions;
    private boolean enabled;
    private int renderMode;

    public void activateLocationComponent(LocationComponentActivationOptions activationOptions) {
        this.activationOptions = activationOptions;
    }

    public void setLocationComponentEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }
}
