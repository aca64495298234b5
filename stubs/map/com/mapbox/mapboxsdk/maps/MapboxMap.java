// Stand-in for the Mapbox Maps SDK's MapboxMap: no renderer; keeps camera, style and listeners in memory and calls them on the main thread.
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera changes only through moveCamera, animateCamera and easeCamera; unlike Mapbox, no
 * touch gesture ever moves it.
 */
public final class MapboxMap {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings;
    private final Projection projection = new Projection(this);
    private final LocationComponent locationComponent = new LocationComponent();
    private final List<OnCameraMoveStartedListener> moveStartedListeners = new ArrayList<>();
    private final List<OnCameraMoveListener> moveListeners = new ArrayList<>();
    private final List<OnCameraMoveCanceledListener> moveCanceledListeners = new ArrayList<>();
    private final List<OnCameraIdleListener> idleListeners = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder()
            .target(new LatLng(0, 0)).zoom(0).tilt(0).bearing(0).padding(new double[4]).build();
    private double minZoom = 0;
    private double maxZoom = 25.5;
    private Style style;
    private boolean idle = true;
    private Runnable transitionEnd;
    private CancelableCallback transitionCallback;

    MapboxMap(MapView mapView) {
        uiSettings = new UiSettings(mapView);
    }

    void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setStyle(Style.Builder builder, final Style.OnStyleLoaded callback) {
        final Style loaded = new Style(builder);
        style = null;
        handler.post(() -> {
            style = loaded;
            if (callback != null) callback.onStyleLoaded(loaded);
        });
    }

    public Style getStyle() {
        return style;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public final void moveCamera(CameraUpdate update) {
        CameraPosition position = update.getCameraPosition(this);
        cancelTransitions();
        cameraMoveStarted();
        apply(position);
        cameraIdle();
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, 300, null);
    }

    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        transition(update, durationMs, callback);
    }

    public final void easeCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        transition(update, durationMs, callback);
    }

    public void cancelTransitions() {
        if (transitionEnd == null) return;
        handler.removeCallbacks(transitionEnd);
        final CancelableCallback callback = transitionCallback;
        transitionEnd = null;
        transitionCallback = null;
        for (OnCameraMoveCanceledListener listener : new ArrayList<>(moveCanceledListeners))
            listener.onCameraMoveCanceled();
        cameraIdle();
        if (callback != null) handler.post(callback::onCancel);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void addOnCameraMoveCancelListener(OnCameraMoveCanceledListener listener) {
        moveCanceledListeners.add(listener);
    }

    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListeners.add(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListeners.add(listener);
    }

    private void transition(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        CameraPosition position = update.getCameraPosition(this);
        cancelTransitions();
        cameraMoveStarted();
        // The camera jumps to the target at once and onCameraMove fires a single time, where
        // Mapbox steps the camera over durationMs; only the idle event and onFinish wait for the
        // delay.
        apply(position);
        transitionCallback = callback;
        transitionEnd = () -> {
            transitionEnd = null;
            transitionCallback = null;
            cameraIdle();
            if (callback != null) callback.onFinish();
        };
        handler.postDelayed(transitionEnd, durationMs);
    }

    private void apply(CameraPosition position) {
        CameraPosition current = cameraPosition;
        double zoom = position.zoom >= 0 ? position.zoom : current.zoom;
        cameraPosition = new CameraPosition.Builder()
                .target(position.target != null ? position.target : current.target)
                .zoom(Math.max(minZoom, Math.min(maxZoom, zoom)))
                .tilt(position.tilt >= 0 ? position.tilt : current.tilt)
                .bearing(position.bearing >= 0 ? position.bearing : current.bearing)
                .padding(position.padding != null ? position.padding : current.padding)
                .build();
        for (OnCameraMoveListener listener : new ArrayList<>(moveListeners)) listener.onCameraMove();
    }

    private void cameraMoveStarted() {
        if (!idle) return;
        idle = false;
        for (OnCameraMoveStartedListener listener : new ArrayList<>(moveStartedListeners))
            listener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }

    private void cameraIdle() {
        if (idle) return;
        idle = true;
        for (OnCameraIdleListener listener : new ArrayList<>(idleListeners)) listener.onCameraIdle();
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_API_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 2;
        int REASON_API_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }
}
