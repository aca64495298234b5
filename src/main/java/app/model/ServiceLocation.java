/*
 * Gson-mapped map point for a service, holding its type, coordinates and a marker image URL.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceLocation {

    @Expose
    @SerializedName("_id")
    String recordId;


    @Expose
    @SerializedName("service_type")
    String serviceType;

    /**
     * Boxed Double, so a coordinate missing from the JSON reads back as null rather than 0.
     */
    @Expose
    @SerializedName("location_lat")
    Double latitude;

    @Expose
    @SerializedName("location_lan")
    Double longitude;

    @Expose
    @SerializedName("marker_url")
    private String markerUrl;

    public String getRecordId() {
        return recordId;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getServiceType() {
        return serviceType;
    }

    @Override
    public String toString() {
        // Serializes every field with a default Gson, which leaves null fields out of the output.
        return new Gson().toJson(this);
    }
}
