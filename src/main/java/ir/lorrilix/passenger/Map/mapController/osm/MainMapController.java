/*
 * Moves, rotates and removes animated markers that are drawn as Mapbox symbols on this
 * controller's symbol manager. updateOverlayPosition cancels any pending start task and detaches
 * the update listeners from the marker's previous animator. It then posts a new
 * MarkerAnimationStarter, whose listener eases the symbol toward the target. moveOverlay and
 * rotateOverlay instead change the symbol at once and push it through the symbol manager. Every
 * method swallows its exceptions, so a missing map or a marker whose object is not a Symbol leaves
 * the map unchanged without any error.
 */
package ir.lorrilix.passenger.Map.mapController.osm;

import android.os.Handler;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;

import app.shared.core.ui.map.MapController;

import h.a.a.c.marker.AnimatedMarker;

import ir.lorrilix.passenger.activities.MainActivity;

/**
 * Map controller of MainActivity; moves, rotates and removes animated markers.
 */
public class MainMapController extends OsmMapController<MainActivity> implements MapController {

    public MainMapController() {
    }

    public MainMapController(double centerLatitude, double centerLongitude, String style) {
        super(centerLatitude, centerLongitude, style);
    }

    public void updateOverlayPosition(AnimatedMarker animatedMarker, double latitude, double longitude, float rotation) {
        try {

            if (animatedMarker.callback != null && animatedMarker.handler != null) {
                animatedMarker.handler.removeCallbacks(animatedMarker.callback);
            }
            if (animatedMarker.handler != null) {
                animatedMarker.handler = null;
            }
            if (animatedMarker.callback != null) {
                animatedMarker.callback = null;
            }
            // Removing the listeners stops the previous run from writing positions, so it does not
            // compete with the new run over where the symbol is placed.
            if (animatedMarker.animator != null)
                animatedMarker.animator.removeAllUpdateListeners();
            animatedMarker.callback = new MarkerAnimationStarter(this, animatedMarker, rotation, latitude, longitude);
            if (animatedMarker.handler != null)
                animatedMarker.handler.post(animatedMarker.callback);
            else {
                // The handler was cleared above, so the task is posted on a new Handler tied to
                // the calling thread's looper, and the animation starts on that thread's next
                // pass.
                animatedMarker.handler = new Handler();
                animatedMarker.handler.post(animatedMarker.callback);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The stored position is updated together with the symbol, so the next updateOverlayPosition starts
     * from this point.
     */
    public void moveOverlay(AnimatedMarker animatedMarker, double lat, double lng) {
        try {
            animatedMarker.setPosition(lat, lng);
            ((Symbol) animatedMarker.getMarker()).setLatLng(new LatLng(lat, lng));
            getSymbolManager().update((Symbol) animatedMarker.getMarker());
        } catch (Exception e) {
        }
    }

    public void rotateOverlay(AnimatedMarker animatedMarker, float rotation) {
        try {
            ((Symbol) animatedMarker.getMarker()).setIconRotate(rotation);
            getSymbolManager().update((Symbol) animatedMarker.getMarker());
        } catch (Exception e) {
        }
    }

    public void removeOverlay(AnimatedMarker animatedMarker) {
        try {
            // The symbol is removed only while the camera helper exists, but the marker is
            // cancelled in either case.
            if (getMapDelegate() != null) {
                getMapDelegate().removeMarker((Symbol) animatedMarker.getMarker());
            }
            animatedMarker.cancel();
        } catch (Exception e) {
        }
    }
}
