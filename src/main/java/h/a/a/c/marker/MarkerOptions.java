/*
 * Library-neutral marker description read by both camera helpers, which build native markers from
 * it and store the created marker in its tag.
 */
package h.a.a.c.marker;

public class MarkerOptions {
    public  double latitude, longitude;
    /**
     * The Google helper acts only on "center", while the Mapbox helper passes the string through
     * unchanged.
     */
    public String anchor = "bottom";
    public float rotation = 0;
    public Object tag;
    public String title;

    public MarkerOptions(String title, double lat, double lon) {
        this.latitude = lat;
        this.longitude = lon;
        this.title = title;
    }

    public MarkerOptions(String title, double lat, double lon, Object tag) {
        this.latitude = lat;
        this.longitude = lon;
        this.tag = tag;
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
