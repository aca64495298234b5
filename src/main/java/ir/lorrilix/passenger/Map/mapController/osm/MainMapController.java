package ir.lorrilix.passenger.Map.mapController.osm;

import android.os.Handler;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;

import mapkit.shared.core.base.listener.MarkerAnimator;

import h.a.a.c.marker.AnimatedMarker;

import ir.lorrilix.passenger.activities.MainActivity;

/**
 * Map controller of MainActivity; moves, rotates and removes animated markers.
 */
public class MainMapController extends OsmMapController<MainActivity> implements MarkerAnimator {

    public MainMapController() {
    }

    public MainMapController(double centerLatitude, double centerLongitude, String style) {
        super(centerLatitude, centerLongitude, style);
    }

    /**
     * Any pending start task is cancelled and the previous animator's listeners are detached
     * before the new task is posted. Only the newest target then moves the marker. Exceptions are
     * swallowed.
     */
    public void animateMarker(AnimatedMarker animatedMarker, double latitude, double longitude, float rotation) {
        try {

            if (animatedMarker.animationTask != null && animatedMarker.handler != null) {
                animatedMarker.handler.removeCallbacks(animatedMarker.animationTask);
            }
            if (animatedMarker.handler != null) {
                animatedMarker.handler = null;
            }
            if (animatedMarker.animationTask != null) {
                animatedMarker.animationTask = null;
            }
            // The old animator may keep running, but without listeners it no longer moves the
            // marker.
            if (animatedMarker.animator != null)
                animatedMarker.animator.removeAllUpdateListeners();
            animatedMarker.animationTask = new MarkerAnimationStarter(this, animatedMarker, rotation, latitude, longitude);
            if (animatedMarker.handler != null)
                animatedMarker.handler.post(animatedMarker.animationTask);
            else {
                // Handler() binds to the calling thread's Looper, so this must be called from a
                // thread that has one, normally the main thread.
                animatedMarker.handler = new Handler();
                animatedMarker.handler.post(animatedMarker.animationTask);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The stored position is updated together with the symbol, so the next animateMarker starts
     * from this point.
     */
    public void moveMarker(AnimatedMarker animatedMarker, double lat, double lng) {
        try {
            animatedMarker.setPosition(lat, lng);
            ((Symbol) animatedMarker.getMarker()).setLatLng(new LatLng(lat, lng));
            getSymbolManager().b((Symbol) animatedMarker.getMarker());
        } catch (Exception e) {
        }
    }

    public void rotateMarker(AnimatedMarker animatedMarker, float rotation) {
        try {
            ((Symbol) animatedMarker.getMarker()).a(rotation);
            getSymbolManager().b((Symbol) animatedMarker.getMarker());
        } catch (Exception e) {
        }
    }

    /**
     * The symbol is removed through the helper only when one exists, and the marker is cleared
     * either way.
     */
    public void removeAnimatedMarker(AnimatedMarker animatedMarker) {
        try {
            if (getMapDelegate() != null) {
                getMapDelegate().removeMarker((Symbol) animatedMarker.getMarker());
            }
            animatedMarker.clear();
        } catch (Exception e) {
        }
    }
}
