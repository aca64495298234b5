/*
 * Gson model of a saved place that maps its server keys to an id, a city id, two place names and a
 * list of location numbers; only some of these fields have getters.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FavoritePlace implements Parcelable {

    @Expose
    @SerializedName("city_id")
    String cityId;
    @Expose
    @SerializedName("_id")
    String id;
    @Expose
    @SerializedName("place_name")
    String placeName;
    @Expose
    @SerializedName("fav_place_name")
    String favPlaceName;
    @Expose
    @SerializedName("loc")
    ArrayList<Double> location;

    public String getFavPlaceName() {
        return favPlaceName;
    }

    public String getId() {
        return id;
    }

    public ArrayList<Double> getLocation() {
        return location;
    }

    public String getPlaceName() {
        return placeName;
    }

    /**
     * Returning 0 declares that the parcel content holds no file descriptors or other special
     * objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
