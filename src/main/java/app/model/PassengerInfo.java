/*
 * Gson model of a passenger's contact details: full name, phone number, address and a free-text
 * info field. Each is read from its JSON key and reached only through a getter, so callers cannot
 * change it after parsing.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PassengerInfo {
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

    public String getAddress() {
        return address;
    }

    public String getFullName() {
        return fullName;
    }

    public String getInfo() {
        return info;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
