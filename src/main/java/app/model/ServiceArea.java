/*
 * Service area with an id, a localized name and centroid coordinates, either read by Gson or built
 * directly, plus a local selection flag that has no JSON annotations and changes only through
 * setSelected.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServiceArea {

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("mname")
    private LocalizedText name;

    @Expose
    @SerializedName("centroid")
    private ArrayList<Double> centroid;

    private boolean selected;

    /**
     * Wraps the plain name in a new LocalizedText so that getName reads it back the same way as
     * parsed data.
     */
    public ServiceArea(String id, String name, ArrayList<Double> centroid) {
        this.id = id;
        this.name = new LocalizedText();
        this.name.setLocalizedText(name);
        this.centroid = centroid;
    }

    public ArrayList<Double> getCentroid() {
        return centroid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name.getLocalizedText();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Sets only the id; name stays null, so calling getName on such an instance throws
     * NullPointerException.
     */
    public ServiceArea(String id) {
        this.id = id;
    }
}
