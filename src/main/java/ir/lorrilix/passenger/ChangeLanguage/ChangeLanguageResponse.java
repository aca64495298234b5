package ir.lorrilix.passenger.ChangeLanguage;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the change-language endpoint: the usual {result: ...} object.
 */
public class ChangeLanguageResponse {
    @SerializedName("result")
    @Expose
    private JsonObject result;
}
