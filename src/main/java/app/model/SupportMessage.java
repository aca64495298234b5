/*
 * Gson-mapped support message with a localized body, a star rating and separate date and time
 * strings.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupportMessage {

    @SerializedName("_id")
    @Expose
    public String recordId;
    @SerializedName("mtext")
    @Expose
    public LocalizedText message;
    /**
     * Integer rating, 0 when the JSON omits star.
     */
    @SerializedName("star")
    @Expose
    public int stars;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("time")
    @Expose
    public String time;


    public String getDate() {
        return date;
    }

    public String getRecordId() {
        return recordId;
    }

    /**
     * Needs message to be non-null, as it is after Gson reads an mtext object; on a new instance
     * this throws NullPointerException.
     */
    public void setMessageText( String text) {
        message.setLocalizedText(text);
    }

    public String getMessageText() {
        return message.getLocalizedText();
    }

    public String getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getStars() {
        return stars;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
