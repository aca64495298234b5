package ir.lorrilix.passenger.Map.mapController.osm;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import h.a.a.c.marker.AnimatedMarker;

/**
 * Starts an 8 second animation that moves the marker to the target position.
 */
class MarkerAnimationStarter implements Runnable {
    final MainMapController owner;
    final AnimatedMarker marker;
    final float rotation;
    final double latitude;
    final double longitude;

    MarkerAnimationStarter(MainMapController mMapHelper, AnimatedMarker marker, float rotation, double latitude, double longitude) {
        this.owner = mMapHelper;
        this.marker = marker;
        this.rotation = rotation;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        // The fraction runs from 0 to 1 over 8000 ms, eased at both ends. animating is reset
        // so the new rotation is set on the first frame.
        marker.animator = ValueAnimator.ofFloat(0, 1.0F);
        marker.animator.setDuration(8000L);
        marker.animating = false;
        marker.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        marker.animator.addUpdateListener(new MarkerAnimationListener(this));
        marker.animator.start();
    }
}
