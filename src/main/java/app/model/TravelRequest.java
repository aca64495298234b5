/*
 * Trip request body sent as JSON, built mostly through the nested Builder. The builder collects
 * coordinates, the optional second destination, the scheduling flag and chosen options, and
 * build() adds the customer id and token from the app preferences before calling the full
 * constructor. Source and destination coordinates travel as strings while the second destination
 * uses doubles, which stay 0.0 when never set.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.lorrilix.passenger.application.App;

import java.util.List;

public class TravelRequest {

    @Expose
    @SerializedName("source_lat")
    private String sourceLat;
    @Expose
    @SerializedName("source_lan")
    private String sourceLan;
    @Expose
    @SerializedName("destination_lat")
    private String destinationLat;
    @Expose
    @SerializedName("destination_lan")
    private String destinationLan;
    /**
     * Primitive doubles, so an absent second destination is sent as 0.0 rather than left out.
     */
    @Expose
    @SerializedName("second_destination_lat")
    private double secondDestinationLat;
    @Expose
    @SerializedName("second_destination_lan")
    private double secondDestinationLan;
    @Expose
    @SerializedName("second_place_name")
    private String secondPlaceName;
    @Expose
    @SerializedName("service_type")
    private String serviceType;
    @Expose
    @SerializedName("service_type_id")
    private String serviceTypeId;
    @Expose
    @SerializedName("scheduled")
    private boolean scheduled;
    @Expose
    @SerializedName("options")
    private List<ServiceOption3> options;
    @Expose
    @SerializedName("customer_id")
    public String customerId;
    @Expose
    @SerializedName("token")
    public String token;

    private int count;

    /**
     * Leaves every field at its default; the setters on this class cover only the second
     * destination, the options and count.
     */
    public TravelRequest() {
    }

    public void setOptions(List<ServiceOption3> options) {
        this.options = options;
    }

    public void setSecondDestinationLat(double secondDestinationLat) {
        this.secondDestinationLat = secondDestinationLat;
    }

    public List<ServiceOption3> getOptions() {
        return options;
    }

    public double getSecondDestinationLan() {
        return secondDestinationLan;
    }

    public double getSecondDestinationLat() {
        return secondDestinationLat;
    }

    public String getSecondPlaceName() {
        return secondPlaceName;
    }

    public String getSourceLan() {
        return sourceLan;
    }

    public String getSourceLat() {
        return sourceLat;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        // Each call makes a new default Gson and writes all fields, customerId and token included,
        // skipping nulls.
        return new Gson().toJson(this);
    }

    /**
     * Assigns the arguments as given; the options list is kept by reference, so later changes to
     * the caller's list show here.
     */
    public TravelRequest(String sourceLat, String sourceLan, String destinationLat, String destinationLan, double secondDestinationLat, double secondDestinationLan, String secondPlaceName, String serviceType, String serviceTypeId, boolean scheduled, List<ServiceOption3> options, String customerId, String token, int count) {
        this.sourceLat = sourceLat;
        this.sourceLan = sourceLan;
        this.destinationLat = destinationLat;
        this.destinationLan = destinationLan;
        this.secondDestinationLat = secondDestinationLat;
        this.secondDestinationLan = secondDestinationLan;
        this.secondPlaceName = secondPlaceName;
        this.serviceType = serviceType;
        this.serviceTypeId = serviceTypeId;
        this.scheduled = scheduled;
        this.options = options;
        this.customerId = customerId;
        this.token = token;
        this.count = count;
    }


    public void setSecondDestinationLan(double secondDestinationLan) {
        this.secondDestinationLan = secondDestinationLan;
    }

    public String getDestinationLat() {
        return destinationLat;
    }


    public void setSecondPlaceName(String secondPlaceName) {
        this.secondPlaceName = secondPlaceName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDestinationLan() {
        return destinationLan;
    }


    /**
     * Fluent builder: each setter returns this so calls chain, and build() may be called more than
     * once, each time making a new TravelRequest.
     */
    public static class Builder {

        private String sourceLat;
        private String sourceLan;
        private String destinationLat;
        private String destinationLan;
        private String secondPlaceName;
        private double secondDestinationLat;
        private double secondDestinationLan;
        private String serviceType;
        private String serviceTypeId;
        private boolean scheduled;
        private List<ServiceOption3> options;
        /**
         * customerId and token have no setters; build() overwrites them.
         */
        private String customerId;
        private String token;

        private int count;


        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setDestinationLat(String destinationLat) {
            this.destinationLat = destinationLat;
            return this;
        }

        public Builder setSecondPlaceName(String secondPlaceName) {
            this.secondPlaceName = secondPlaceName;
            return this;
        }



        public Builder setServiceTypeId(String serviceTypeId) {
            this.serviceTypeId = serviceTypeId;
            return this;
        }

        public Builder setSourceLan(String sourceLan) {
            this.sourceLan = sourceLan;
            return this;
        }

        public Builder setSourceLat(String sourceLat) {
            this.sourceLat = sourceLat;
            return this;
        }

        public Builder setDestinationLan(String destinationLan) {
            this.destinationLan = destinationLan;
            return this;
        }

        public Builder setSecondDestinationLat(double secondDestinationLat) {
            this.secondDestinationLat = secondDestinationLat;
            return this;
        }

        public Builder setSecondDestinationLan(double secondDestinationLan) {
            this.secondDestinationLan = secondDestinationLan;
            return this;
        }

        public Builder setScheduled(boolean scheduled) {
            this.scheduled = scheduled;
            return this;
        }

        public Builder setOptions(List<ServiceOption3> options) {
            this.options = options;
            return this;
        }

        /**
         * Reads the customer id and token from the App preferences at call time and stores them in
         * the builder's own fields before passing them on.
         */
        public TravelRequest build() {


            customerId = App.getInstance().getPreferences().getCustomerId();
            token = App.getInstance().getPreferences().getToken();
            // Unset String fields pass as null and unset numbers as 0, e.g. a trip without a
            // second stop sends 0.0 for both second coordinates and count 0.
            return new TravelRequest(sourceLat, sourceLan, destinationLat, destinationLan, secondDestinationLat, secondDestinationLan, secondPlaceName, serviceType, serviceTypeId, scheduled, options, customerId, token,
                    count);
        }
    }


}
