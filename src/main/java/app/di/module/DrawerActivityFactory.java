/*
 * Supplies the DrawerActivity held by a DrawerActivityModule; every get() returns that same stored
 * instance instead of creating an activity.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.activities.DrawerActivity;

public final class DrawerActivityFactory implements Factory<DrawerActivity> {
  private final DrawerActivityModule module;

  public DrawerActivityFactory(DrawerActivityModule module) {
    this.module = module;
  }

  @Override
  public DrawerActivity get() {
    return provideActivity(module);
  }

  public static DrawerActivityFactory create(DrawerActivityModule module) {
    return new DrawerActivityFactory(module);
  }

  public static DrawerActivity provideActivity(DrawerActivityModule instance) {
    return Preconditions.checkNotNull(instance.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
