/*
 * Module whose constructor takes a DiscountActivity but stores nothing and offers no methods.
 */
package app.di.module;

import ir.lorrilix.passenger.activities.DiscountActivity;

public class DiscountActivityModule {

    public DiscountActivityModule(DiscountActivity activity) {
    }

}
