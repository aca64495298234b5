/*
 * Wraps a Google map to set it up, move its camera, fit a set of points on screen and add or
 * remove markers built from the shared MarkerOptions type. The constructor stores the map,
 * resources and controller, then runs setup right away. setup sets the UI options, zoom range,
 * style, listeners, padding and start position. The controller is cast to GoogleMapController and
 * to the map's listener interfaces, so it must implement them. After release clears the
 * references, only animateTo, getZoom and setLocationEnabled check for a missing map.
 */
package h.a.a.c.camera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.repo.TravelMapView;
import h.a.a.c.marker.LatLngPoint;
import h.a.a.c.marker.MarkerOptions;

import ir.lorrilix.passenger.Map.mapController.google.GoogleMapController;
import ir.lorrilix.passenger.application.App;
import ir.qteam.easytaxi.passenger.R;

import java.util.List;

public class GoogleMapCameraHelper {
    GoogleMap map;
    Resources resources;
    TravelMapView controller;

    public GoogleMapCameraHelper(TravelMapView controller, GoogleMap map, Resources resources, double lat, double lng) {
        this.map = map;
        this.resources = resources;
        this.controller = controller;
        setup(lat, lng);
    }

    public void animateTo(LatLng latLng, int zoom) {
        if (map != null) {
            // CameraUpdateFactory needs the maps library initialized, so it is initialized from
            // the controller's context first. The camera then jumps to the target and only the
            // zoom is animated.
            MapsInitializer.initialize(((GoogleMapController) controller).getMapContext());
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    public GoogleMap getMap() {
        return map;
    }

    public LatLngPoint getCameraPosition() {
        return new LatLngPoint(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude);
    }

    public float getZoom() {
        // Returns 17 once the map has been released, which is the same level setup zooms to.
        if (getMap() != null)
            return getMap().getCameraPosition().zoom;
        else
            return 17f;
    }

    public void release() {
        map = null;
        resources = null;
        controller = null;
    }

    public void registerListeners() {
        // Each setter replaces any earlier listener, so calling this twice does not register the
        // controller twice.
        getMap().setOnCameraIdleListener((GoogleMap.OnCameraIdleListener) (GoogleMapController) controller);
        getMap().setOnMapLoadedCallback((GoogleMap.OnMapLoadedCallback) (GoogleMapController) controller);
        getMap().setOnCameraMoveStartedListener((GoogleMap.OnCameraMoveStartedListener) (GoogleMapController) controller);
        getMap().setOnCameraMoveListener((GoogleMap.OnCameraMoveListener) (GoogleMapController) controller);
        getMap().setOnCameraMoveCanceledListener((GoogleMap.OnCameraMoveCanceledListener) (GoogleMapController) controller);
    }


    public void stop() {
        getMap().stopAnimation();
    }

    public void fitBounds(List<LatLngPoint> points, int size, int buttonSize) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Null entries are skipped, so at least one non-null point is needed for the builder to
        // produce bounds.
        for (LatLngPoint point : points) {
            if (point != null)
                builder.include(new LatLng(point.latitude, point.longitude));
        }
        LatLngBounds bounds = builder.build();

        int width = resources.getDisplayMetrics().widthPixels;
        int height = resources.getDisplayMetrics().heightPixels;
        // Side padding is a fifth of the screen width, so 1080 px gives 216 px each side. Top
        // padding is size and bottom padding is buttonSize. The bounds are then fitted to the full
        // screen size with no extra margin, animated over 700 ms.
        int padding = (int) (width * 0.20);
        getMap().setPadding(padding, size, padding, buttonSize);
        com.google.android.gms.maps.CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, 0);
        map.animateCamera(cu, 700, null);
    }

