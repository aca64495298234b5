/*
 * Refreshable map view that clears its markers and shows a titled marker at given coordinates.
 */
package app.repo;

public interface MapMarkerView extends Refreshable {

  void clearMarkers();

  void showMarker(String title, double lat, double ln);
}
