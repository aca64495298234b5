/*
 * Gson target for a reply whose only mapped key is "data", kept as a raw JsonObject for callers to
 * read.
 */
package app.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataResponse {
    @Expose
    @SerializedName("data")
    JsonObject data;
    public JsonObject getData() {
        return data;
    }
}
