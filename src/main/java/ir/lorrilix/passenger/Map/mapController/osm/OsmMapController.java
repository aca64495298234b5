/*
 * Hosts a Mapbox MapView and connects it to the hosting activity. onViewCreated binds the view and
 * requests the map asynchronously. onMapReady loads the style, and only then creates the symbol
 * manager, the camera helper and the location component, and asks the presenter to show loading
 * and retry. Activity lifecycle events are forwarded to the MapView, and camera events are turned
 * into presenter calls. Most public methods delegate to the camera helper, so they do nothing, or
 * return null, until the style has loaded and after onDestroyView.
 */
package ir.lorrilix.passenger.Map.mapController.osm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;

import common.device.android.support.location.LocationAccess;

import app.lib.core.ui.controller.BaseMapController;
import h.a.a.c.camera.OsmMapCameraHelper;
import h.a.a.c.marker.LatLngPoint;
import h.a.a.c.marker.MarkerOptions;
import app.repo.TravelStateView;

import ir.lorrilix.passenger.activities.PermissionActivity;
import ir.lorrilix.passenger.application.App;
import ir.qteam.easytaxi.passenger.R;

import java.util.List;

/**
 * Map controller backed by a Mapbox map view; forwards map and camera events to the camera helper and the presenter.
 */
