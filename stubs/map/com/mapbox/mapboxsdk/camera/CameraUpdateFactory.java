// Stand-in for the Mapbox Maps SDK's CameraUpdateFactory: camera updates computed in Web Mercator (512 px tiles).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.UiSettings;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return map -> {
            CameraPosition current = map.getCameraPosition();
            return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing, current.padding);
        };
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        return map -> {
            CameraPosition current = map.getCameraPosition();
            UiSettings uiSettings = map.getUiSettings();
            double west = x(bounds.getLonWest()), east = x(bounds.getLonEast());
            double north = y(bounds.getLatNorth()), south = y(bounds.getLatSouth());
            double width = uiSettings.getWidth() - paddingLeft - paddingRight;
            double height = uiSettings.getHeight() - paddingTop - paddingBottom;
            double zoom = current.zoom;
            if (width > 0 && height > 0)
                zoom = Math.log(Math.min(width / (east - west), height / (south - north))) / Math.log(2);
            double centerY = Math.PI * (1 - (north + south) / 512);
            LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh(centerY))), (west + east) / 1024 * 360 - 180);
            return new CameraPosition(center, zoom, 0, 0, current.padding);
        };
    }

    public static CameraUpdate newLatLngPadding(LatLng target, double left, double top, double right, double bottom) {
        return map -> {
            CameraPosition current = map.getCameraPosition();
            return new CameraPosition(target, current.zoom, current.tilt, current.bearing, new double[]{left, top, right, bottom});
        };
    }

    public static CameraUpdate zoomTo(double zoom) {
        return map -> {
            CameraPosition current = map.getCameraPosition();
            return new CameraPosition(current.target, zoom, current.tilt, current.bearing, current.padding);
        };
    }

    public static CameraUpdate paddingTo(double left, double top, double right, double bottom) {
        return map -> {
            CameraPosition current = map.getCameraPosition();
            return new CameraPosition(current.target, current.zoom, current.tilt, current.bearing, new double[]{left, top, right, bottom});
        };
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360 * 512;
    }

    private static double y(double latitude) {
        double phi = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / Math.PI) / 2 * 512;
    }
}
