package h.a.a.c.camera;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.TypedValue;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.b;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.b0;
import com.mapbox.mapboxsdk.maps.l_2;
import com.mapbox.mapboxsdk.maps.v;
import com.mapbox.mapboxsdk.u.a.j_2;
import com.mapbox.mapboxsdk.u.a.m_2;

import d.e.d_2;

import app.repo.TravelMapView;
import h.a.a.c.marker.LatLngPoint;
import h.a.a.c.marker.MarkerOptions;

import ir.lorrilix.passenger.Map.mapController.osm.OsmMapController;
import ir.lorrilix.passenger.application.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The controller must be an OsmMapController implementing the four listener types cast in
 * registerListeners. The constructor runs setup immediately.
 */
public class OsmMapCameraHelper {
    /**
     * Ensures repeated registerListeners calls register each listener only once per helper.
     */
    boolean listenersRegistered = false;
    l_2 map;
    Resources resources;
    com.mapbox.mapboxsdk.u.a.l_2 markerManager;
    TravelMapView controller;

    public OsmMapCameraHelper(TravelMapView controller, com.mapbox.mapboxsdk.u.a.l_2 markerManager, l_2 map, Resources resources, double lat, double lng) {
        this.map = map;
        this.resources = resources;
        this.markerManager = markerManager;
        this.controller = controller;
        setup(lat, lng);
    }

    public void animateTo(LatLng latLng, int zoom) {
        if (map != null) {
            map.b(b.a(latLng));
            map.a(b.c(zoom));
        }
    }

    public l_2 getMap() {
        return map;
    }

    public LatLngPoint getCameraPosition() {
        LatLng latLng = map.b().target;
        return new LatLngPoint(latLng.a(), latLng.b());
    }

