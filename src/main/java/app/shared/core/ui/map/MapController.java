package app.shared.core.ui.map;

import android.graphics.Bitmap;

import app.repo.TravelMapView;
import h.a.a.c.marker.AnimatedMarker;
import h.a.a.c.marker.MarkerOptions;

/**
 * A map that also moves, turns and removes animated markers (the taxis on the ride screen).
 */
public interface MapController extends TravelMapView {

    MarkerOptions addMarker(MarkerOptions options, Bitmap icon);

    void removeMarker(Object marker);

    void moveOverlay(AnimatedMarker marker, double latitude, double longitude);

    void rotateOverlay(AnimatedMarker marker, float rotation);

    void updateOverlayPosition(AnimatedMarker marker, double latitude, double longitude, float rotation);

    void removeOverlay(AnimatedMarker marker);
}
