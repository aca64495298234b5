/*
 * Option chosen for a service: an id, an optional data id, localized text and an order position
 * that carries no JSON annotations. getKey, getValue and getPosition return the same data as
 * getId, getText and getOrder. Options compare equal by id alone, and toString renders an option
 * as JSON.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceOption3 {
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("data_mtext")
    private LocalizedText dataMtext;
    @Expose
    @SerializedName("data_id")
    private String dataId;
    private int order;

    /**
     * Leaves dataId null; use the four-argument constructor when the data id should be part of the
     * serialized option.
     */
    public ServiceOption3(String id, String dataMtext, int order) {
        this.id = id;
        this.dataMtext = new LocalizedText();
        this.dataMtext.setLocalizedText(dataMtext);
        this.order = order;
    }

    public String getText() {
        return dataMtext.getLocalizedText();
    }

    public String getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    /** The key, value and position of an option change: its id, text and order. */
    public String getKey() {
        return id;
    }

    public String getValue() {
        return getText();
    }

    public int getPosition() {
        return order;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ServiceOption3 && obj != null) {
            ServiceOption3 option = (ServiceOption3) obj;
            // Throws NullPointerException if this option's id is null.
            return this.getId().equals(option.getId());
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // With no Expose filter, new Gson() also writes order into this text.
        return new Gson().toJson(this);
    }

    public ServiceOption3(String id, String dataId, String dataMtext, int order) {
        this.id = id;
        this.dataId = dataId;
        this.dataMtext = new LocalizedText();
        this.dataMtext.setLocalizedText(dataMtext);
        this.order = order;
    }
}
