/*
 * Contract for a map that adds markers and changes their icons, draws LatLngPoint lists between
 * indexes, and sets camera bounds. It also reports its selected point, zoom and enabled state.
 */
package app.repo;

import android.graphics.Bitmap;

import java.util.List;

import h.a.a.c.marker.LatLngPoint;
import h.a.a.c.marker.MarkerOptions;

public interface TravelMapView {

  MarkerOptions addMarker(MarkerOptions options, int index);

  MarkerOptions setMarkerIcon(MarkerOptions options, Bitmap bitmap);

  void moveCamera(int top, int bottom);

  void setBounds(int top, int bottom, int l, int r);

  void addPoint(LatLngPoint point);

  void addPointAt(LatLngPoint point, int index);

  void showData(Object data);

  void showPoints(List<LatLngPoint> points, int startIndex, int endIndex);

  void setVisible(boolean v);

  void clear();

  LatLngPoint getSelectedPoint();

  boolean isEnabled();

  float getZoom();

  void reset();

  void update();

  void refreshMap();
}
