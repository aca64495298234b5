/*
 * Marker description that also holds the state of a position animation: an animator, a handler and
 * a pending callback that cancel clears. The anchor is forced to center on construction and on
 * every setPosition, so the helpers center its icon.
 */
package h.a.a.c.marker;

import android.animation.ValueAnimator;
import android.os.Handler;

public class AnimatedMarker extends MarkerOptions {
    public ValueAnimator animator;
    public boolean animating;
    public Handler handler;
    public Runnable callback;

    public AnimatedMarker(String title, double lat, double lon) {
        super(title, lat, lon);
        anchor = "center";
    }

    public AnimatedMarker setPosition(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
        this.anchor = "center";
        return this;
    }

    /**
     * Removes the pending callback from the handler, drops both references and detaches the update
     * listeners, but keeps the animator object.
     */
    public void cancel() {
        if (handler != null && callback != null)
            handler.removeCallbacks(callback);
        handler = null;
        callback = null;
        if (animator != null)
            animator.removeAllUpdateListeners();
    }

    public AnimatedMarker(String title, double lat, double lon, Object tag) {
        super(title, lat, lon, tag);
        anchor = "center";
    }

    // the map's own marker object (the tag the camera helper stored when adding it)
    public Object getMarker() {
        return tag;
    }

    // linear interpolation between the start and end positions
    public LatLngPoint interpolate(float fraction, double startLat, double startLong,
                            double endLat, double endLong) {
        // A fraction of 0 gives the start and 1 gives the end; 0.25 between latitudes 10 and 20
        // gives 12.5.
        double lat = (endLat - startLat) * fraction + startLat;
        double lng = (endLong - startLong) * fraction + startLong;
        return new LatLngPoint(lat, lng);
    }

}
