package ir.lorrilix.passenger.utils;

/**
 * A place as listed in the favourites and search lists. title is the place id handed on when the
 * place is picked.
 */
public class FavoritePlace {
    public String address;
    public double latitude;
    public double longitude;
    public String placeId;
    public String placeName;
    public String title;

    public FavoritePlace(String address, double latitude, double longitude, String placeId, String placeName) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeId = placeId;
        this.placeName = placeName;
        this.title = placeId;
    }
}
