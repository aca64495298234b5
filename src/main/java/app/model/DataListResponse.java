/*
 * Gson model for a list reply; data stays null when "data" is missing, and result defaults to
 * false.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("all")
public class DataListResponse {

  @SerializedName("result")
  @Expose
  boolean result;

  @SerializedName("data")
  @Expose
  ArrayList<ServiceOption> data;

  public ArrayList<ServiceOption> getData(){

    return data;
  }

  public boolean getResult(){

    return result;
  }
}
