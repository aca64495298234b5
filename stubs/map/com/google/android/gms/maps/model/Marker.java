// Stand-in for Google Maps' Marker: a marker whose position, icon, rotation and anchor are plain fields.
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * Position, rotation and anchor are only stored and nothing is drawn, unlike a Google Maps marker
 * shown on the map.
 */
public final class Marker {
    private final Collection<Marker> map;
    private LatLng position;
    private BitmapDescriptor icon;
    private float rotation;
    private float anchorU;
    private float anchorV;

    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
        this.rotation = options.rotation;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
    }

    public final void remove() {
        map.remove(this);
    }

    public final void setPosition(LatLng latlng) {
        this.position = latlng;
    }

    public final LatLng getPosition() {
        return position;
    }

    public final void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public final float getRotation() {
        return rotation;
    }
}
