/*
 * Wraps a driver reply. The three string getters forward to the DriverInfo in taxiData, which
 * starts as an empty instance when "taxi_data" is absent. An explicit JSON null makes taxiData
 * null, and then those getters throw NullPointerException.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaxiResponse {

    @Expose
    @SerializedName("result")
    public boolean result;

    @Expose
    @SerializedName("taxi_data")
    public DriverInfo taxiData = new DriverInfo();

    public String getCarDescription(){

        return this.taxiData.getCarDescription();
    }

    public String getDriverAvatar(){

        return this.taxiData.getDriverAvatar();
    }

    public String getDriverName(){

        return this.taxiData.getDriverName();
    }

    public boolean getResult(){

        return this.result;
    }

    public DriverInfo getTaxiData(){

        return this.taxiData;
    }
}
