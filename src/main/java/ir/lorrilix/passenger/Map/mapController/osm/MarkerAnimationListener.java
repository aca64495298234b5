package ir.lorrilix.passenger.Map.mapController.osm;

import android.animation.ValueAnimator;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;

import h.a.a.c.marker.LatLngPoint;

/**
 * Applies the target rotation once, then moves the marker along the interpolated path.
 */
class MarkerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final MarkerAnimationStarter starter;
    private boolean startCaptured;
    private double startLatitude;
    private double startLongitude;

    MarkerAnimationListener(MarkerAnimationStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Interpolation starts from the marker's stored latitude and longitude. These are
        // captured on the first frame, so each step starts from the original start even though
        // the stored position is overwritten every frame below.
        float v = valueAnimator.getAnimatedFraction();
        if (!startCaptured) {
            startLatitude = starter.marker.latitude;
            startLongitude = starter.marker.longitude;
            startCaptured = true;
        }
        // The target rotation is applied once per animation, on its first frame.
        if (!starter.marker.animating) {
            if (starter.marker != null && starter.marker.getMarker() != null) {
                ((Symbol) starter.marker.getMarker()).setIconRotate(starter.rotation);
            }
            starter.marker.animating = true;
        }
        LatLngPoint point = starter.marker.interpolate(v, startLatitude, startLongitude, starter.latitude, starter.longitude);
        LatLng latLng = new LatLng(point.latitude, point.longitude);
        if (starter.marker != null && starter.marker.getMarker() != null) {
            ((Symbol) starter.marker.getMarker()).setLatLng(latLng);
        }
        starter.marker.latitude = latLng.getLatitude();
        starter.marker.longitude = latLng.getLongitude();
        if (starter.marker != null && starter.marker.getMarker() != null) {
            ((Symbol) starter.marker.getMarker()).setIconAnchor("center");
            starter.owner.getSymbolManager().update((Symbol) starter.marker.getMarker());
        }
        // On the final frame the listener removes itself and clears the handler and task, so a
        // later updateOverlayPosition starts with nothing pending.
        if (v >= 1.0F) {
            try {
                valueAnimator.removeUpdateListener(this);
                if (starter.marker.handler != null && starter.marker.callback != null) {
                    starter.marker.handler.removeCallbacks(starter.marker.callback);
                }
                if (starter.marker.handler != null) {
                    starter.marker.handler = null;
                }
                if (starter.marker.callback != null) {
                    starter.marker.callback = null;
                }
            } catch (Exception ignore) {
            }
        }

    }
}
