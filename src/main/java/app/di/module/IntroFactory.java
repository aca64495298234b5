/*
 * Supplies the Intro activity held by an IntroModule; every get() returns that same stored
 * instance instead of creating one.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.activities.Intro;

public final class IntroFactory implements Factory<Intro> {
  private final IntroModule module;

  public IntroFactory(IntroModule module) {
    this.module = module;
  }

  @Override
  public Intro get() {
    return provideActivity(module);
  }

  public static IntroFactory create(IntroModule module) {
    return new IntroFactory(module);
  }

  public static Intro provideActivity(IntroModule instance) {
    return Preconditions.checkNotNull(instance.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
