/*
 * Binds map_view to the child view with id map when constructed, throwing if that view is missing
 * or of another type, and clears the field on unbind; a second unbind throws
 * IllegalStateException.
 */
package ir.lorrilix.passenger.Map.mapController.google;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import ir.qteam.easytaxi.passenger.R;

public class GoogleMapController_ViewBinding implements Unbinder {
    private GoogleMapController target;

    public GoogleMapController_ViewBinding(GoogleMapController target, View source) {
        this.target = target;

        target.map_view = Utils.findRequiredViewAsType(source, R.id.map, "field 'map_view'", MapView.class);
    }

    @Override
    public void unbind() {
        GoogleMapController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.map_view = null;
    }
}