    public MarkerOptions addBitmapMarker(MarkerOptions options, Bitmap icon) {

        com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
        markerOptions.position(new LatLng(options.latitude, options.longitude));
        markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon));

        if (options.rotation != 0)
            markerOptions.rotation(options.rotation);

        // Only "center", in any letter case, changes the anchor; any other value keeps the
        // library's default. Rotation is applied only when it is nonzero.
        if (options.anchor.equalsIgnoreCase("center"))
            markerOptions.anchor(0.5f, 0.5f);
        // The native Marker is stored as the tag so that removeMarker can later remove it.
        options.setTag(getMap().addMarker(markerOptions));

        return options;
    }

    public MarkerOptions addResourceMarker(MarkerOptions options, int icon) {
        com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
        markerOptions.position(new LatLng(options.latitude, options.longitude));
        markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(icon));
        if (options.rotation != 0)
            markerOptions.rotation(options.rotation);
        if(options.anchor.equalsIgnoreCase("center"))
            markerOptions.anchor(0.5f, 0.5f);
        options.setTag(getMap().addMarker(markerOptions));
        return options;
    }

    /**
     * Converts a density-independent value to whole pixels by truncating: 160 gives 320 at density
     * 2.0 and 420 at density 2.625.
     */
    public int dpToPx(int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, resources.getDisplayMetrics());
    }

    public void setup(final double lat, final double lng) {
        // When neither fine nor coarse location is granted, the controller is asked to request
        // permission and the my-location layer stays off. Either one being granted enables the
        // layer.
        if (androidx.core.content.ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ((GoogleMapController) controller).requestPermissions();
        } else
            getMap().setMyLocationEnabled(true);
        getMap().getUiSettings().setCompassEnabled(false);
        getMap().getUiSettings().setMapToolbarEnabled(false);
        getMap().getUiSettings().setMyLocationButtonEnabled(false);
        getMap().setMinZoomPreference(8.0f);
        getMap().setMaxZoomPreference(18.0f);


        try {
            // Only a missing style resource is caught, and it leaves the default look in place.
            getMap().setMapStyle(com.google.android.gms.maps.model.MapStyleOptions.loadRawResourceStyle(App.getInstance(), R.raw.style));
        } catch (Resources.NotFoundException e) {
            // keep the default map style
        }
        registerListeners();

        // Reserves 160 dp at the top and bottom, so camera targets are centered within the band
        // between them.
        getMap().setPadding(0, dpToPx(160), 0, dpToPx(160));

        // saved location, or a default one when none is stored
        double latitude = 38.251732;
        double longitude = 48.297342;
        // Saved coordinates are stored as strings and parsed here. A stored latitude is taken to
        // mean a longitude is stored too.
        if (App.getInstance().preferences.getLatitude() != null) {
            latitude = Double.parseDouble(App.getInstance().preferences.getLatitude());
            longitude = Double.parseDouble(App.getInstance().preferences.getLongitude());
        }
        // A lat of exactly 0 means no start position was passed, so the saved or default point is
        // used; lng is not checked.
        if (lat == 0) {
            getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        } else
            getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
        getMap().animateCamera(CameraUpdateFactory.zoomTo(17f), 300, null);
        // Returning true consumes the click, so the map does not move the camera itself.
        getMap().setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

            @Override
            public boolean onMyLocationButtonClick() {
                return true;
            }
        });

        getMap().setTrafficEnabled(true);

    }

    public void setLocationEnabled(boolean locationEnabled) {
        // Turns every map gesture on or off; the location layer is left as it is.
        if (map != null)
            map.getUiSettings().setAllGesturesEnabled(locationEnabled);
    }

    public void setPadding(int right, int top, int left, int bottom) {
        // The values are in dp and are converted to pixels before being applied.
        map.setPadding(dpToPx(right), dpToPx(top), dpToPx(left), dpToPx(bottom));

    }

    public void scrollBy(int x, int y) {
        // Pans by the given pixel offset over 350 ms; both callbacks do nothing.
        map.animateCamera(CameraUpdateFactory.scrollBy(x, y), 350, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });

    }

    public void clearMap() {
        map.clear();
    }

    public void moveCamera(LatLng latLng) {
        getMap().moveCamera(CameraUpdateFactory.newLatLng(latLng));
        getMap().animateCamera(CameraUpdateFactory.zoomTo(17f), 300, null);
    }

    public void removeMarker(com.google.android.gms.maps.model.Marker marker) {
        if (marker != null)
            marker.remove();
    }
}
