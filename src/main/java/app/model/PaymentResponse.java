/*
 * Gson target for a payment reply: the "result" flag becomes success, next to the payment result
 * text and the transaction id as public fields.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse {
    @Expose
    @SerializedName("result")
    public boolean success;
    @Expose
    @SerializedName("payment_result")
    public String paymentResult;
    @Expose
    @SerializedName("transaction_id")
    public String transactionId;
}
