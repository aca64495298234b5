/*
 * A Runnable, posted by updateOverlayPosition, that replaces the marker's animator with an
 * eight-second run from 0 to 1 eased by AccelerateDecelerateInterpolator and attaches a fresh
 * MarkerAnimationListener.
 */
package ir.lorrilix.passenger.Map.mapController.google;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import h.a.a.c.marker.AnimatedMarker;

class MarkerAnimationStarter implements Runnable {
    final AnimatedMarker marker;
    final float rotation;
    final double latitude;
    final double longitude;

    MarkerAnimationStarter(AnimatedGoogleMapController controller, AnimatedMarker marker, float toRotation, double toLat, double toLng) {
        this.marker = marker;
        rotation = toRotation;
        latitude = toLat;
        longitude = toLng;
    }

    @Override
    public void run() {
        marker.animator =
                ValueAnimator.ofFloat(0, 1);
        // 8 * 1000 gives 8000 milliseconds per move.
        marker.animator.setDuration(8 * 1000);
        // Resetting animating makes the listener apply the target rotation on the first frame.
        marker.animating = false;
        marker.animator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Each run creates a new listener, so the start point is captured anew for every
        // animation.
        marker.animator.addUpdateListener(new MarkerAnimationListener(this));
        marker.animator.start();
    }
}
