/*
 * Supplies the MainActivity held by a MainActivityModule; every get() returns that same stored
 * instance instead of creating an activity.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.activities.MainActivity;

public final class MainActivityFactory implements Factory<MainActivity> {
  private final MainActivityModule module;

  public MainActivityFactory(MainActivityModule module) {
    this.module = module;
  }

  @Override
  public MainActivity get() {
    return provideActivity(module);
  }

  public static MainActivityFactory create(MainActivityModule module) {
    return new MainActivityFactory(module);
  }

  public static MainActivity provideActivity(MainActivityModule instance) {
    return Preconditions.checkNotNull(instance.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
