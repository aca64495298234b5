/*
 * Driver and car details mapped from JSON by Gson, with one setter that replaces all four values
 * at once.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverInfo {

    @Expose
    @SerializedName("driver_name")
    String driverName;

    @Expose
    @SerializedName("model")
    String model;

    @Expose
    @SerializedName("car_color")
    String carColor;

    @Expose
    @SerializedName("driver_avatar")
    String driverAvatar;

    /**
     * Joins model and color with one space, e.g. model "Sedan" and color "white" give "Sedan
     * white"; a missing value prints as the text "null".
     */
    public String getCarDescription() {
        return model + " " + carColor;
    }

    public String getDriverAvatar() {
        return driverAvatar;
    }

    public String getDriverName() {
        return driverName;
    }

    /**
     * Arguments come in name, avatar, model, color order, which differs from the field order
     * above.
     */
    public void setDriverInfo(String driverName, String driverAvatar, String model, String carColor) {
        this.driverName = driverName;
        this.driverAvatar = driverAvatar;
        this.model = model;
        this.carColor = carColor;
    }
}
