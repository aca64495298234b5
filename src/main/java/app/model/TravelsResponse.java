/*
 * Gson-mapped reply for the passenger's trip list. The same TravelList shape can arrive under
 * result or under data, each holding trip details and per-status counts. Each TravelDetail carries
 * places, coordinates, car and driver data, payment, reservation limits, options and an optional
 * Schedule. After parsing, values change only through setState on a trip, reset on a list, or by
 * reassigning the public result and data fields.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TravelsResponse {
    @Expose
    @SerializedName("result")
    public TravelList result = new TravelList();

    @Expose
    @SerializedName("data")
    public TravelList data = new TravelList();

    /**
     * Static, so Gson builds it with its constructor and the list starts empty.
     */
    public static class TravelList {

        @Expose
        @SerializedName("final_travels_list")
        ArrayList<TravelDetail> travels = new ArrayList<>();

        @Expose
        @SerializedName("customer_travels_count")
        TravelCounts travelCounts;


        public TravelCounts getTravelCounts() {
            return travelCounts;
        }

        public ArrayList<TravelDetail> getTravels() {
            return travels;
        }

        /** Starts a new, empty list; a list fetched before stays as it was. */
        public void reset() {
            travels = new ArrayList<>();
        }
    }

    /**
     * Counts of all, canceled and finished trips as ints, each 0 when its key is missing.
     */
    public class TravelCounts {
        @Expose
        @SerializedName("total")
        private int total;

        @Expose
        @SerializedName("canceled")
        private int canceled;

        @Expose
        @SerializedName("finished")
        private int finished;


    }

    /**
     * Reservation info for a trip: whether it is scheduled, the pick-up date and a cancellation
     * date, all kept as sent.
     */
    public class Schedule {


        @Expose
        @SerializedName("scheduled")
        private boolean scheduled;

        @Expose
        @SerializedName("pick_up_date")
        private String pickUpDate;

        @Expose
        @SerializedName("cancellation_date")
        private String cancellationDate;


        /**
         * Returns the pick-up date string, not the cancellation date.
         */
        public String getDate() {
            return pickUpDate;
        }

        public boolean isScheduled() {
            return scheduled;
        }


    }


    public class TravelDetail {


        /**
         * Null when the JSON has no schedule object, so check before calling isScheduled or
         * getDate.
         */
        @Expose
        @SerializedName("schedule")
        private Schedule schedule;

        @Expose
        @SerializedName("is_paid")
        private boolean paid;

        /**
         * Integer cost; getCost turns it into text, e.g. 25000 becomes "25000" and a missing cost
         * gives "0".
         */
        @Expose
        @SerializedName("cost")
        private int cost;

        /**
         * Kept as a string, unlike cost, and returned without arithmetic.
         */
        @Expose
        @SerializedName("discount_amount")
        private String discountAmount;

        @Expose
        @SerializedName("payment_type")
        private String paymentType;

        @Expose
        @SerializedName("reservation_message")
        private String reservationMessage;

        /**
         * The three reservation limits arrive as strings and their getters return them unparsed.
         */
        @Expose
        @SerializedName("min_reservation_time_boundary")
        private String minReservationTimeBoundary;

        @Expose
        @SerializedName("max_reservation_date_boundary")
        private String maxReservationDateBoundary;

        @Expose
        @SerializedName("min_reservation_date_boundary")
        private String minReservationDateBoundary;

        @Expose
        @SerializedName("source_place")
        private String sourcePlace;

        /**
         * Coordinates for all three points are strings as sent, unlike the doubles TravelRequest
         * uses for the second destination.
         */
        @Expose
        @SerializedName("source_lat")
        private String sourceLat;

        @Expose
        @SerializedName("source_lan")
        private String sourceLan;


        @Expose
        @SerializedName("destination_place")
        private String destinationPlace;

        @Expose
        @SerializedName("destination_lat")
        private String destinationLat;

        @Expose
        @SerializedName("destination_lan")
        private String destinationLan;


        /**
         * The second destination fields stay null for a trip whose JSON has no second stop.
         */
        @Expose
        @SerializedName("second_destination_place")
        private String secondDestinationPlace;

        @Expose
        @SerializedName("second_destination_lat")
        private String secondDestinationLat;

        @Expose
        @SerializedName("second_destination_lan")
        private String secondDestinationLan;

        @Expose
        @SerializedName("time")
        private String time;


        @Expose
        @SerializedName("readable_date")
        private String readableDate;

        @Expose
        @SerializedName("full_date")
        private String fullDate;

        @Expose
        @SerializedName("service_info")
        private ServiceItem serviceInfo;

        @Expose
        @SerializedName("service_type")
        private String serviceType;

        @Expose
        @SerializedName("travel_code")
        private String travelCode;

        /**
         * Nested PassengerInfo object, null when the JSON has no receiver.
         */
        @Expose
        @SerializedName("receiver")
        private PassengerInfo receiver;

        @Expose
        @SerializedName("model")
        private String model;

        @Expose
        @SerializedName("car_color")
        private String carColor;

        /**
         * Plate parts are kept separately; getCarCodeValue returns car_code alone, with no joining
         * or formatting here.
         */
        @Expose
        @SerializedName("car_plate_type")
        private String carPlateType;

        @Expose
        @SerializedName("car_code_base")
        private String carCodeBase;

        @Expose
        @SerializedName("car_code")
        private String carCode;


        @Expose
        @SerializedName("driver_name")
        private String driverName;

        @Expose
        @SerializedName("driver_avatar")
        private String driverAvatar;

        @Expose
        @SerializedName("_id")
        private String recordId;

        @Expose
        @SerializedName("state")
        private String state;

        @Expose
        @SerializedName("air_conditioner_on")
        private boolean airConditionerOn;

        @Expose
        @SerializedName("stop_time")
        private String stopTime;

        /**
         * Numeric value paired with the stop_time text; both are kept as sent.
         */
        @Expose
        @SerializedName("stop_time_value")
        private int stopTimeValue;

        @Expose
        @SerializedName("is_two_way")
        private boolean twoWay;

        @Expose
        @SerializedName("has_over_load")
        private boolean hasOverLoad;

        @Expose
        @SerializedName("travel_rate")
        private int travelRate;

        /**
         * Each option holds LocalizedText values, so its getters depend on the current language
         * setting.
         */
        @Expose
        @SerializedName("options")
        private ArrayList<ServiceOption2> options;

        public ServiceItem getServiceInfo() {
            return serviceInfo;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getSourceLan() {
            return sourceLan;
        }

        public String getSourceLat() {
            return sourceLat;
        }

        public String getSourcePlace() {
            return sourcePlace;
        }

        public int getStopTimeValue() {
            return stopTimeValue;
        }

        public String getRecordId() {
            return recordId;
        }

        public int getTravelRate() {
            return travelRate;
        }

        public String getState() {
            return state;
        }

        /**
         * Boolean getters use a get prefix rather than is; any flag missing from the JSON reads as
         * false.
         */
        public boolean getHasOverLoad() {
            return hasOverLoad;
        }

        public boolean getAirConditionerOn() {
            return airConditionerOn;
        }

        public boolean getTwoWay() {
            return twoWay;
        }

        /**
         * The only setter on a trip; it changes the state string in place.
         */
        public void setState(String state) {
            this.state = state;
        }

        public String getCarCodeBase() {
            return carCodeBase;
        }

        public String getCarColor() {
            return carColor;
        }


        public String getModel() {
            return model;
        }

        public String getCarPlateType() {
            return carPlateType;
        }

        public String getTravelCode() {
            return travelCode;
        }

        public String getCost() {
            return String.valueOf(cost);
        }


        public String getDestinationLan() {
            return destinationLan;
        }


        public String getDestinationLat() {
            return destinationLat;
        }

        public String getDestinationPlace() {
            return destinationPlace;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getDriverAvatar() {
            return driverAvatar;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getFullDate() {
            return fullDate;
        }

        /**
         * Boxes the primitive, so it never returns null; a missing is_paid gives false.
         */
        public Boolean getPaid() {
            return paid;
        }

        public ArrayList<ServiceOption2> getOptions() {
            return options;
        }

        public String getMaxReservationDateBoundary() {
            return maxReservationDateBoundary;
        }

        public String getMinReservationDateBoundary() {
            return minReservationDateBoundary;
        }

        public String getMinReservationTimeBoundary() {
            return minReservationTimeBoundary;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public PassengerInfo getReceiver() {
            return receiver;
        }

        public String getReservationMessage() {
            return reservationMessage;
        }


        public Schedule getSchedule() {
            return schedule;
        }

        public String getSecondDestinationLan() {
            return secondDestinationLan;
        }

        public String getSecondDestinationLat() {
            return secondDestinationLat;
        }

        public String getSecondDestinationPlace() {
            return secondDestinationPlace;
        }

        public String getCarCodeValue() {
            return carCode;
        }

    }
}
