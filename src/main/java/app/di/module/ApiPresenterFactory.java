/*
 * Produces a MapMarkerView by resolving five providers (ApiService, Picasso, AppPreferences,
 * Resources and JsonListView) and passing their values to ApiModule.createPresenter. Every get()
 * resolves each provider once, in that order. Nothing here caches, so each call returns a new
 * presenter. The static create and providePresenter give the same construction and call to callers
 * that hold no instance.
 */
package app.di.module;

import android.content.res.Resources;
import app.api.ApiService;
import app.preferences.AppPreferences;
import app.repo.JsonListView;
import app.repo.MapMarkerView;
import com.squareup.picasso.Picasso;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiPresenterFactory implements Factory<MapMarkerView> {
  private final ApiModule module;

  private final Provider<ApiService> repositoryProvider;

  private final Provider<Picasso> pictureLoaderProvider;

  private final Provider<AppPreferences> presenterProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<JsonListView> serviceProvider;

  /**
   * Only stores the module and the five providers; none is asked for a value until get().
   */
  public ApiPresenterFactory(
      ApiModule module,
      Provider<ApiService> repositoryProvider,
      Provider<Picasso> pictureLoaderProvider,
      Provider<AppPreferences> presenterProvider,
      Provider<Resources> resourcesProvider,
      Provider<JsonListView> serviceProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.pictureLoaderProvider = pictureLoaderProvider;
    this.presenterProvider = presenterProvider;
    this.resourcesProvider = resourcesProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MapMarkerView get() {
    // Argument order follows createPresenter's parameter list; all five values are fetched before
    // the presenter is built, so a provider that throws stops construction.
    return providePresenter(
        module,
        repositoryProvider.get(),
        pictureLoaderProvider.get(),
        presenterProvider.get(),
        resourcesProvider.get(),
        serviceProvider.get());
  }

  /**
   * Same as the constructor, offered as a static factory method.
   */
  public static ApiPresenterFactory create(
      ApiModule module,
      Provider<ApiService> repositoryProvider,
      Provider<Picasso> pictureLoaderProvider,
      Provider<AppPreferences> presenterProvider,
      Provider<Resources> resourcesProvider,
      Provider<JsonListView> serviceProvider) {
    return new ApiPresenterFactory(
        module,
        repositoryProvider,
        pictureLoaderProvider,
        presenterProvider,
        resourcesProvider,
        serviceProvider);
  }

  public static MapMarkerView providePresenter(
      ApiModule instance,
      ApiService service,
      Picasso picasso,
      AppPreferences preferences,
      Resources res,
      JsonListView view) {
    return Preconditions.checkNotNull(instance.createPresenter(service, picasso, preferences, res, view), "Cannot return null from a non-@Nullable @Provides method");
  }
}
