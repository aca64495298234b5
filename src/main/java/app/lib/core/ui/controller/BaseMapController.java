/*
 * Base for Conductor map screens. onCreateView asks the subclass to inflate the view, then calls
 * the onViewCreated hook. Each TravelMapView call that the activities make is forwarded,
 * unchanged, to one abstract map method. So a subclass for a map SDK only implements that abstract
 * set. A ButterKnife binding passed to setUnbinder is held until the controller itself is
 * destroyed, not just its view. The two-argument constructor records the starting centre for the
 * subclass to use.
 */
package app.lib.core.ui.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;

import java.util.List;

import app.repo.TravelMapView;
import butterknife.Unbinder;
import h.a.a.c.marker.LatLngPoint;
import h.a.a.c.marker.MarkerOptions;
import ir.lorrilix.passenger.activities.PermissionActivity;

/**
 * Conductor controller that shows a map. Subclasses drive one map SDK; the TravelMapView calls
 * the activities make are forwarded to the map API below. The map starts at the given centre.
 */
public abstract class BaseMapController<A extends PermissionActivity> extends Controller implements TravelMapView {
    /**
     * The starting centre. It stays 0.0, 0.0 when the no-argument constructor is used, so
     * subclasses built that way must set it themselves.
     */
    protected double centerLatitude;
    protected double centerLongitude;
    private Unbinder unbinder;

    protected BaseMapController() {
    }

    protected BaseMapController(double centerLatitude, double centerLongitude) {
        this.centerLatitude = centerLatitude;
        this.centerLongitude = centerLongitude;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflation comes first, so the onViewCreated hook always receives the finished view
        // before Conductor attaches it.
        View view = inflateView(inflater, container);
        onViewCreated(view);
        return view;
    }

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    protected void onViewCreated(View view) {
    }

    protected void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy. The null check makes a second call a no-op, and
        // clearing the field lets a later setUnbinder start fresh.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The map SDK gets the host activity as its Context.
     */
    public Context getMapContext() {
        return getActivity();
    }

    public abstract void requestPermissions();

    public abstract void animateTo(LatLngPoint point);

    public abstract void animateTo(LatLngPoint point, int zoom);

    public abstract MarkerOptions addMarker(MarkerOptions options, Bitmap icon);

    public abstract void removeMarker(Object marker);

    public abstract LatLngPoint getCameraPosition();

    public abstract void setPadding(int left, int top, int right, int bottom);

    public abstract float getMapZoom();

    public abstract boolean isMapReady();

    public abstract void scrollBy(int x, int y);

    public abstract void enableMapGps(boolean enabled);

    public abstract void fitBounds(List<LatLngPoint> points, int top, int bottom);

    /**
     * Adds a new marker carrying the bitmap and returns whatever addMarker returns.
     */
    @Override
    public MarkerOptions setMarkerIcon(MarkerOptions options, Bitmap bitmap) {
        return addMarker(options, bitmap);
    }

    @Override
    public void moveCamera(int x, int y) {
        scrollBy(x, y);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    @Override
    public void addPoint(LatLngPoint point) {
        animateTo(point);
    }

    @Override
    public void addPointAt(LatLngPoint point, int zoom) {
        animateTo(point, zoom);
    }

    /**
     * Takes the marker object that the map API handles and removes it from the map.
     */
    @Override
    public void showData(Object marker) {
        removeMarker(marker);
    }

    @Override
    public void showPoints(List<LatLngPoint> points, int top, int bottom) {
        fitBounds(points, top, bottom);
    }

    @Override
    public void setVisible(boolean enabled) {
        enableMapGps(enabled);
    }

    @Override
    public LatLngPoint getSelectedPoint() {
        return getCameraPosition();
    }

    @Override
    public boolean isEnabled() {
        return isMapReady();
    }

    @Override
    public float getZoom() {
        return getMapZoom();
    }

    @Override
    public void update() {
        requestPermissions();
    }
}
