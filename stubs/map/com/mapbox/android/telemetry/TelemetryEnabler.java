// Stand-in for Mapbox telemetry's TelemetryEnabler: no telemetry here; only the chosen state is kept.
package com.mapbox.android.telemetry;

public class TelemetryEnabler {
    private static State state = State.ENABLED;

    public enum State {
        ENABLED, DISABLED
    }

    public static State updateTelemetryState(State telemetryState) {
        state = telemetryState;
        return state;
    }
}
