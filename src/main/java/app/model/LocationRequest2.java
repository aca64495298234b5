/*
 * Request body carrying a coordinate pair plus the customer id and token kept in the App
 * preferences.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.lorrilix.passenger.application.App;

public class LocationRequest2 {


  @SerializedName("lan")
  @Expose
  public String longitude;

  @SerializedName("lat")
  @Expose
  public String latitude;

  @SerializedName("customer_id")
  @Expose
  public String customerId;

  @SerializedName("token")
  @Expose
  public String token;



  /**
   * Latitude comes first. The id and token are read from App preferences at this moment, so later
   * preference changes do not alter a built request.
   */
  public LocationRequest2(String latitude, String longitude) {

    this.latitude = latitude;
    this.longitude = longitude;
    this.customerId = App.getInstance().getPreferences().getId();
    this.token = App.getInstance().getPreferences().getToken();
  }

  public static class  Builder{

    private String latitude;

    private String longitude;


    public Builder longitude(String longitude){

      this.longitude = longitude;

      return this;
    }

    public Builder latitude(String latitude){

      this.latitude = latitude;

      return this;
    }

    /**
     * Coordinates that were never set stay null and are passed through as such.
     */
    public LocationRequest2 build(){

      return new LocationRequest2(latitude, longitude);
    }
  }
}
