/*
 * Provides the ScheduledTravelInfoFragment stored in ScheduledTravelInfoModule, so every get
 * returns that same fragment instance.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;

@SuppressWarnings("all")
public final class ScheduledTravelInfoFactory implements Factory<ScheduledTravelInfoFragment> {
  private final ScheduledTravelInfoModule module;

  public ScheduledTravelInfoFactory(ScheduledTravelInfoModule module) {
    this.module = module;
  }

  public static ScheduledTravelInfoFactory create(ScheduledTravelInfoModule module) {
    return new ScheduledTravelInfoFactory(module);
  }

  @SuppressWarnings("all")
  public static ScheduledTravelInfoFragment provideFragment(ScheduledTravelInfoModule instance) {
    // If the module was built with a null fragment, this throws NullPointerException with the
    // message below on each get rather than injecting null.
    return Preconditions.checkNotNull(instance.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ScheduledTravelInfoFragment get() {
    return provideFragment(module);
  }
}
