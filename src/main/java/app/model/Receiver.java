package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The receiver of a delivery travel. */
public class Receiver {
    @Expose
    @SerializedName("full_name")
    private String fullName;
    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("info")
    private String info;

    public String getFullName() {
        return fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getInfo() {
        return info;
    }
}
