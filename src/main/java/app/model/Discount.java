/*
 * Gson-mapped discount entry pairing an identifier with an integer amount, which reads as 0 when
 * the JSON omits it.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Discount {
    @Expose
    @SerializedName("discount_id")
    public String discountId;

    @Expose
    @SerializedName("discount_amount")
    public int discountAmount;

    public int getDiscountAmount() {
        return discountAmount;
    }
}
