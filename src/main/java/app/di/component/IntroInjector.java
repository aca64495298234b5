/*
 * Contract for injecting dependencies into an Intro activity through one inject call.
 */
package app.di.component;

import ir.lorrilix.passenger.activities.Intro;

public interface IntroInjector {
    void inject(Intro introActivity);
}
