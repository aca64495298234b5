/*
 * Service option that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. The two localized texts cross the parcel only as their current-language string:
 * writeToParcel picks it with getLocalizedText, and the Parcel constructor stores it with
 * setLocalizedText into new LocalizedText objects.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceOption2 implements Parcelable {
    public static final Creator<ServiceOption2> CREATOR = new Creator<ServiceOption2>() {
        @Override
        public ServiceOption2 createFromParcel(Parcel in) {
            return new ServiceOption2(in);
        }

        @Override
        public ServiceOption2[] newArray(int size) {
            return new ServiceOption2[size];
        }
    };
    @Expose
    @SerializedName("_id")
    public String recordId;
    @Expose
    @SerializedName("active_icon_path")
    public String activeIconPath;
    @Expose
    @SerializedName("data_mtext")
    public LocalizedText dataText;
    @Expose
    @SerializedName("data_id")
    public String dataId;
    @Expose
    @SerializedName("mtitle")
    public LocalizedText title;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("value")
    public int value;

    /**
     * Reads in exactly the order writeToParcel writes; moving any read or write shifts every later
     * value.
     */
    protected ServiceOption2(Parcel in) {
        recordId = in.readString();
        activeIconPath = in.readString();
        title = new LocalizedText();
        // Afterwards the current language's field holds the text, so getTitle returns it as long
        // as the language setting is unchanged.
        title.setLocalizedText(in.readString());
        type = in.readString();
        value = in.readInt();
        dataText = new LocalizedText();
        dataText.setLocalizedText(in.readString());
        dataId = in.readString();
    }

    public String getActiveIconPath() {
        return activeIconPath;
    }


    public String getDataText() {
        return dataText.getLocalizedText();
    }

    public String getTitle() {
        return title.getLocalizedText();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(recordId);
        parcel.writeString(activeIconPath);
        // Throws NullPointerException if title is null, e.g. when the JSON had no mtitle; the same
        // holds for dataText.
        parcel.writeString(title.getLocalizedText());
        parcel.writeString(type);
        parcel.writeInt(value);
        parcel.writeString(dataText.getLocalizedText());
        parcel.writeString(dataId);
    }

}
