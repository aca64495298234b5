/*
 * Hosts a Google MapView inside a controller, forwards the host activity's lifecycle to it and
 * exposes map operations through GoogleMapCameraHelper. onAttach binds the view, creates the
 * MapView and requests the map asynchronously. onMapReady builds the helper, and the camera
 * callbacks report travel start, travel end and loading state to the activity, cast as
 * TravelStateView. onDestroyView destroys the MapView and releases the helper.
 */
package ir.lorrilix.passenger.Map.mapController.google;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import h.a.a.c.camera.GoogleMapCameraHelper;
import h.a.a.c.marker.LatLngPoint;
import h.a.a.c.marker.MarkerOptions;
import app.repo.TravelStateView;
import app.lib.core.ui.controller.BaseMapController;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import ir.lorrilix.passenger.activities.PermissionActivity;
import ir.lorrilix.passenger.application.App;
import ir.qteam.easytaxi.passenger.R;

import java.util.List;

/**
 * mapDelegate stays null until onMapReady receives a non-null map, and is null again after onDestroyView.
 * Every map call checks it first and does nothing, returns null or returns a default.
 */
public class GoogleMapController<A extends PermissionActivity>
        extends BaseMapController<A>
        implements
        OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnMapLoadedCallback {

    private View rootView;

    /**
     * Set by ButterKnife in onAttach and cleared by unbind or onDestroyView, so every use checks
     * it for null.
     */
    @BindView(R.id.map)
    MapView map_view;
    private GoogleMapCameraHelper mapDelegate;


    public GoogleMapController() {

    }

    public GoogleMapController(double latitude, double longitude) {
        super(latitude, longitude);
    }

    /**
     * Shows an error only when not destroyed and a presenter is attached.
     */
    public void ensureMapReady() {
        if (!isDestroyed() && getPresenter() != null)
            getPresenter().showError();
    }

    public GoogleMapCameraHelper getMapDelegate() {
        return mapDelegate;
    }

    /**
     * Returns null when no activity is attached; throws ClassCastException if the activity does
     * not implement TravelStateView.
     */
    public TravelStateView getPresenter() {
        return (TravelStateView) getActivity();
    }

    @Override
    public void animateTo(LatLngPoint cameraCenter) {
        // Moves the camera without animation and keeps the current zoom.
        if (mapDelegate != null) mapDelegate.moveCamera(new LatLng(cameraCenter.latitude, cameraCenter.longitude));
    }

    @Override
    public void animateTo(LatLngPoint cameraCenter, int zoom) {
        if (mapDelegate != null) mapDelegate.animateTo(new LatLng(cameraCenter.latitude,
                cameraCenter.longitude), zoom);
    }

    /**
     * Returns the same options object on success and null when the map is not ready, so callers
     * can test the result for null.
     */
    @Override
    public MarkerOptions addMarker(MarkerOptions markerOptions, int drawable) {
        if (mapDelegate != null) mapDelegate.addResourceMarker(markerOptions, drawable);
        else return null;
        return markerOptions;
    }

    @Override
    public MarkerOptions addMarker(MarkerOptions markerOptions, Bitmap bitmap) {
        if (mapDelegate != null) mapDelegate.addBitmapMarker(markerOptions, bitmap);
        else return null;
        return markerOptions;
    }

    @Override
    public void removeMarker(Object marker) {
        if (mapDelegate != null) mapDelegate.removeMarker((Marker) marker);
    }

    @Override
    public LatLngPoint getCameraPosition() {
        // Dereferences mapDelegate directly, so call this only after isMapReady returns true.
        return mapDelegate.getCameraPosition();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (mapDelegate != null) mapDelegate.setPadding(left, top, right, bottom);
    }

    @Override
    public float getMapZoom() {
        // 17 is returned while no map exists, so callers always receive a usable zoom level.
        float mapZoom = 17f;
        if (mapDelegate != null) mapZoom = mapDelegate.getZoom();

        return mapZoom;
    }

    @Override
    public boolean isMapReady() {
        // Both the helper and the map it wraps must exist.
        return mapDelegate != null && mapDelegate.getMap() != null;
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mapDelegate != null) mapDelegate.scrollBy(x, y);
    }

    @Override
    public void clear() {
        if (mapDelegate != null) mapDelegate.clearMap();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the caller attaches the returned view.
        rootView = inflater.inflate(R.layout.google_map_view, container, false);
        return rootView;
    }

    @Override
    protected void onDestroyView(View view) {
        // After this method, mapDelegate is null and every later map call becomes a no-op until a
        // new view attaches.
        super.onDestroyView(view);
        if (map_view != null) {
            map_view.onDestroy();
            map_view = null;
        }

        if (mapDelegate != null) mapDelegate.release();
        mapDelegate = null;
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);

        try {
            // Binding must come first because map_view is null until then; the stored unbinder
            // lets the base class clear the binding.
            setUnbinder(ButterKnife.bind(this, view));
            try {
                // A failure in this call is ignored on its own so setup still reaches the activity
                // check.
                map_view.onCreate((Bundle) null);
            } catch (Exception ignored) {

            }
            if (getActivity() != null) {
                map_view.onCreate((Bundle) null);
                // The Maps SDK is initialized before getMapAsync, which later delivers the map to
                // onMapReady.
                MapsInitializer.initialize(getActivity());
                map_view.getMapAsync(this);
                // onResume runs only while the tracked activity is resumed; otherwise setup stops after
                // the map has been requested.
                if (!App.getInstance().getActivityTracker().isActivityResumed()) return;
                map_view.onResume();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Forwards activity pauses to the MapView only while the view is still bound.
     */
    @Override
    protected void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        try {
            if (map_view != null) {
                map_view.onPause();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Forwards activity resumes to the MapView only while the view is still bound.
     */
    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if (map_view != null) {
            map_view.onResume();
        }
    }

    /**
     * Forwards activity starts to the MapView only while the view is still bound.
     */
    @Override
    protected void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        try {
            if (map_view != null) {
                map_view.onStart();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Forwards activity stops to the MapView only while the view is still bound.
     */
    @Override
    protected void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        if (map_view != null) {
            map_view.onStop();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        if (map != null) {
            // The helper receives the center coordinates held by the base controller, which the
            // two-argument constructor supplies.
            mapDelegate = new GoogleMapCameraHelper(this, map, getResources(), centerLatitude, centerLongitude);
            if (getPresenter() != null) getPresenter().showLoading();
        }
        // ensureMapReady runs whether or not a map arrived, so showError follows showLoading
        // whenever the controller is live and has a presenter.
        ensureMapReady();
    }


    @Override
    public void onCameraMoveCanceled() {
    }

    @Override
    public void onCameraMove() {
        // Fires on every camera move frame, so onTravelStart can be called many times during one
        // gesture.
        if (getPresenter() != null) getPresenter().onTravelStart();
    }

    @Override
    public void onCameraIdle() {
        // Ends the travel state begun in onCameraMove once the camera stops.
        if (getPresenter() != null) getPresenter().onTravelEnd();
    }

    @Override
    public void reset() {
        // Re-registers the helper's listeners; it does nothing before the map is ready.
        if (mapDelegate != null) mapDelegate.registerListeners();
    }

    @Override
    public void requestPermissions() {
        // Casts the activity to PermissionActivity, which the type bound on A requires.
        if (getActivity() != null) ((PermissionActivity) getActivity()).requestPermissions();
    }

    @Override
    public void onMapLoaded() {
        if (getPresenter() != null) {
            // Once map tiles have loaded, the presenter is asked to retry.
            getPresenter().onRetry();
        }
    }

    @Override
    public void onCameraMoveStarted(int gesture) {
        // Loading is hidden as soon as the camera starts moving, for any cause.
        if (getPresenter() != null) getPresenter().hideLoading();
    }

    @Override
    public void refreshMap() {
        // Stops the helper without releasing it; onDestroyView performs the release.
        if (mapDelegate != null) mapDelegate.stop();
    }

    @Override
    public void enableMapGps(boolean active) {
        // Switches the map's location layer on or off, only once the map exists.
        if (mapDelegate != null) mapDelegate.setLocationEnabled(active);
    }

    @Override
    public void fitBounds(List<LatLngPoint> vectors, int width, int height) {
        if (mapDelegate != null) {
            // Fits the camera to the given points using the supplied width and height.
            mapDelegate.fitBounds(vectors, width, height);
        }
    }
}
