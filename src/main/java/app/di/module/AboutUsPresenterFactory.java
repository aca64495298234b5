/*
 * Builds an AboutUsPresenter by taking an ApiService and an AppPreferences from two providers and
 * handing them, with the stored AboutUsModule, to the module's providePresenter. Nothing is
 * cached, so each get() queries both providers again and yields a new presenter.
 */
package app.di.module;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.AboutUsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AboutUsPresenterFactory implements Factory<AboutUsPresenter> {
  private final AboutUsModule module;

  private final Provider<ApiService> repositoryProvider;

  private final Provider<AppPreferences> presenterProvider;

  /**
   * Only stores the module and providers; no provider is asked for a value until get().
   */
  public AboutUsPresenterFactory(
      AboutUsModule module,
      Provider<ApiService> repositoryProvider,
      Provider<AppPreferences> presenterProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AboutUsPresenter get() {
    // Service is resolved before preferences on every call; if either provider throws, no
    // presenter is built.
    return providePresenter(module, repositoryProvider.get(), presenterProvider.get());
  }

  public static AboutUsPresenterFactory create(
      AboutUsModule module,
      Provider<ApiService> repositoryProvider,
      Provider<AppPreferences> presenterProvider) {
    return new AboutUsPresenterFactory(module, repositoryProvider, presenterProvider);
  }

  public static AboutUsPresenter providePresenter(
      AboutUsModule instance,
      ApiService service,
      AppPreferences preferences) {
    return Preconditions.checkNotNull(instance.providePresenter(service, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
