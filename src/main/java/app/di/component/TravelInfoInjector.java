/*
 * Contract for injecting a TravelInfoFragment's dependencies in one call.
 */
package app.di.component;

import ir.lorrilix.passenger.fragments.TravelInfoFragment;

public interface TravelInfoInjector {
	void inject(TravelInfoFragment travelInfoFragment);
}
