/*
 * Dialog base type with a submitPayment hook, constructible only by subclasses through its
 * protected constructor.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;

public class PaymentBaseDialog extends Dialog {
    public void submitPayment(String url, String coupon, String userId, int amount) {
        throw null;
    }

    protected PaymentBaseDialog() {
        super(null);
    }
}
