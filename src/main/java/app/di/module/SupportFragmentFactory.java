/*
 * Supplies the SupportFragment held by a SupportFragmentModule; every get() returns that same
 * stored instance instead of creating a fragment.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.fragments.SupportFragment;

public final class SupportFragmentFactory implements Factory<SupportFragment> {
  private final SupportFragmentModule module;

  public SupportFragmentFactory(SupportFragmentModule module) {
    this.module = module;
  }

  @Override
  public SupportFragment get() {
    return provideFragment(module);
  }

  public static SupportFragmentFactory create(SupportFragmentModule module) {
    return new SupportFragmentFactory(module);
  }

  public static SupportFragment provideFragment(SupportFragmentModule instance) {
    return Preconditions.checkNotNull(instance.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
