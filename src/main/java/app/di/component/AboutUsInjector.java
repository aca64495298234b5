/*
 * Contract for injecting dependencies into an AboutUsFragment through one inject call.
 */
package app.di.component;

import ir.lorrilix.passenger.fragments.AboutUsFragment;

public interface AboutUsInjector {
    void inject(AboutUsFragment aboutUsFragment);
}
