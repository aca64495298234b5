/*
 * Supplies the TravelInfoFragment held by a TravelInfoFragmentModule; every get() returns that
 * same stored instance instead of creating a fragment.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.fragments.TravelInfoFragment;

public final class TravelInfoFragmentFactory implements Factory<TravelInfoFragment> {
  private final TravelInfoFragmentModule module;

  public TravelInfoFragmentFactory(TravelInfoFragmentModule module) {
    this.module = module;
  }

  @Override
  public TravelInfoFragment get() {
    return provideFragment(module);
  }

  public static TravelInfoFragmentFactory create(TravelInfoFragmentModule module) {
    return new TravelInfoFragmentFactory(module);
  }

  public static TravelInfoFragment provideFragment(TravelInfoFragmentModule instance) {
    return Preconditions.checkNotNull(instance.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
