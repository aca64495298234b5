/*
 * Ride request payload whose fields map to JSON keys: source, destination and customer
 * coordinates, payment and service choices, passenger contact details, an optional second
 * destination, cost, scheduling and chosen options. Builder collects these values through chained
 * setters. Its build() passes them to the single constructor and takes the customer id and token
 * from App's preferences. toString turns the finished order into JSON with Gson.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.lorrilix.passenger.application.App;

import java.util.List;

public class TravelOrder {

    @Expose
    @SerializedName("customer_id")
    public String customerId;

    @Expose
    @SerializedName("token")
    public String token;

    /**
     * Source, destination and customer coordinates are strings under keys ending in lat and lan;
     * only the second destination uses doubles.
     */
    @Expose
    @SerializedName("source_lat")
    public String sourceLat;

    @Expose
    @SerializedName("source_lan")
    public String sourceLan;

    @Expose
    @SerializedName("destination_lat")
    public String destinationLat;

    @Expose
    @SerializedName("destination_lan")
    public String destinationLan;

    @Expose
    @SerializedName("customer_lat")
    public String customerLat;

    @Expose
    @SerializedName("customer_lan")
    public String customerLan;

    @Expose
    @SerializedName("payment_type")
    public String paymentType;

    @Expose
    @SerializedName("service_type")
    public String serviceType;

    @Expose
    @SerializedName("service_type_id")
    public String serviceTypeId;

    @Expose
    @SerializedName("discount_code")
    public String discountCode;

    @Expose
    @SerializedName("full_name")
    public String fullName;

    @Expose
    @SerializedName("phone_number")
    public String phoneNumber;

    @Expose
    @SerializedName("address")
    public String address;

    @Expose
    @SerializedName("info")
    public String info;

    /**
     * The constructor assigns every field, so these initial values are always replaced by whatever
     * the caller passes when an order is built through it.
     */
    @Expose
    @SerializedName("afterpay")
    public boolean afterpay = false;

    /**
     * Builder passes 0.0 here unless setSecondDestinationLat or setSecondDestinationLan is called.
     */
    @Expose
    @SerializedName("second_destination_lat")
    public double secondDestinationLat = 0.0;

    @Expose
    @SerializedName("second_destination_lan")
    public double secondDestinationLan = 0.0;

    @Expose
    @SerializedName("cost")
    public int cost = 0;

    @Expose
    @SerializedName("scheduled")
    public boolean scheduled = false;

    @Expose
    @SerializedName("pick_up_date")
    public String pickUpDate;

    /**
     * Private but exposed: each ServiceOption3 is nested as its own JSON object within the
     * "options" array.
     */
    @Expose
    @SerializedName("options")
    private List<ServiceOption3> options;

    /**
     * Stores each argument as given, with no checks. Null strings are kept as null and then left
     * out of the output, because Gson skips nulls by default.
     */
    public TravelOrder(String customerId, String token, String sourceLat, String sourceLan, String destinationLat, String destinationLan, String customerLat, String customerLan, String paymentType, String serviceType, String serviceTypeId, String discountCode, String fullName, String phoneNumber, String address, String info, boolean afterpay, double secondDestinationLat, double secondDestinationLan, int cost, boolean scheduled, String pickUpDate, List<ServiceOption3> options) {
        this.customerId = customerId;
        this.token = token;
        this.sourceLat = sourceLat;
        this.sourceLan = sourceLan;
        this.destinationLat = destinationLat;
        this.destinationLan = destinationLan;
        this.customerLat = customerLat;
        this.customerLan = customerLan;
        this.paymentType = paymentType;
        this.serviceType = serviceType;
        this.serviceTypeId = serviceTypeId;
        this.discountCode = discountCode;
        this.fullName = fullName;
        this.phoneNumber = phoneNumber;
        this.address = address;
        this.info = info;
        this.afterpay = afterpay;
        this.secondDestinationLat = secondDestinationLat;
        this.secondDestinationLan = secondDestinationLan;
        this.cost = cost;
        this.scheduled = scheduled;
        this.pickUpDate = pickUpDate;
        this.options = options;
    }

    @Override
    public String toString() {
        // Uses a plain Gson instance, so every field is written whether or not it is annotated,
        // and null fields are omitted.
        return new Gson().toJson(this);
    }

    /**
     * Every field starts at its Java default (null, 0, 0.0 or false) except pickUpDate. It starts
     * as an empty string, so an order built here without setPickUpDate still sends a pick_up_date
     * key instead of omitting it.
     */
    public static class Builder {
        private String sourceLat;
        private String sourceLan;
        private String destinationLat;
        private String destinationLan;
        private String customerLat;
        private String customerLan;
        private String serviceType;
        private String paymentType;
        private String serviceTypeId;
        private String discountCode;
        private String fullName;
        private String phoneNumber;
        private String address;
        private String info;
        /**
         * The list is passed into the order by reference, so later changes to it show up in the
         * built order's JSON.
         */
        private List<ServiceOption3> options;
        private double secondDestinationLat;
        private double secondDestinationLan;
        private int cost;
        private boolean afterpay;
        private String token;
        private String customerId;
        public String pickUpDate = "";
        public boolean scheduled = false;

        /**
         * Each setter stores its value and returns this, so calls can be chained in any order, and
         * a later call for the same field replaces the earlier value.
         */
        public Builder setSecondDestinationLan(double secondDestinationLan) {
            this.secondDestinationLan = secondDestinationLan;
            return this;
        }

        public Builder setCustomerLat(String customerLat) {
            this.customerLat = customerLat;
            return this;
        }

        public Builder setCustomerLan(String customerLan) {
            this.customerLan = customerLan;
            return this;
        }

        // The given token is ignored; build() always takes it from App.
        public Builder setToken(String token) {
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setFullName(String fullName) {
            this.fullName = fullName;
            return this;
        }

        public Builder setInfo(String info) {
            this.info = info;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setDestinationLan(String dstLan) {
            this.destinationLan = dstLan;
            return this;
        }

        public Builder setDestinationLat(String dstLat) {
            this.destinationLat = dstLat;
            return this;
        }

        public Builder setDiscountCode(String discountCode) {
            this.discountCode = discountCode;
            return this;
        }

        public Builder setPaymentType(String paymentType) {
            this.paymentType = paymentType;
            return this;
        }

        public Builder setPickUpDate(String pickUpDate) {
            this.pickUpDate = pickUpDate;
            return this;
        }

        public Builder setServiceType(String serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public Builder setServiceTypeId(String serviceTypeId) {
            this.serviceTypeId = serviceTypeId;
            return this;
        }

        public Builder setSourceLan(String srcLan) {
            this.sourceLan = srcLan;
            return this;
        }

        public Builder setSourceLat(String srcLat) {
            this.sourceLat = srcLat;
            return this;
        }

        public Builder setCost(int cost) {
            this.cost = cost;
            return this;
        }

        public Builder setSecondDestinationLat(double secondDestinationLat) {
            this.secondDestinationLat = secondDestinationLat;
            return this;
        }

        public Builder setAfterpay(boolean afterpay) {
            this.afterpay = afterpay;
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
         * Reads App.getInstance() on every call, so App must be set up first. The id and token are
         * also written into the builder's own fields, so a reused builder picks up the current
         * preference values each time it builds.
         */
        public TravelOrder build() {
            // Customer id and token always come from App
            this.customerId = App.getInstance().getPreferences().getCustomerId();
            this.token = App.getInstance().getPreferences().getToken();

            // Arguments follow the constructor's order exactly.
            return new TravelOrder(customerId, token, sourceLat, sourceLan, destinationLat, destinationLan, customerLat, customerLan, paymentType, serviceType, serviceTypeId, discountCode, fullName, phoneNumber, address, info, afterpay, secondDestinationLat, secondDestinationLan, cost, scheduled, pickUpDate, options);
        }
    }
}
