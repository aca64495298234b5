/*
 * Butter Knife binding for OsmMapController. The constructor fills map_view with the required
 * MapView found under R.id.map, and unbind clears that field again.
 */
package ir.lorrilix.passenger.Map.mapController.osm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mapbox.mapboxsdk.maps.MapView;

import ir.qteam.easytaxi.passenger.R;

/**
 * Binds the map view of OsmMapController.
 */
public class OsmMapController_ViewBinding implements Unbinder {
    private OsmMapController target;

    public OsmMapController_ViewBinding(OsmMapController target, View source) {
        this.target = target;

        target.map_view = Utils.findRequiredViewAsType(source, R.id.map, "field 'map_view'", MapView.class);
    }

    @Override
    public void unbind() {
        OsmMapController target = this.target;
        // A second unbind throws, because the first one drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.map_view = null;
    }
}
