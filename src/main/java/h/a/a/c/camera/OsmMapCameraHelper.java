/*
 * Wraps a Mapbox map and its symbol manager to set the map up, move the camera, fit points on
 * screen and place markers built from the shared MarkerOptions type. The constructor stores its
 * inputs and runs setup at once. setup turns off rotation and tilt, limits zoom to 8 through 18
 * and moves to the start position with top and bottom padding. Markers are symbols whose icons are
 * style images keyed by the marker title, and each created Symbol is stored as the MarkerOptions
 * tag. scrollBy relies on the nested CameraOffsetUpdate to turn a screen offset into a new camera
 * target.
 */
package h.a.a.c.camera;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.TypedValue;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;

import androidx.collection.LongSparseArray;

import app.repo.TravelMapView;
import h.a.a.c.marker.LatLngPoint;
import h.a.a.c.marker.MarkerOptions;

import ir.lorrilix.passenger.Map.mapController.osm.OsmMapController;
import ir.lorrilix.passenger.application.App;

import java.util.ArrayList;
import java.util.List;

public class OsmMapCameraHelper {
    /**
     * Guards registerListeners, because the map's add methods would register the controller again
     * on every call. release does not reset this flag.
     */
    boolean listenersRegistered = false;
    MapboxMap map;
    Resources resources;
    com.mapbox.mapboxsdk.plugins.annotation.SymbolManager markerManager;
    TravelMapView controller;

    public OsmMapCameraHelper(TravelMapView controller, com.mapbox.mapboxsdk.plugins.annotation.SymbolManager markerManager, MapboxMap map, Resources resources, double lat, double lng) {
        this.map = map;
        this.resources = resources;
        this.markerManager = markerManager;
        this.controller = controller;
        setup(lat, lng);
    }

    public void animateTo(LatLng latLng, int zoom) {
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    public MapboxMap getMap() {
        return map;
    }

    public LatLngPoint getCameraPosition() {
        LatLng latLng = map.getCameraPosition().target;
        return new LatLngPoint(latLng.getLatitude(), latLng.getLongitude());
    }

    public float getZoom() {
        if (getMap() != null)
            return (float) getMap().getCameraPosition().zoom;
        else
            return 17f;
    }

    public void release() {
        map = null;
        resources = null;
        markerManager = null;
        controller = null;
    }

    public void registerListeners() {
        if (!listenersRegistered) {
            // The controller must be an OsmMapController that implements these camera listener
            // interfaces, or the casts throw.
            getMap().addOnCameraIdleListener((MapboxMap.OnCameraIdleListener) (OsmMapController) controller);
            getMap().addOnCameraMoveStartedListener((MapboxMap.OnCameraMoveStartedListener) (OsmMapController) controller);
            getMap().addOnCameraMoveListener((MapboxMap.OnCameraMoveListener) (OsmMapController) controller);
            getMap().addOnCameraMoveCancelListener((MapboxMap.OnCameraMoveCanceledListener) (OsmMapController) controller);
            listenersRegistered = true;
        }
    }


    public void stop() {
        getMap().cancelTransitions();
    }

    public void fitBounds(List<LatLngPoint> points, int size, int buttonSize) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLngPoint point : points) {
            if (point != null) builder.include(new LatLng(point.latitude, point.longitude));
        }

