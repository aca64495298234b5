// Stand-in for Google Maps' CameraUpdateFactory: camera updates computed in Web Mercator (256 px tiles).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate(map -> {
            CameraPosition current = map.getCameraPosition();
            double scale = Math.pow(2, current.zoom);
            // The pixel offset is added along world axes at the zoom's scale, ignoring bearing and
            // tilt, whereas Google Maps scrolls relative to the rotated, tilted screen.
            LatLng target = fromWorld(x(current.target.longitude) + xPixel / scale, y(current.target.latitude) + yPixel / scale);
            return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
        });
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition current = map.getCameraPosition();
            return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
        });
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> {
            CameraPosition current = map.getCameraPosition();
            return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(map -> {
            double west = x(bounds.southwest.longitude), east = x(bounds.northeast.longitude);
            double north = y(bounds.northeast.latitude), south = y(bounds.southwest.latitude);
            double zoom = Math.log(Math.min((width - 2 * padding) / (east - west), (height - 2 * padding) / (south - north))) / Math.log(2);
            return new CameraPosition(fromWorld((west + east) / 2, (north + south) / 2), (float) zoom, 0, 0);
        });
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    private static double y(double latitude) {
        double phi = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / Math.PI) / 2 * 256;
    }

    private static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / 256)))), x / 256 * 360 - 180);
    }
}
