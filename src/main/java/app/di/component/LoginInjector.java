/*
 * Contract for injecting dependencies into a LoginFragment through one inject call.
 */
package app.di.component;

import ir.lorrilix.passenger.fragments.LoginFragment;

public interface LoginInjector {
    void inject(LoginFragment loginFragment);
}
