package ir.lorrilix.passenger.utils;

/**
 * A confirmed or started travel as shown in the ride popup: cost, discount, payment, driver and
 * route ends. Built from a socket state event.
 */
public class TravelInfo {
    public String cost;
    public int discount;
    public String paymentType;
    public String description;
    public String carModel;
    public String cancelToken;
    public String driverImage;
    public String driverPhone;
    public double originLat;
    public double originLng;
    public double destinationLat;
    public double destinationLng;

    /**
     * cost is the travel cost as a decimal string; carModelColor is "model color"; driverAvatar
     * is the image path under the server url; travelId is what a cancel request sends.
     */
    public TravelInfo(int discount, boolean hasDiscount, String cost, String remainingTime, String travelId,
                      String carModelColor, String driverName, String driverPhone, double sourceLat, double sourceLng,
                      double destinationLat, double destinationLng, String paymentType, String sourcePlace,
                      String destinationPlace, String driverAvatar, String carCode, String carCodeBase, int driverRate,
                      boolean arrived) {
        this.discount = discount;
        this.cost = cost;
        this.cancelToken = travelId;
        this.carModel = carModelColor;
        this.description = carModelColor;
        this.driverPhone = driverPhone;
        this.originLat = sourceLat;
        this.originLng = sourceLng;
        this.destinationLat = destinationLat;
        this.destinationLng = destinationLng;
        this.paymentType = paymentType;
        this.driverImage = driverAvatar;
    }
}
