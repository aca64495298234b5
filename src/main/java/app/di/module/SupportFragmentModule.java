/*
 * Holds one SupportFragment, fixed at construction, and returns it on request.
 */
package app.di.module;

import ir.lorrilix.passenger.fragments.SupportFragment;

public class SupportFragmentModule {

    private final SupportFragment fragment;
    public SupportFragmentModule(SupportFragment fragment) {
        this.fragment = fragment;
    }

    public SupportFragment getFragment() {
        return fragment;
    }

}
