/*
 * Service category read by Gson: an id, an icon path, a localized title, a type, a list of
 * selectable items and an optional data text and data id. Local enabled and order values carry no
 * JSON annotations. The setters wrap plain strings in LocalizedText, and the copy constructor
 * rebuilds a category from another one's getters. The id alone decides equals.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServiceCategory {
    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("active_icon_path")
    public String activeIconPath;

    @Expose
    @SerializedName("mtitle")
    public LocalizedText title;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("data")
    public ArrayList<ServiceItem> items;

    @Expose
    @SerializedName("data_mtext")
    private LocalizedText dataMtext;

    @Expose
    @SerializedName("data_id")
    private String dataId;

    /**
     * Starts false; only setEnabled or the copy constructor change it.
     */
    private boolean isEnabled = false;

    private int order;

    public ServiceCategory() {
    }

    /**
     * Non-static inner class for each entry of the "data" array, holding an id, localized text and
     * an integer value; getText needs mtext to be present.
     */
    public class ServiceItem {
        @Expose
        @SerializedName("_id")
        public String id;

        @Expose
        @SerializedName("mtext")
        public LocalizedText mtext;

        @Expose
        @SerializedName("value")
        public int value;

        public String getId() {
            return id;
        }

        public String getText() {
            return mtext.getLocalizedText();
        }
    }

    public String getActiveIconPath() {
        return activeIconPath;
    }

    /**
     * Creates the LocalizedText on first use, so the setter also works on categories whose JSON
     * had no data_mtext.
     */
    public void setDataMtext(String dataMtext) {
        if (this.dataMtext == null) {
            this.dataMtext = new LocalizedText();
        }
        this.dataMtext.setLocalizedText(dataMtext);
    }

    /**
     * Creates the LocalizedText lazily in the same way as setDataMtext, but for the title.
     */
    public void setTitle(String title) {
        if (this.title == null) {
            this.title = new LocalizedText();
        }
        this.title.setLocalizedText(title);
    }

    /**
     * Returns null instead of throwing when no data text was parsed or set.
     */
    public String getDataMtext() {
        if (dataMtext != null)
            return dataMtext.getLocalizedText();
        else
            return null;
    }

    public String getId() {
        return id;
    }

    /** The option's key, its id. */
    public String getKey() {
        return id;
    }

    public String getIconPath() {
        return getActiveIconPath();
    }

    @Override
    public boolean equals(Object obj) {
        // Two categories are equal when their ids match; if this category's id is null, the call
        // throws NullPointerException.
        if (obj instanceof ServiceCategory && obj != null) {
            ServiceCategory serviceCategory = (ServiceCategory) obj;
            return this.getId().equals(serviceCategory.getId());
        } else {
            return false;
        }
    }

    public int getOrder() {
        return order;
    }

    /**
     * Unlike getDataMtext, this needs a title to be set; a null title throws NullPointerException.
     */
    public String getTitle() {
        return title.getLocalizedText();
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public String toString() {
        // A plain new Gson() has no Expose filter, so the JSON also includes isEnabled and order.
        return new Gson().toJson(this);
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    /**
     * Title and data text get fresh LocalizedText holders, but items is the same list object as
     * the source's, so changes to that list show in both categories. The source must have a title,
     * because getTitle reads through it.
     */
    public ServiceCategory(ServiceCategory serviceCategory) {
        this.id = serviceCategory.getId();
        this.activeIconPath = serviceCategory.getActiveIconPath();
        this.title = new LocalizedText();
        this.title.setLocalizedText(serviceCategory.getTitle());
        this.type = serviceCategory.getType();
        this.items = serviceCategory.getItems();
        this.isEnabled = serviceCategory.isEnabled();

        if (serviceCategory.getDataMtext() != null) {
            this.dataMtext = new LocalizedText();
            this.dataMtext.setLocalizedText(serviceCategory.getDataMtext());
        }

        this.dataId = serviceCategory.getDataId();
        this.order = serviceCategory.getOrder();
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public ArrayList<ServiceItem> getItems() {
        return items;
    }

    public String getDataId() {
        return dataId;
    }
}
