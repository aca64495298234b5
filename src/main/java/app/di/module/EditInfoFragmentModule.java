/*
 * Holds one EditInfoFragment, fixed at construction, and returns it on request.
 */
package app.di.module;

import ir.lorrilix.passenger.fragments.EditInfoFragment;

public class EditInfoFragmentModule {

    private final EditInfoFragment fragment;
    public EditInfoFragmentModule(EditInfoFragment fragment) {
        this.fragment = fragment;
    }

    public EditInfoFragment getFragment() {
        return fragment;
    }

}
