/*
 * Maps the app configuration reply through Gson: raw taxi and travel JSON objects, feature
 * switches and colours under "appoption", an update check and social media links. Each section
 * reachable through a getter starts with an empty default. A reply that omits the key therefore
 * still yields a non-null object, while an explicit JSON null replaces the default with null. The
 * nested classes are static, so they can be created without an enclosing ConfigResponse.
 */
package app.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigResponse {

    @Expose
    @SerializedName(value = "client_map")
    private NamedLink clientMap;

    @Expose
    @SerializedName(value = "result")
    private boolean result;

    @Expose
    @SerializedName(value = "taxi_data")
    private JsonObject taxiData = new JsonObject();

    @Expose
    @SerializedName(value = "travel_data")
    private JsonObject travelData = new JsonObject();

    @Expose
    @SerializedName(value = "appoption")
    private AppOptions appOptions = new AppOptions();

    public AppOptions getAppOptions(){

        return appOptions;
    }

    /**
     * Returns the stored JsonObject itself, so changes made by a caller show up in later calls.
     */
    public JsonObject getTaxiData(){

        return taxiData;
    }

    public JsonObject getTravelData(){

        return this.travelData;
    }

    public static class AppOptions {

        @Expose
        @SerializedName(value = "colors")
        private ColorPalette colors = new ColorPalette();

        /**
         * Read by isScheduledTravelEnabled; like the other flags, it is false when the key is
         * missing.
         */
        @Expose
        @SerializedName(value = "reservation")
        private boolean reservation;

        @Expose
        @SerializedName(value = "customer_notification_inbox")
        private boolean customerNotificationInbox;

        @Expose
        @SerializedName(value = "customer_sos_request")
        private boolean customerSosRequest;

        @Expose
        @SerializedName(value = "call_dispatcher")
        private boolean callDispatcher;

        @Expose
        @SerializedName(value = "customer_cancellation_reason")
        private boolean customerCancellationReason;

        @Expose
        @SerializedName(value = "has_over_load")
        private boolean hasOverLoad;

        public boolean getCallDispatcher(){

            return this.callDispatcher;
        }

        public boolean getCustomerCancellationReason(){

            return this.customerCancellationReason;
        }

        public boolean getCustomerNotificationInbox(){

            return this.customerNotificationInbox;
        }

        public boolean isScheduledTravelEnabled(){

            return this.reservation;
        }

        public boolean getCustomerSosRequest(){

            return this.customerSosRequest;
        }

        /**
         * Field position does not matter to Gson, so this is read from "checkupdate" just like the
         * fields above.
         */
        @Expose
        @SerializedName(value = "checkupdate")
        private UpdateCheck checkUpdate = new UpdateCheck();

        /**
         * Starts as an empty list, so a response without "social_media" leaves getSocialNetworks with
         * nothing to iterate.
         */
        @Expose
        @SerializedName(value = "social_media")
        private ArrayList<SocialMediaItem> socialMedia = new ArrayList<>();

        public ArrayList<SocialMediaItem> getSocialNetworks(){

            return socialMedia;
        }
    }

    /**
     * Holds the four colour strings of "colors"; each stays null when its key is missing.
     */
    public static class ColorPalette {

        @Expose
        @SerializedName(value = "primary")
        private String primary;

        @Expose
        @SerializedName(value = "primary_text_color")
        private String primaryTextColor;

        @Expose
        @SerializedName(value = "secondary")
        private String secondary;

        @Expose
        @SerializedName(value = "secondary_text_color")
        private String secondaryTextColor;
    }

    /**
     * Holds the update check values as strings, including "result"; each stays null when missing.
     */
    public static class UpdateCheck{

        @Expose
        @SerializedName(value = "message")
        private String message;

        @Expose
        @SerializedName(value = "url")
        private String url;

        @Expose
        @SerializedName(value = "package_name")
        private String packageName;

        @Expose
        @SerializedName(value = "result")
        private String result;
    }

}
