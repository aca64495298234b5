/*
 * Module whose constructor takes a TravelListFragment but stores nothing and offers no methods.
 */
package app.di.module;

import ir.lorrilix.passenger.fragments.TravelListFragment;

public class TravelListFragmentModule {

    public TravelListFragmentModule(TravelListFragment fragment) {
    }

}
