/*
 * Gson-mapped pair of a display name and a URL, read-only after parsing because neither field has
 * a setter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NamedLink {

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("name")
    private String name;


    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
