/*
 * Maps a server reply with a result flag, a message and a data block into objects through Gson
 * field names. getData links the outer reply to its data block by copying the top-level message
 * into it. That copy is how ResponseData can report a search message that is not part of its own
 * JSON. The nested ColorScheme and UpdateInfo classes hold the colour and update sections of the
 * data block.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("all")
public class ApiResponse {

    @Expose
    @SerializedName(value = "result")
    private boolean result;

    @Expose
    @SerializedName(value = "message")
    private String message;

    @Expose
    @SerializedName(value = "data")
    private ResponseData data = new ResponseData();

    public ResponseData getData(){

        // The copy happens on every call, so the search message tracks the outer message as of the
        // latest getData call.
        if (this.data != null) {
            this.data.searchMessage = this.message;
        }
        return  this.data;
    }

    public class ResponseData {

        @Expose
        @SerializedName(value = "travel_id")
        private String travelId;

        @Expose
        @SerializedName(value = "city")
        private ServiceArea city;

        @Expose
        @SerializedName(value = "colors")
        private ColorScheme colors = new ColorScheme();


        @Expose
        @SerializedName(value = "multicity")
        private boolean multicity = false;

        @Expose
        @SerializedName(value = "checkupdate")
        private UpdateInfo checkUpdate = new UpdateInfo();

        @Expose
        @SerializedName(value = "client_map")
        private NamedLink clientMap;

        /**
         * Transient, so Gson neither reads nor writes it; only ApiResponse.getData fills it.
         */
        private transient String searchMessage;

        public ServiceArea getCity(){

            return city;
        }

        public NamedLink getNamedLink(){

            return clientMap;
        }

        public String getTravelId(){

            return this.travelId;
        }

        public UpdateInfo getUpdateInfo() {

            return this.checkUpdate;
        }

        public boolean isSearchAllowed(){

            // Reads "multicity"; the initializer makes it false when the key is absent.
            return this.multicity;
        }

        /** The reply's message, shown when search is not allowed. */
        public String getSearchMessage() {
            return searchMessage;
        }
    }

    public class ColorScheme {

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

    public class UpdateInfo{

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

        public String getMessage(){

            return message;
        }

        public String getPackageName(){

            return packageName;
        }

        public String getResult(){

            return result;
        }

        public String getUrl(){

            return url;
        }

    }

}
