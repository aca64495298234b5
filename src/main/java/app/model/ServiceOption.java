/*
 * Gson model of one selectable service, with title, type, display name, image, colours and nested
 * option categories.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("all")
public class ServiceOption {

    @Expose
    @SerializedName("service_title")
    public String serviceTitle;

    @Expose
    @SerializedName("city_id")
    private String cityId;

    @Expose
    @SerializedName("commission_rate")
    private int commissionRate;

    @Expose
    @SerializedName("has_reservation")
    private boolean hasReservation;

    @Expose
    @SerializedName("ignored")
    private boolean ignored;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("mname")
    private LocalizedText mname;

    @Expose
    @SerializedName("marker_url")
    private String markerUrl;

    @Expose
    @SerializedName("explanation")
    private String explanation;

    @Expose
    @SerializedName("options")
    private List<ServiceCategory> options;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("enable_color")
    private String enableColor;

    @Expose
    @SerializedName("disable_color")
    private String disableColor;

    /**
     * Sets type to the same string as the title; mname, options and all other fields stay unset,
     * so they are null, zero or false.
     */
    public ServiceOption(String serviceTitle, String id){

        this.serviceTitle = serviceTitle;
        this.type = serviceTitle;
        this.id = id;
    }

    /**
     * Changes only the title; type keeps whatever value it had.
     */
    public void setServiceTitle(String title){

        serviceTitle = title;
    }

    public String getName() {

        // Needs mname from JSON; on an option built by the constructor it is null, so this throws
        // NullPointerException.
        return mname.getLocalizedText();
    }

    public List<ServiceCategory> getOptions() {

        return options;
    }

    public String getId() {

        return id;
    }

    public void setType(String type){

        this.type = type;
    }

    public String getServiceTitle(){

        return serviceTitle;
    }

    public String getType(){

        return this.type;
    }

    public boolean getHasReservation(){

        return this.hasReservation;
    }

    public boolean getIgnored(){

        return ignored;
    }

    @Override
    public String toString() {

        // Builds a new Gson per call and serializes every non-transient field, including nested
        // categories; null fields are left out of the text.
        return new Gson().toJson(this);
    }

    public String getImageUrl(){

        return imageUrl;
    }
}
