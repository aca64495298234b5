// Stand-in for the Mapbox Maps SDK's Projection: screen points to LatLng in Web Mercator around the padded camera center.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {
    private final MapboxMap mapboxMap;

    Projection(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /**
     * Ignores the camera's bearing and tilt, which Mapbox's native projection applies, so it is
     * correct only for a north-up, untilted map.
     */
    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        UiSettings uiSettings = mapboxMap.getUiSettings();
        double[] padding = camera.padding;
        double worldSize = 512 * Math.pow(2, camera.zoom);
        double phi = Math.toRadians(camera.target.getLatitude());
        double x = (camera.target.getLongitude() + 180) / 360 * worldSize
                + point.x - (uiSettings.getWidth() + padding[0] - padding[2]) / 2;
        double y = (1 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / Math.PI) / 2 * worldSize
                + point.y - (uiSettings.getHeight() + padding[1] - padding[3]) / 2;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, x / worldSize * 360 - 180);
    }
}
