/*
 * Gson model of one social media link with logo, title, address, explanation and priority; only
 * the address and logo have getters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialMediaItem {

    @Expose
    @SerializedName("logo")
    private String logo;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("explanation")
    private String explanation;

    @Expose
    @SerializedName("priority")
    private int priority;

    public String getAddress(){

        return address;
    }

    public String getLogo(){

        return logo;
    }
}
