/*
 * Contract that ScheduledTravelListComponent implements to inject a ScheduledTravelListFragment.
 */
package app.di.component;

import ir.lorrilix.passenger.fragments.ScheduledTravelListFragment;

public interface ScheduledTravelListInjector {
  void inject(ScheduledTravelListFragment fragment);
}
