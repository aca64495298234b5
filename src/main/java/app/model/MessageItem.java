/*
 * Gson model of a message with an id and localized text; getText needs "mtext" to be present,
 * since it dereferences it without a null check.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageItem {

    @Expose
    @SerializedName("mtext")
    LocalizedText text;

    @Expose
    @SerializedName("_id")
    String identifier;

    public String getIdentifier(){

        return identifier;
    }

    public String getText(){

        return text.getLocalizedText();
    }

}
