/*
 * Produces a TravelDetailView by resolving five providers (ApiService, Picasso, AppPreferences,
 * Resources and CityView) and passing their values to ConfigModule.createPresenter. Every get()
 * resolves each provider once, in that order. Nothing here caches, so each call returns a new
 * presenter. The static create and providePresenter give the same construction and call to callers
 * that hold no instance.
 */
package app.di.module;

import android.content.res.Resources;
import app.api.ApiService;
import app.preferences.AppPreferences;
import app.repo.CityView;
import app.repo.TravelDetailView;
import com.squareup.picasso.Picasso;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigPresenterFactory implements Factory<TravelDetailView> {
  private final ConfigModule module;

  private final Provider<ApiService> repositoryProvider;

  private final Provider<Picasso> pictureLoaderProvider;

  private final Provider<AppPreferences> presenterProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<CityView> configProvider;

  /**
   * Only stores the module and the five providers; none is asked for a value until get().
   */
  public ConfigPresenterFactory(
      ConfigModule module,
      Provider<ApiService> repositoryProvider,
      Provider<Picasso> pictureLoaderProvider,
      Provider<AppPreferences> presenterProvider,
      Provider<Resources> resourcesProvider,
      Provider<CityView> configProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.pictureLoaderProvider = pictureLoaderProvider;
    this.presenterProvider = presenterProvider;
    this.resourcesProvider = resourcesProvider;
    this.configProvider = configProvider;
  }

  @Override
  public TravelDetailView get() {
    // Argument order follows createPresenter's parameter list; all five values are fetched before
    // the presenter is built, so a provider that throws stops construction.
    return providePresenter(
        module,
        repositoryProvider.get(),
        pictureLoaderProvider.get(),
        presenterProvider.get(),
        resourcesProvider.get(),
        configProvider.get());
  }

  /**
   * Same as the constructor, offered as a static factory method.
   */
  public static ConfigPresenterFactory create(
      ConfigModule module,
      Provider<ApiService> repositoryProvider,
      Provider<Picasso> pictureLoaderProvider,
      Provider<AppPreferences> presenterProvider,
      Provider<Resources> resourcesProvider,
      Provider<CityView> configProvider) {
    return new ConfigPresenterFactory(
        module,
        repositoryProvider,
        pictureLoaderProvider,
        presenterProvider,
        resourcesProvider,
        configProvider);
  }

  public static TravelDetailView providePresenter(
      ConfigModule instance,
      ApiService service,
      Picasso picasso,
      AppPreferences preferences,
      Resources res,
      CityView view) {
    return Preconditions.checkNotNull(instance.createPresenter(service, picasso, preferences, res, view), "Cannot return null from a non-@Nullable @Provides method");
  }
}
