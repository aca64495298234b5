/*
 * Gson model for a reply with a result flag and a JSON object payload; getData returns null when
 * "data" is missing.
 */
package app.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonResponse {

  @SerializedName("result")
  @Expose
  boolean result;

  @SerializedName("data")
  @Expose
  JsonObject data;

  @SerializedName("error")
  @Expose
  JsonObject error;

  public JsonObject getData(){

    return data;
  }

  public boolean getResult(){

    return result;
  }

}
