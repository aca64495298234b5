/*
 * Mutable holder for the two ends of a trip: a title and an address text for the source and for
 * the destination, plus a confirmation flag. Every field starts null or false and changes only
 * through its setter, and nothing here checks or derives values.
 */
package app.model;

public class AddressInfo {

    private String sourceTitle;
    private String destinationTitle;
    private String sourceAddress;
    private String destinationAddress;
    /**
     * Starts false until setConfirmed(true) is called; its getter is getConfirmed, not
     * isConfirmed.
     */
    private boolean confirmed;

    public String getSourceTitle() {
        return sourceTitle;
    }

    public String getDestinationTitle() {
        return destinationTitle;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public boolean getConfirmed() {
        return confirmed;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public void setDestinationTitle(String destinationTitle) {
        this.destinationTitle = destinationTitle;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }


}
