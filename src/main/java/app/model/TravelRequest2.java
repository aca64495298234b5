/*
 * Request body that ties a second destination, a discount code and amount, a travel cost and
 * options to a travel. The project, customer id, token and travel id are filled by field
 * initializers as the object is created, before the constructor body sets the rest. toString
 * renders the request as JSON with Gson.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.lorrilix.passenger.application.App;

import java.util.List;

public class TravelRequest2 {

    /**
     * Takes the element at index 1 of the array returned by App.stringFromJNI.
     */
    @Expose
    @SerializedName("project")
    String project = App.stringFromJNI()[1];

    /**
     * These read App's preferences at construction time, so App must be set up and the stored
     * travel id must already be current before a request is created.
     */
    @Expose
    @SerializedName("customer_id")
    String customerId = App.getInstance().getPreferences().getCustomerId();

    @Expose
    @SerializedName("token")
    String token = App.getInstance().getPreferences().getToken();

    @Expose
    @SerializedName("travel_id")
    String travelId = App.getInstance().getPreferences().getTravelId();

    @Expose
    @SerializedName("second_destination_lat")
    double secondDestinationLat;

    @Expose
    @SerializedName("second_destination_lan")
    double secondDestinationLan;

    @Expose
    @SerializedName("discount_code")
    String discountCode;

    @Expose
    @SerializedName("discount_amount")
    int discountAmount;

    @Expose
    @SerializedName("travel_cost")
    int travelCost;

    @Expose
    @SerializedName("options")
    List<ServiceOption3> options;

    public TravelRequest2(double secondDestinationLat, double secondDestinationLan, String discountCode, int discountAmount, int travelCost, List<ServiceOption3> options) {
        this.secondDestinationLat = secondDestinationLat;
        this.secondDestinationLan = secondDestinationLan;
        this.discountCode = discountCode;
        this.discountAmount = discountAmount;
        this.travelCost = travelCost;
        this.options = options;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
