/*
 * Supplies the JsonListView held by an ApiModule; every get() returns that same stored object
 * rather than building one.
 */
package app.di.module;

import app.repo.JsonListView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceFactory implements Factory<JsonListView> {
  private final ApiModule module;

  public ApiServiceFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public JsonListView get() {
    return provideService(module);
  }

  public static ApiServiceFactory create(ApiModule module) {
    return new ApiServiceFactory(module);
  }

  /**
   * Throws NullPointerException when the module was constructed with a null view.
   */
  public static JsonListView provideService(ApiModule instance) {
    return Preconditions.checkNotNull(instance.getService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
