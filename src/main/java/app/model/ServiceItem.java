/*
 * Gson model of a service entry that can also be passed between Android components as a Parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceItem implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("_id")
    private String serviceId;

    @Expose
    @SerializedName("service_title")
    private String serviceTitle;

    /**
     * Reads the four strings in the exact order writeToParcel writes them; changing one order
     * without the other mixes up the fields.
     */
    protected ServiceItem(Parcel in) {
        name = in.readString();
        type = in.readString();
        serviceId = in.readString();
        serviceTitle = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<ServiceItem> CREATOR = new Creator<ServiceItem>() {
        @Override
        public ServiceItem createFromParcel(Parcel in) {
            return new ServiceItem(in);
        }

        @Override
        public ServiceItem[] newArray(int size) {
            return new ServiceItem[size];
        }
    };

    public String getName(){

        return name;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(serviceId);
        dest.writeString(serviceTitle);
    }
}
