package h.a.a.c.camera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;

import com.google.android.gms.maps.b;
import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.d_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.e_2;

import app.repo.TravelMapView;
import h.a.a.c.marker.LatLngPoint;
import h.a.a.c.marker.MarkerOptions;

import ir.lorrilix.passenger.Map.mapController.google.GoogleMapController;
import ir.lorrilix.passenger.application.App;
import ir.qteam.easytaxi.passenger.R;

import java.util.List;

/**
 * The constructor runs setup immediately. The controller must be a GoogleMapController
 * implementing all five listener types cast in registerListeners, or a ClassCastException is
 * thrown.
 */
public class GoogleMapCameraHelper {
    c_2 map;
    Resources resources;
    TravelMapView controller;

    public GoogleMapCameraHelper(TravelMapView controller, c_2 map, Resources resources, double lat, double lng) {
        this.map = map;
        this.resources = resources;
        this.controller = controller;
        setup(lat, lng);
    }

    public void animateTo(LatLng latLng, int zoom) {
        // Does nothing once release() has cleared map.
        if (map != null) {
            d_2.a(((GoogleMapController) controller).getMapContext());
            map.b(b.a(latLng));
            map.a(b.a(zoom));
        }
    }

    public c_2 getMap() {
        return map;
    }

    /**
     * Throws after release(); unlike getZoom it has no fallback.
     */
    public LatLngPoint getCameraPosition() {
        return new LatLngPoint(map.b().b.b, map.b().b.c);
    }

    public float getZoom() {
        if (getMap() != null)
            return getMap().b().c;
        else
            return 17f;
    }

    public void release() {
        map = null;
        resources = null;
        controller = null;
    }

    public void registerListeners() {
        getMap().a((c_2.f_2) (GoogleMapController) controller);
        getMap().a((c_2.b) (GoogleMapController) controller);
        getMap().a((c_2.e_2) (GoogleMapController) controller);
        getMap().a((c_2.d_2) (GoogleMapController) controller);
        getMap().a((c_2.c_3) (GoogleMapController) controller);
    }


    public void stop() {
        getMap().d();
    }

    public void fitBounds(List<LatLngPoint> points, int size, int buttonSize) {
        LatLngBounds.a builder = new LatLngBounds.a();
        for (LatLngPoint point : points) {
            // Null points are skipped rather than failing the whole fit.
            if (point != null)
                builder.a(new LatLng(point.latitude, point.longitude));
        }
        LatLngBounds bounds = builder.a();

        int width = resources.getDisplayMetrics().widthPixels;
        int height = resources.getDisplayMetrics().heightPixels;
        // For example, a 1080 px wide screen gives 216 px on each side. Unlike setPadding, none of
        // these values are converted from dp.
        int padding = (int) (width * 0.20);
        getMap().a(padding, size, padding, buttonSize);
        com.google.android.gms.maps.a cu = b.a(bounds, width, height, 0);
        map.a(cu, 700, null);
    }

    public MarkerOptions addBitmapMarker(MarkerOptions options, Bitmap icon) {

        e_2 markerOptions = new e_2();
        markerOptions.a(new LatLng(options.latitude, options.longitude));
        markerOptions.a(com.google.android.gms.maps.model.b.a(icon));

        // A rotation of 0 is never passed, so the marker keeps its unrotated icon.
        if (options.rotation != 0)
            markerOptions.a(options.rotation);

        if (options.anchor.equalsIgnoreCase("center"))
            markerOptions.a(0.5f, 0.5f);
        // Replaces any tag the caller set with the value returned for the added marker.
        options.setTag(getMap().a(markerOptions));

        return options;
    }

    public MarkerOptions addResourceMarker(MarkerOptions options, int icon) {
        e_2 markerOptions = new e_2();
        markerOptions.a(new LatLng(options.latitude, options.longitude));
        markerOptions.a(com.google.android.gms.maps.model.b.a(icon));
        if (options.rotation != 0)
            markerOptions.a(options.rotation);
        if(options.anchor.equalsIgnoreCase("center"))
            markerOptions.a(0.5f, 0.5f);
        // Same tag replacement as addBitmapMarker; the caller's tag is lost.
        options.setTag(getMap().a(markerOptions));
        return options;
    }

    /**
     * The input is in dp despite the parameter name. For example, 160 at density 2.0 gives 320;
     * the cast truncates fractions.
     */
    public int dpToPx(int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, resources.getDisplayMetrics());
    }

    public void setup(final double lat, final double lng) {
        // If neither fine nor coarse location is granted, a permission request is made and the
        // call in the else branch is skipped.
        if (d.h.e.b.a(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && d.h.e.b.a(App.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            controller.requestLocationPermission();
        } else
            getMap().a(true);
        getMap().c().b(false);
        getMap().c().c(false);
        getMap().c().d(false);
        getMap().b(8.0f);
        getMap().a(18.0f);


        try {
            getMap().a(com.google.android.gms.maps.model.c_2.a(App.getInstance(), R.raw.style));
        } catch (Resources.NotFoundException e) {
            // keep the default map style
        }
        // There is no guard flag here, unlike the Mapbox helper, so each call repeats all five
        // registrations.
        registerListeners();

        getMap().a(0, dpToPx(160), 0, dpToPx(160));

        // saved location, or a default one when none is stored
        double latitude = 38.251732;
        double longitude = 48.297342;
        if (App.getInstance().preferences.getLatitude() != null) {
            // Both stored values must be numeric. A null longitude or a non-numeric string makes
            // parseDouble throw.
            latitude = Double.parseDouble(App.getInstance().preferences.getLatitude());
            longitude = Double.parseDouble(App.getInstance().preferences.getLongitude());
        }
        // A latitude of exactly 0 selects the saved or default position, and lng is then ignored.
        if (lat == 0) {
            getMap().b(b.a(new LatLng(latitude, longitude)));
        } else
            getMap().b(b.a(new LatLng(lat, lng)));
        getMap().a(b.a(17f), 300, null);
        getMap().a(new c_2.g_2() {

            @Override
            public boolean s() {
                return true;
            }
        });

        getMap().b(true);

    }

    public void setLocationEnabled(boolean locationEnabled) {
        if (map != null)
            map.c().a(locationEnabled);
    }

    public void setPadding(int right, int top, int left, int bottom) {
        map.a(dpToPx(right), dpToPx(top), dpToPx(left), dpToPx(bottom));

    }

    public void scrollBy(int x, int y) {
        map.a(b.a(x, y), 350, new c_2.a() {
            @Override
            public void k() {

            }

            @Override
            public void f() {

            }
        });

    }

    public void clearMap() {
        map.a();
    }

    public void moveCamera(LatLng latLng) {
        getMap().b(b.a(latLng));
        getMap().a(b.a(17f), 300, null);
    }

    public void removeMarker(com.google.android.gms.maps.model.d_2 marker) {
        if (marker != null)
            marker.a();
    }
}
