/*
 * Keeps the fragment passed to its constructor and returns that same reference from getFragment,
 * for ScheduledTravelInfoFactory to supply.
 */
package app.di.module;

import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;

public class ScheduledTravelInfoModule {

  private final ScheduledTravelInfoFragment fragment;

  public ScheduledTravelInfoModule(ScheduledTravelInfoFragment fragment){

    this.fragment = fragment;
  }

  public ScheduledTravelInfoFragment getFragment(){

    return fragment;
  }

}
