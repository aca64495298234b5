/*
 * Contract for injecting dependencies into an OptionsController through one inject call.
 */
package app.di.component;

import ir.lorrilix.passenger.Controllers.OptionsController;

public interface OptionsInjector {
    void inject(OptionsController optionsController);
}
