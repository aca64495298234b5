/*
 * Moves an AnimatedMarker frame by frame from the position it held on the first frame toward the
 * starter's target. On the first frame it applies the target rotation once and then, every frame,
 * interpolates the position, writes it to the map Marker and to the marker's stored coordinates.
 * At the final frame it detaches itself and clears the marker's handler and callback.
 */
package ir.lorrilix.passenger.Map.mapController.google;

import android.animation.ValueAnimator;

import h.a.a.c.marker.LatLngPoint;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

class MarkerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final MarkerAnimationStarter starter;
    private double startLatitude;
    private double startLongitude;
    /**
     * False until the first frame runs, so each listener captures its start point exactly once.
     */
    private boolean startCaptured;

    MarkerAnimationListener(MarkerAnimationStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float frac = animation.getAnimatedFraction();

        // The starter resets animating to false, so the rotation is applied once per animation,
        // not on every frame.
        if (!starter.marker.animating) {
            ((Marker) starter.marker.getMarker()).setRotation(starter.rotation);
            starter.marker.animating = true;
        }

        // The start point is the position stored when the first frame of this animation ran.
        if (!startCaptured) {
            startLatitude = starter.marker.latitude;
            startLongitude = starter.marker.longitude;
            startCaptured = true;
        }
        // frac comes from getAnimatedFraction, so the starter's accelerate-decelerate easing has
        // already been applied.
        LatLngPoint to = starter.marker.interpolate(frac, startLatitude, startLongitude, starter.latitude, starter.longitude);

        LatLng latLngInstance = new LatLng(to.latitude, to.longitude);

        if (starter.marker != null && starter.marker.getMarker() != null)
            ((Marker) starter.marker.getMarker()).setPosition(latLngInstance);

        // Storing each frame's position lets moveOverlay and the next animation continue from
        // where this one stopped.
        starter.marker.latitude = latLngInstance.latitude;
        starter.marker.longitude = latLngInstance.longitude;


        // Re-applying the center anchor on each frame keeps the icon centered on its coordinate,
        // so rotation pivots around its middle.
        if (starter.marker != null && starter.marker.getMarker() != null)
            ((Marker) starter.marker.getMarker()).setAnchor(0.5f, 0.5f);

        // At fraction 1 the listener detaches and handler and callback are cleared. A later
        // updateOverlayPosition then finds nothing pending.
        if (frac >= 1) {
            try {
                // Detaching first stops any further frame from running this cleanup again.
                animation.removeUpdateListener(this);
                if (starter.marker.handler != null && starter.marker.callback != null)
                    starter.marker.handler.removeCallbacks(starter.marker.callback);


                if (starter.marker.handler != null)
                    starter.marker.handler = null;

                if (starter.marker.callback != null)
                    starter.marker.callback = null;

            } catch (java.lang.Exception ignored){

            }
        }
    }
}
