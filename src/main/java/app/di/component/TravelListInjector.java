/*
 * Contract for injecting a TravelListFragment's dependencies in one call.
 */
package app.di.component;

import ir.lorrilix.passenger.fragments.TravelListFragment;

public interface TravelListInjector {
	void inject(TravelListFragment fragment);
}
