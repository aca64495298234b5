/*
 * Gson-mapped list of news entries, each with a title, a text and a full date string.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsResponse {

    @Expose
    @SerializedName("data")
    ArrayList<NewsItem> items = new ArrayList<>();

    public ArrayList<NewsItem> getItems() {
        return items;
    }

    public class NewsItem {
        @Expose
        @SerializedName("title")
        String title;

        @Expose
        @SerializedName("text")
        String text;

        @Expose
        @SerializedName("full_date")
        String fullDate;


        /**
         * Returns the raw full_date string without any parsing.
         */
        public String getDate() {
            return fullDate;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }
    }


}
