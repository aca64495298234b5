/*
 * Gson-mapped record with a localized title and explanation; both text getters pick the current
 * app language through LocalizedText.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExplanationItem {

    @Expose
    @SerializedName("_id")
    public String recordId;
    @Expose
    @SerializedName("mtitle")
    public LocalizedText title;
    @Expose
    @SerializedName("mexplanation")
    public LocalizedText explanation;


    /**
     * Throws NullPointerException if the JSON had no mexplanation object.
     */
    public String getExplanationText( ) {
        return explanation.getLocalizedText();
    }

    public String getRecordId() {
        return recordId;
    }

    public String getTitleText( ) {
        return title.getLocalizedText();
    }

}
