// Stand-in for the Mapbox Maps SDK's Mapbox entry point: loads no native library and checks no token.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static Mapbox INSTANCE;

    private Mapbox() {
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (INSTANCE == null) INSTANCE = new Mapbox();
        return INSTANCE;
    }
}
