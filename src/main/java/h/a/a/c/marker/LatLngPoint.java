/*
 * Mutable latitude and longitude pair used apart from either map library.
 */
package h.a.a.c.marker;

public class LatLngPoint {
    public double latitude;
    public double longitude;

    public LatLngPoint(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
    }
}