    public float getZoom() {
        if (getMap() != null)
            return (float) getMap().b().zoom;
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
            // Unlike the Google helper, setup does not call this, so callers must invoke it
            // themselves.
            getMap().a((l_2.c_2) (OsmMapController) controller);
            getMap().a((l_2.f_2) (OsmMapController) controller);
            getMap().a((l_2.e_2) (OsmMapController) controller);
            getMap().a((l_2.d_2) (OsmMapController) controller);
            listenersRegistered = true;
        }
    }


    public void stop() {
        getMap().a();
    }

    /**
     * Null points are skipped.
     */
    public void fitBounds(List<LatLngPoint> points, int size, int buttonSize) {
        LatLngBounds.b builder = new LatLngBounds.b();
        for (LatLngPoint point : points) {
            if (point != null) builder.a(new LatLng(point.latitude, point.longitude));
        }

        LatLngBounds bounds = builder.a();
        int width = resources.getDisplayMetrics().widthPixels;
        // For example, a 1080 px width gives 216 px. Here the padding goes into the camera update
        // instead of onto the map, and it is not converted from dp.
        int padding = (int) (width * 0.20);
        com.mapbox.mapboxsdk.camera.a cu = b.a(bounds, padding, size, padding, buttonSize);
        map.a(cu, 700, null);
    }

    public MarkerOptions addBitmapMarker(MarkerOptions options, Bitmap icon) {
        // register the icon image under the marker's title once
        if (getMap() != null && getMap().m() != null && getMap().m().a(options.title) == null)
            getMap().m().a(options.title, icon);
        m_2 markerOptions = new m_2();
        markerOptions.a(new LatLng(options.latitude, options.longitude));
        // The anchor string is passed through exactly as given; AnimatedMarker supplies "center".
        markerOptions.a(options.anchor);
        markerOptions.a(1f);
        markerOptions.b(options.title);

        // markerManager must still be set; after release() this line throws. Any tag the caller
        // set is replaced.
        options.setTag(markerManager.a(markerOptions));
        return options;
    }

    public MarkerOptions addResourceMarker(MarkerOptions options, int icon) {
        // The resource is decoded only when no image is stored under the title yet.
        if (getMap() != null && getMap().m() != null && getMap().m().a(options.title) == null)
            getMap().m().a(options.title, BitmapFactory.decodeResource(resources, icon));
        m_2 markerOptions = new m_2();
        markerOptions.a(new LatLng(options.latitude, options.longitude));
        markerOptions.a(options.anchor);
        markerOptions.a(1f);
        markerOptions.b(options.title);

        options.setTag(markerManager.a(markerOptions));
        return options;
    }

    public int dpToPx(int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, resources.getDisplayMetrics());
    }

    /**
     * Unlike the Google helper, setup performs no location permission check and registers no
     * listeners.
     */
    public void setup(final double lat, final double lng) {
        getMap().n().n(false);
        getMap().n().r(false);
        getMap().n().b(false);
        getMap().n().l(false);
        getMap().b(8.0);
        getMap().a(18.0);

        // saved location, or a default one when none is stored
        double latitude, longitude;
        // Both stored values must be numeric; a null longitude or a non-numeric string makes
        // parseDouble throw.
        if (App.getInstance().preferences.getLatitude() != null) {
            latitude = Double.parseDouble(App.getInstance().preferences.getLatitude());
            longitude = Double.parseDouble(App.getInstance().preferences.getLongitude());
        } else {
            latitude = 38.251732;
            longitude = 48.297342;
        }

        // A latitude of exactly 0 selects the saved or default position, and lng is then ignored.
        // Padding of 160 dp top and bottom travels with the target.
        if (lat == 0) {
            getMap().b(b.a(new LatLng(latitude, longitude), 0, dpToPx(160), 0, dpToPx(160)));
        } else
            getMap().b(b.a(new LatLng(lat, lng), 0, dpToPx(160), 0, dpToPx(160)));

        getMap().a(b.c(17.0), 300, null);


    }

    public void setLocationEnabled(boolean locationEnabled) {
        if (map != null) map.n().a(locationEnabled);
    }

    public void setPadding(int right, int top, int left, int bottom) {
        // Padding is applied as a camera update here, after dp conversion, not set directly on the
        // map.
        getMap().b(b.a(dpToPx(right), dpToPx(top), dpToPx(left), dpToPx(bottom)));
    }

    public void scrollBy(int x, int y) {
        getMap().b(new CameraOffsetUpdate(x, y), 300, null);
    }

    public void clearMap() {
        List markersToClear = new ArrayList<>();
        d_2 markers = markerManager.b();
        for (int i = 0; i < markers.c(); i++) {
            markersToClear.add(markers.c(i));
        }


        // Every marker is collected first and then removed in a single call.
        markerManager.a(markersToClear);
    }

    public void moveCamera(LatLng latLng) {
        getMap().b(b.a(latLng));
        getMap().a(b.c(17.0), 300, null);
    }

    public void removeMarker(j_2 marker) {
        // Does nothing for a null marker or after release() has cleared markerManager.
        if (marker != null && markerManager != null)
            markerManager.a(marker);
    }


    // moves the camera target by a screen offset from the padded center
    static final class CameraOffsetUpdate implements com.mapbox.mapboxsdk.camera.a {
        private float offsetX;
        private float offsetY;

        CameraOffsetUpdate(float x, float y) {
            this.offsetX = x;
            this.offsetY = y;
        }

        @Override
        public CameraPosition a(l_2 mapboxMap) {
            b0 uiSettings = mapboxMap.n();
            v proj = mapboxMap.l();
            float containerWidth = uiSettings.q();
            float containerHeight = uiSettings.k();
            CameraPosition cameraPosition = mapboxMap.b();
            double[] padding = cameraPosition.padding;
            LatLng latLng = proj.a(new PointF(((containerWidth - (float) padding[0] + (float) padding[1]) / 2) + offsetX, ((containerHeight + (float) padding[1] - (float) padding[3]) / 2) + offsetY));
            CameraPosition.b builder = new CameraPosition.b();
            builder.a(latLng);
            // Zoom, tilt and bearing are copied from the current position so that only the target
            // changes.
            builder.c(cameraPosition.zoom);
            builder.b(cameraPosition.tilt);
            builder.a(cameraPosition.bearing);
            return builder.a();
        }

        @Override
        public boolean equals(Object o) {
            // Uses Float.compare, so NaN offsets count as equal and 0.0 differs from -0.0.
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
            // Both zeros hash to 0. This stays consistent with equals because objects that are
            // equal still produce the same hash.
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
