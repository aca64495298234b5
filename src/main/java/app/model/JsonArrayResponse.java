/*
 * Gson model exposing the "data" array as a JsonArray, which is null when the key is missing.
 */
package app.model;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonArrayResponse {

  @SerializedName("data")
  @Expose
  JsonArray data;

  public JsonArray getData(){

    return data;
  }
}
