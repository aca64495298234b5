/*
 * Holds one TravelInfoFragment, fixed at construction, and returns it on request.
 */
package app.di.module;

import ir.lorrilix.passenger.fragments.TravelInfoFragment;

public class TravelInfoFragmentModule {

    private final TravelInfoFragment fragment;

    public TravelInfoFragmentModule(TravelInfoFragment fragment) {
        this.fragment = fragment;
    }

    public TravelInfoFragment getFragment() {
        return fragment;
    }

}
