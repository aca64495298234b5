/*
 * One-method interface taking a DiscountActivity; implementers decide what gets set on it.
 */
package app.di.component;

import ir.lorrilix.passenger.activities.DiscountActivity;

public interface DiscountActivityInjector {
    void inject(DiscountActivity activity);
}
