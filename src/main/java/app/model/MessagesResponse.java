/*
 * Gson-mapped reply carrying a list of localized messages, the passenger's phone and a success
 * flag; the list stays null when the JSON has no messages key.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessagesResponse {

    @SerializedName("messages")
    @Expose
    public ArrayList<ExplanationItem> messages;

    @SerializedName("passenger_phone")
    @Expose
    public String passengerPhone;

    @SerializedName("result")
    @Expose
    public boolean result;

    public ArrayList<ExplanationItem> getMessages() {
        return messages;
    }

    public String getPassengerPhone() {
        return passengerPhone;
    }
}
