/*
 * Module constructed from a ScheduledTravelListFragment; the constructor stores no state and
 * nothing is provided.
 */
package app.di.module;

import ir.lorrilix.passenger.fragments.ScheduledTravelListFragment;

public class ScheduledTravelListModule {

  public ScheduledTravelListModule(ScheduledTravelListFragment fragment){

  }
}
