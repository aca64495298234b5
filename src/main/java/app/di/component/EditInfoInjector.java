package app.di.component;

import ir.lorrilix.passenger.fragments.EditInfoFragment;

/**
 * Entry point that supplies an EditInfoFragment with its injected members.
 */
public interface EditInfoInjector {
    void inject(EditInfoFragment editInfoFragment);
}
