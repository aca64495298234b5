/*
 * Snapshot of a trip in progress: the sent request, its addresses, candidate service categories, a
 * rating, a note, a message, a count and a code. All fields are set once in the constructor and
 * only read afterward, since there are no setters.
 */
package app.model;

import java.util.List;

public class TripState {

    private TravelRequest request;
    private AddressInfo addressInfo;
    private List<ServiceCategory> candidates;
    private int rate;
    private String note;
    private String message;
    private int count;
    private String code;

    /**
     * Candidates come before addressInfo in the arguments, the reverse of the field order; the
     * list and objects are kept by reference.
     */
    public TripState(TravelRequest request, List<ServiceCategory> candidates, AddressInfo addressInfo, int rate, String note, String message, int count, String code) {
        this.request = request;
        this.addressInfo = addressInfo;
        this.candidates = candidates;
        this.rate = rate;
        this.note = note;
        this.message = message;
        this.count = count;
        this.code = code;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public List<ServiceCategory> getCandidates() {
        return candidates;
    }

    public String getNote() {
        return note;
    }

    public TravelRequest getRequest() {
        return request;
    }

    public int getRate() {
        return rate;
    }

}
