package app.model;

/**
 * What the travel popup's pay button shows: the payment type, the cost and the discount.
 */
public class TravelData {
    private final String paymentType;
    private final int cost;
    private final int discount;
    private final boolean hasDiscount;

    public TravelData(String paymentType, int cost, int discount, boolean hasDiscount) {
        this.paymentType = paymentType;
        this.cost = cost;
        this.discount = discount;
        this.hasDiscount = hasDiscount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public int getCost() {
        return cost;
    }

    public int getDiscount() {
        return discount;
    }

    public boolean hasDiscount() {
        return hasDiscount;
    }
}
