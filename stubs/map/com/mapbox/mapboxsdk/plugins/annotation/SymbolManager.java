// Stand-in for the Mapbox annotation plugin's SymbolManager: keeps the map's symbols in memory, draws none.
package com.mapbox.mapboxsdk.plugins.annotation;

import androidx.collection.LongSparseArray;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.List;

public class SymbolManager {
    private final LongSparseArray<Symbol> annotations = new LongSparseArray<>();
    private long currentId;
    private Boolean iconAllowOverlap;
    private Boolean iconIgnorePlacement;

    /**
     * Ignores all its arguments and never draws anything, whereas Mapbox's manager adds a source
     * and a layer to the style and redraws the symbols on update.
     */
    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
    }

    public LongSparseArray<Symbol> getAnnotations() {
        return annotations;
    }

    public Symbol create(SymbolOptions options) {
        Symbol symbol = new Symbol(currentId++, options);
        annotations.put(symbol.getId(), symbol);
        return symbol;
    }

    public void delete(Symbol annotation) {
        annotations.remove(annotation.getId());
    }

    public void delete(List<Symbol> annotationList) {
        for (Symbol annotation : annotationList) annotations.remove(annotation.getId());
    }

    public void update(Symbol annotation) {
    }

    public void setIconAllowOverlap(Boolean value) {
        iconAllowOverlap = value;
    }

    public void setIconIgnorePlacement(Boolean value) {
        iconIgnorePlacement = value;
    }
}