public class OsmMapController<A extends PermissionActivity> extends BaseMapController<A> implements MapboxMap.OnCameraIdleListener,
        MapboxMap.OnCameraMoveStartedListener, MapboxMap.OnCameraMoveListener, MapboxMap.OnCameraMoveCanceledListener, OnMapReadyCallback {
    /**
     * Created only when the style has loaded, and dropped in onDestroyView. MainMapController's
     * marker animations read it through getSymbolManager, so it is null outside that window.
     */
    private SymbolManager symbolManager;
    @BindView(R.id.map)
    MapView map_view;

    /**
     * Camera helper built in onStyleLoaded. The delegating methods check it for null, so they are
     * no-ops while the map is not ready.
     */
    private OsmMapCameraHelper mapDelegate;
    private View view;
    LocationComponent mapCamera;
    /**
     * Style URI that onMapReady passes to the builder. The no-argument constructor leaves it
     * unset.
     */
    private String mapStyle;

    public OsmMapController(double centerLatitude, double centerLongitude, String style) {
        super(centerLatitude, centerLongitude);
        this.mapStyle = style;
    }

    public OsmMapController() {
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        try {
            if (mapboxMap != null) {
                // The style is loaded from mapStyle. The symbol manager, the camera helper and the
                // location component are created only in the loaded callback, because each of them
                // uses the loaded Style.
                Style.Builder builder = new Style.Builder();
                builder.fromUri(mapStyle);
                mapboxMap.setStyle(builder, new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(Style style) {

                        mapDelegate = new OsmMapCameraHelper(OsmMapController.this, createSymbolManager(mapboxMap, style), mapboxMap, getResources(), centerLatitude, centerLongitude);
                        enableLocationComponent(mapboxMap);
                        if (getPresenter() != null) {
                            // The presenter is told to show loading and then to retry, once per
                            // style load.
                            getPresenter().showLoading();
                        }
                        if (getPresenter() != null)
                            getPresenter().onRetry();
                    }
                });
            }
            // Runs as soon as the setStyle request has been made, and also when mapboxMap is null.
            // The presenter's error state is therefore requested unless the controller is already
            // destroyed.
            ensureMapReady();
        } catch (Exception e) {
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(R.layout.map_box_view, parent, false);
        return view;
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        // Nulling map_view makes the lifecycle forwarders below skip the destroyed view. Releasing
        // and nulling the helper turns the delegating methods into no-ops and makes isMapReady
        // return false.
        if (map_view != null) {
            map_view.onDestroy();
            map_view = null;
        }
        if (mapDelegate != null) {
            mapDelegate.release();
        }
        mapDelegate = null;
        symbolManager = null;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        try {
            // Binding fills map_view from R.id.map. getMapAsync then calls onMapReady on this
            // controller when the map is available, and is requested only while an activity is
            // attached.
            setUnbinder(ButterKnife.bind(this, view));

            try {
                map_view.onCreate((Bundle) null);
            } catch (Exception e) {
            }

            if (getActivity() != null) {
                map_view.onCreate((Bundle) null);
                map_view.getMapAsync(this);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);

        // Each lifecycle forward is guarded because map_view is null before binding and after
        // onDestroyView.
        if (map_view != null)
            map_view.onStart();

    }

    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        if (map_view != null)
            map_view.onResume();
    }

    @Override
    protected void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);

        if (map_view != null)
            map_view.onPause();
    }

    @Override
    protected void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);

        if (map_view != null)
            map_view.onStop();
    }

    /**
     * Camera events map onto the presenter as follows: movement reports travel start, idle reports
     * travel end, and the start of a move hides loading.
     */
    @Override
    public void onCameraMove() {
        if (getPresenter() != null) {
            getPresenter().onTravelStart();
        }
    }


    @Override
    public void onCameraIdle() {
        if (getPresenter() != null) {
            getPresenter().onTravelEnd();
        }
    }

    @Override
    public void reset() {
        if (mapDelegate != null)
            mapDelegate.registerListeners();
    }

    @Override
    public void requestPermissions() {
        if (getActivity() != null) {
            ((PermissionActivity) getActivity()).requestPermissions();
        }
    }

    @Override
    public void onCameraMoveCanceled() {
    }

    /**
     * Lets the presenter show its error state unless this controller is destroyed.
     */
    public void ensureMapReady() {
        if (isDestroyed())
            return;
        if (getPresenter() != null) {

            getPresenter().showError();
        }
    }

    @Override
    public void refreshMap() {
        if (mapDelegate != null)
            mapDelegate.stop();
    }

    public void enableLocationComponent(MapboxMap mapboxMap) {
        try {
            // The location component is activated only when LocationAccess reports that location
            // is available. Otherwise mapCamera stays unset.
            if (LocationAccess.isAvailable(App.getInstance())) {
                mapCamera = mapboxMap.getLocationComponent();
                mapCamera.activateLocationComponent(
                        LocationComponentActivationOptions.builder(getActivity(), mapboxMap.getStyle())
                                .build());
                mapCamera.setLocationComponentEnabled(true);
                mapCamera.setRenderMode(4);
            }
        } catch (Exception e) {
        }
    }

    public boolean isMapReady() {
        // The map counts as ready only once the style has loaded and the helper still holds a map.
        return mapDelegate != null && mapDelegate.getMap() != null;
    }

    public float getMapZoom() {
        // Falls back to zoom 17 when no helper exists, for example before the style loads.
        if (getMapDelegate() != null)
            return mapDelegate.getZoom();
        else
            return 17.0f;
    }

    @Override
    public void onCameraMoveStarted(int i) {
        if (getPresenter() != null) {

            getPresenter().hideLoading();
        }
    }

    private SymbolManager createSymbolManager(MapboxMap mapboxMap, Style style) {
        symbolManager = new SymbolManager(map_view, mapboxMap, style);
        // Allowing overlap and ignoring placement keeps every symbol drawn even where icons
        // collide, so markers that are close together do not hide each other.
        symbolManager.setIconAllowOverlap(true);
        symbolManager.setIconIgnorePlacement(true);
        return symbolManager;
    }

    public OsmMapCameraHelper getMapDelegate() {
        return mapDelegate;
    }

    /**
     * The presenter is the hosting activity cast to TravelStateView. It is null when no activity
     * is attached, and the cast throws if the activity does not implement that interface.
     */
    public TravelStateView getPresenter() {
        return (TravelStateView) getActivity();
    }

    public void animateTo(LatLngPoint latLngPoint) {
        if (mapDelegate != null)
            mapDelegate.moveCamera(new LatLng(latLngPoint.latitude, latLngPoint.longitude));
    }

    public void clear() {
        if (mapDelegate != null)
            mapDelegate.clearMap();
    }

    public LatLngPoint getCameraPosition() {
        if (mapDelegate != null)
            return mapDelegate.getCameraPosition();
        return null;
    }

    public void animateTo(LatLngPoint point, int zoom) {
        if (mapDelegate != null)
            mapDelegate.animateTo(new LatLng(point.latitude, point.longitude), zoom);
    }

    public void fitBounds(List<LatLngPoint> list, int padding, int zoom) {
        if (mapDelegate != null)
            mapDelegate.fitBounds(list, padding, zoom);
    }

    /**
     * Returns the same options object once the helper has added the marker, or null when the map
     * is not ready, so callers can tell whether anything was drawn.
     */
    public MarkerOptions addMarker(MarkerOptions mOptions, Bitmap icon) {
        if (mapDelegate != null) {
            mapDelegate.addBitmapMarker(mOptions, icon);
            return mOptions;
        } else
            return null;
    }


    public MarkerOptions addMarker(MarkerOptions mOptions, int resId) {
        if (mapDelegate != null) {
            mapDelegate.addResourceMarker(mOptions, resId);
            return mOptions;
        } else
            return null;
    }

    public void setPadding(int x, int y, int w, int h) {
        if (mapDelegate != null)
            mapDelegate.setPadding(x, y, w, h);
    }

    public void removeMarker(Object mMarker) {
        // mMarker has to be a Symbol, because any other type makes this cast throw.
        if (mapDelegate != null)
            mapDelegate.removeMarker((Symbol) mMarker);
    }

    public void enableMapGps(boolean isMyLocation) {
        if (mapDelegate != null)
            mapDelegate.setLocationEnabled(isMyLocation);
    }

    public void scrollBy(int x, int y) {
        if (mapDelegate != null)
            mapDelegate.scrollBy(x, y);
    }

    public SymbolManager getSymbolManager() {
        return symbolManager;
    }
}