        LatLngBounds bounds = builder.build();
        // Null points are skipped. Side padding is a fifth of the screen width (1080 px gives
        // 216), top padding is size and bottom padding is buttonSize. All of it is passed together
        // with the bounds and animated over 700 ms.
        int width = resources.getDisplayMetrics().widthPixels;
        int padding = (int) (width * 0.20);
        com.mapbox.mapboxsdk.camera.CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding, size, padding, buttonSize);
        map.animateCamera(cu, 700, null);
    }

    public MarkerOptions addBitmapMarker(MarkerOptions options, Bitmap icon) {
        // register the icon image under the marker's title once
        if (getMap() != null && getMap().getStyle() != null && getMap().getStyle().getImage(options.title) == null)
            getMap().getStyle().addImage(options.title, icon);
        // Because images are keyed by title, markers that share a title also share the first icon
        // registered. With no loaded style, the symbol is still created but no image is added.
        SymbolOptions markerOptions = new SymbolOptions();
        markerOptions.withLatLng(new LatLng(options.latitude, options.longitude));
        // The anchor string is passed straight through, so it must be a value the symbol layer
        // accepts, such as the default bottom or center.
        markerOptions.withIconAnchor(options.anchor);
        markerOptions.withIconSize(1f);
        markerOptions.withIconImage(options.title);

        // The Symbol created by the manager becomes the tag, which removeMarker can later delete.
        options.setTag(markerManager.create(markerOptions));
        return options;
    }

    public MarkerOptions addResourceMarker(MarkerOptions options, int icon) {
        // The resource is decoded only when no image is yet registered under the title.
        if (getMap() != null && getMap().getStyle() != null && getMap().getStyle().getImage(options.title) == null)
            getMap().getStyle().addImage(options.title, BitmapFactory.decodeResource(resources, icon));
        SymbolOptions markerOptions = new SymbolOptions();
        markerOptions.withLatLng(new LatLng(options.latitude, options.longitude));
        markerOptions.withIconAnchor(options.anchor);
        markerOptions.withIconSize(1f);
        markerOptions.withIconImage(options.title);

        options.setTag(markerManager.create(markerOptions));
        return options;
    }

    public int dpToPx(int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, resources.getDisplayMetrics());
    }

    public void setup(final double lat, final double lng) {
        getMap().getUiSettings().setRotateGesturesEnabled(false);
        getMap().getUiSettings().setTiltGesturesEnabled(false);
        getMap().getUiSettings().setAttributionEnabled(false);
        getMap().getUiSettings().setLogoEnabled(false);
        getMap().setMinZoomPreference(8.0);
        getMap().setMaxZoomPreference(18.0);

        // saved location, or a default one when none is stored
        double latitude, longitude;
        // A stored latitude string is taken to mean a longitude string is stored too; both are
        // parsed as doubles.
        if (App.getInstance().preferences.getLatitude() != null) {
            latitude = Double.parseDouble(App.getInstance().preferences.getLatitude());
            longitude = Double.parseDouble(App.getInstance().preferences.getLongitude());
        } else {
            latitude = 38.251732;
            longitude = 48.297342;
        }

        // A lat of exactly 0 means no start position was passed, so the saved or default point is
        // used. The same move also sets 160 dp of top and bottom padding.
        if (lat == 0) {
            getMap().moveCamera(CameraUpdateFactory.newLatLngPadding(new LatLng(latitude, longitude), 0, dpToPx(160), 0, dpToPx(160)));
        } else
            getMap().moveCamera(CameraUpdateFactory.newLatLngPadding(new LatLng(lat, lng), 0, dpToPx(160), 0, dpToPx(160)));

        // The zoom then animates to 17 over 300 ms, the same level getZoom reports after release.
        getMap().animateCamera(CameraUpdateFactory.zoomTo(17.0), 300, null);


    }

    public void setLocationEnabled(boolean locationEnabled) {
        if (map != null) map.getUiSettings().setAllGesturesEnabled(locationEnabled);
    }

    public void setPadding(int right, int top, int left, int bottom) {
        // Padding is applied through a camera update after converting from dp, so it takes effect
        // as a camera move.
        getMap().moveCamera(CameraUpdateFactory.paddingTo(dpToPx(right), dpToPx(top), dpToPx(left), dpToPx(bottom)));
    }

    public void scrollBy(int x, int y) {
        // Eases over 300 ms to the point x and y pixels away from the padded center.
        getMap().easeCamera(new CameraOffsetUpdate(x, y), 300, null);
    }

    public void clearMap() {
        // Annotations are copied into a list before deleting, so the manager's array is not
        // changed while it is being read. Only symbols owned by this manager are removed.
        List markersToClear = new ArrayList<>();
        LongSparseArray markers = markerManager.getAnnotations();
        for (int i = 0; i < markers.size(); i++) {
            markersToClear.add(markers.valueAt(i));
        }


        markerManager.delete(markersToClear);
    }

    public void moveCamera(LatLng latLng) {
        getMap().moveCamera(CameraUpdateFactory.newLatLng(latLng));
        getMap().animateCamera(CameraUpdateFactory.zoomTo(17.0), 300, null);
    }

    public void removeMarker(Symbol marker) {
        // Does nothing for a null marker, or after release has cleared the manager.
        if (marker != null && markerManager != null)
            markerManager.delete(marker);
    }


    // moves the camera target by a screen offset from the padded center
    static final class CameraOffsetUpdate implements com.mapbox.mapboxsdk.camera.CameraUpdate {
        /**
         * Pixel offsets added to the padded center, with positive x to the right and positive y
         * downward on screen.
         */
        private float offsetX;
        private float offsetY;

        CameraOffsetUpdate(float x, float y) {
            this.offsetX = x;
            this.offsetY = y;
        }

        @Override
        public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
            UiSettings uiSettings = mapboxMap.getUiSettings();
            Projection proj = mapboxMap.getProjection();
            float containerWidth = uiSettings.getWidth();
            float containerHeight = uiSettings.getHeight();
            CameraPosition cameraPosition = mapboxMap.getCameraPosition();
            // Padding is read as left, top, right, bottom, and the padded center is the middle of
            // the area left inside it. With width 1080 and no side padding, x is 540. With height
            // 1920, top 320 and bottom 0, y is 1120. An offset of (0, 100) then unprojects the
            // screen point (540, 1220) as the new target.
            double[] padding = cameraPosition.padding;
            LatLng latLng = proj.fromScreenLocation(new PointF(((containerWidth + (float) padding[0] - (float) padding[2]) / 2) + offsetX, ((containerHeight + (float) padding[1] - (float) padding[3]) / 2) + offsetY));
            CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.target(latLng);
            // Zoom, tilt and bearing are kept, so only the target moves.
            builder.zoom(cameraPosition.zoom);
            builder.tilt(cameraPosition.tilt);
            builder.bearing(cameraPosition.bearing);
            return builder.build();
        }

        /**
         * Equality and the hash depend only on the two offsets, and both zero forms of a float
         * hash to 0.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && CameraOffsetUpdate.class == o.getClass()) {
                OsmMapCameraHelper.CameraOffsetUpdate that = (OsmMapCameraHelper.CameraOffsetUpdate) o;
                if (Float.compare(that.offsetX, this.offsetX) != 0) {
                    return false;
                } else {
                    return Float.compare(that.offsetY, this.offsetY) == 0;
                }
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int result = this.offsetX != 0.0F ? Float.floatToIntBits(this.offsetX) : 0;
            result = 31 * result + (this.offsetY != 0.0F ? Float.floatToIntBits(this.offsetY) : 0);
            return result;
        }

        @Override
        public String toString() {
            return "CameraMoveUpdate{x=" + this.offsetX + ", y=" + this.offsetY + "}";
        }
    }
}
