/*
 * Holds one text in four languages, each filled from its own JSON key, and reads or fills the
 * version for the app's current language. The language comes from the first two characters of the
 * language setting returned by App.getInstance().getPreferences().getLanguage().
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.lorrilix.passenger.application.App;

import java.io.Serializable;

public class LocalizedText implements Serializable {

    @Expose
    @SerializedName("fa")
    private String persian;

    @Expose
    @SerializedName("en")
    private String english;

    @Expose
    @SerializedName("ar")
    private String arabic;

    @Expose
    @SerializedName("ku")
    private String kurdish;

    public String getArabic() {
        return arabic;
    }

    /**
     * Any failure, such as a language setting shorter than two characters, is swallowed and leaves
     * every field unchanged, because the Arabic assignment below sits inside the same try.
     */
    public void setLocalizedText(String text) {

        try {
            // cases fall through: each language also fills the ones listed after it
            switch (App.getInstance().getPreferences().getLanguage().substring(0, 2)) {
                case "fa":
                    setPersian(text);
                case "ar":
                    setArabic(text);
                case "en":
                    setEnglish(text);
                case "ku":
                    setKurdish(text);
            }
            // Arabic is set for every recognized or unrecognized language, so with "en" the text
            // lands in English, Kurdish and Arabic, and with "fa" in all four fields.
            setArabic(text);

        } catch (Exception e) {
        }


    }

    public String getEnglish() {
        return english;
    }

    public String getPersian() {
        return persian;
    }

    public String getKurdish() {
        return kurdish;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public void setPersian(String persian) {
        this.persian = persian;
    }

    public void setKurdish(String kurdish) {
        this.kurdish = kurdish;
    }

    public String getLocalizedText() {

        try {
            switch (App.getInstance().getPreferences().getLanguage().substring(0, 2)) {
                case "ku":
                    return getKurdish();
                case "en":
                    return getEnglish();
                case "fa":
                    return getPersian();

                case "ar":
                // Arabic is also the fallback for any unrecognized code, e.g. "de" returns the
                // Arabic text.
                default:
                    return getArabic();

            }

        } catch (Exception e) {
            // Returns an empty string rather than null when reading the language setting throws.
            return "";
        }
    }


}
