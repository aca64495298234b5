// Stand-in for the Mapbox annotation plugin's Symbol: a marker whose position and icon are plain fields.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Symbol {
    private final long id;
    private LatLng latLng;
    private String iconImage;
    private String iconAnchor;
    private Float iconSize;
    private Float iconRotate;

    Symbol(long id, SymbolOptions options) {
        this.id = id;
        this.latLng = options.latLng;
        this.iconImage = options.iconImage;
        this.iconAnchor = options.iconAnchor;
        this.iconSize = options.iconSize;
    }

    public long getId() {
        return id;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getIconImage() {
        return iconImage;
    }

    public Float getIconRotate() {
        return iconRotate;
    }

    public void setIconRotate(Float value) {
        this.iconRotate = value;
    }

    public void setIconAnchor(String value) {
        this.iconAnchor = value;
    }
}
