/*
 * Gson target that reads only the boolean "result" key of a reply into success.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultResponse {
    @Expose
    @SerializedName("result")
    boolean success;

    public boolean isSuccess() {
        return success;
    }
}
