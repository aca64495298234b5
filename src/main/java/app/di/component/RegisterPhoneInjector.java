/*
 * Contract for injecting dependencies into a RegisterPhoneNumberFragment through one inject call.
 */
package app.di.component;

import ir.lorrilix.passenger.fragments.RegisterPhoneNumberFragment;

public interface RegisterPhoneInjector {
    void inject(RegisterPhoneNumberFragment registerPhoneNumberFragment);
}
