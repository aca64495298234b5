/*
 * Supplies the FavoriteLocationViewerActivity held by a FavoriteLocationViewerActivityModule;
 * every get() returns that same stored instance instead of creating an activity. The static create
 * and provideActivity do the same work for callers that hold no factory instance.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;

public final class FavoriteLocationViewerActivityFactory implements Factory<FavoriteLocationViewerActivity> {
  private final FavoriteLocationViewerActivityModule module;

  public FavoriteLocationViewerActivityFactory(FavoriteLocationViewerActivityModule module) {
    this.module = module;
  }

  @Override
  public FavoriteLocationViewerActivity get() {
    return provideActivity(module);
  }

  public static FavoriteLocationViewerActivityFactory create(
      FavoriteLocationViewerActivityModule module) {
    return new FavoriteLocationViewerActivityFactory(module);
  }

  public static FavoriteLocationViewerActivity provideActivity(
      FavoriteLocationViewerActivityModule instance) {
    return Preconditions.checkNotNull(instance.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
