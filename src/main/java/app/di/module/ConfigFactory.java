/*
 * Supplies the CityView held by a ConfigModule; every get() returns that same stored object rather
 * than building one.
 */
package app.di.module;

import app.repo.CityView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigFactory implements Factory<CityView> {
  private final ConfigModule module;

  public ConfigFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public CityView get() {
    return provideConfig(module);
  }

  public static ConfigFactory create(ConfigModule module) {
    return new ConfigFactory(module);
  }

  /**
   * Throws NullPointerException when the module was constructed with a null view.
   */
  public static CityView provideConfig(ConfigModule instance) {
    return Preconditions.checkNotNull(instance.getConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
