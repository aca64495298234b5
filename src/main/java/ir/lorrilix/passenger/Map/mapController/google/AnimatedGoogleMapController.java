/*
 * Moves, rotates, animates and removes AnimatedMarker overlays on a Google map. Direct moves write
 * both the marker's stored position and the map Marker. updateOverlayPosition drops any pending
 * start and posts a MarkerAnimationStarter to a Handler; that starter runs an animation that
 * MarkerAnimationListener applies frame by frame. Each method swallows exceptions, so a failing
 * marker operation returns silently.
 */
package ir.lorrilix.passenger.Map.mapController.google;

import android.os.Handler;

import h.a.a.c.marker.AnimatedMarker;
import app.shared.core.ui.map.MapController;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class AnimatedGoogleMapController extends GoogleMapController implements MapController {

    public AnimatedGoogleMapController(double lat, double lng) {
        super(lat, lng);
    }

    public AnimatedGoogleMapController(){

    }
    @Override
    public void moveOverlay(AnimatedMarker marker, double latitude, double longitude) {
        try {
            // The stored position is updated first because the next animation reads it as its
            // starting point; if the cast below fails, only the stored position has changed.
            marker.setPosition(latitude, longitude);
            // getMarker must hold a Google Marker; any other type throws ClassCastException, which
            // the catch swallows.
            Marker googleMarker = (Marker) marker.getMarker();
            googleMarker.setPosition(new LatLng(latitude, longitude));


        } catch (Exception ignored){

        }
    }

    @Override
    public void rotateOverlay(AnimatedMarker marker, float rotation) {
        try {
            Marker googleMarker = (Marker) marker.getMarker();
            googleMarker.setRotation(rotation);
        } catch (Exception ignored){

        }
    }

    @Override
    public void updateOverlayPosition(AnimatedMarker marker, double latitude, double longitude, float rotation) {
        try {
            // Removes a starter that was posted but has not yet run, so two animations never start
            // for one update.
            if (marker.callback != null && marker.handler != null)
                marker.handler.removeCallbacks(marker.callback);


            if (marker.handler != null)
                marker.handler = null;

            if (marker.callback != null)
                marker.callback = null;

            // Detaching the old animator's listeners stops it from moving the marker further, even
            // though that animator keeps running until it ends.
            if (marker.animator != null)
                marker.animator.removeAllUpdateListeners();

            // The starter carries the target coordinates and rotation; the start point is read
            // later from the marker itself.
            marker.callback = new MarkerAnimationStarter(this, marker, rotation, latitude, longitude);
            if (marker.handler != null) {
                marker.handler.post(marker.callback);
            } else {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one; otherwise the exception is swallowed and no animation is
                // scheduled.
                marker.handler = new Handler();
                marker.handler.post(marker.callback);
            }

        } catch (java.lang.Exception ignored){

        }
    }

    @Override
    public void removeOverlay(AnimatedMarker marker) {
        try {
            // The map Marker is removed only once the map is ready, but cancel runs in either
            // case.
            if (getMapDelegate() != null) getMapDelegate().removeMarker((Marker) marker.getMarker());
            marker.cancel();
        } catch (java.lang.Exception ignored){

        }
    }

}
