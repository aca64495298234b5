/*
 * Holds a server reply read by Gson: the JSON "result" flag becomes success, and the "data" object
 * stays an unparsed JsonObject.
 */
package app.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse2 {
    @Expose
    @SerializedName("result")
    boolean success;
    @Expose
    @SerializedName("data")
    JsonObject data;

    public JsonObject getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
