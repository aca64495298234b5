/*
 * Contract for injecting dependencies into a ScheduledTravelInfoFragment through one inject call.
 */
package app.di.component;

import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;

public interface ScheduledTravelInjector {
    void inject(ScheduledTravelInfoFragment scheduledTravelInfoFragment);
}
