/*
 * Gson target for a reply whose "result" key holds an object, kept as a raw JsonObject.
 */
package app.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultJsonResponse {
    @Expose
    @SerializedName("result")
    JsonObject result;
    public JsonObject getResult() {
        return result;
    }
}
