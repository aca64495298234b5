/*
 * Plain order line with a title, subtitle and price, plus a status code, a note and a retry
 * counter that callers update through setters.
 */
package app.model;

public class OrderItem {
    private String title;
    private String subtitle;
    private int price;
    private int status;
    private String note;
    private int retryCount;

    /**
     * Status and retry count start at 0 and the note at an empty string, so getNote returns null
     * only after setNote(null).
     */
    public OrderItem(String title, String subtitle, int price) {
        this.retryCount = 0;
        this.note = "";
        this.status = 0;
        this.title = title;
        this.subtitle = subtitle;
        // Price and subtitle have no setters, so they keep the values given here.
        this.price = price;
    }

    public String getNote() {
        return note;
    }

    public int getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getStatus() {
        return status;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
