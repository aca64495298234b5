package ir.lorrilix.passenger.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Parses JSON text (such as a Gson model's toString()) into an org.json object; null when the
     * text is not a JSON object.
     */
    public static JSONObject toJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
