/*
 * Turns an ApiService and an AppPreferences from two providers into a LoginContract through
 * LoginFragmentModule. The static create and providePresenter serve callers that hold no instance.
 */
package app.di.module;

import app.api.ApiService;
import app.mvp.contract.LoginContract;
import app.preferences.AppPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Unscoped: every get() asks both providers again and builds a fresh LoginPresenter.
 */
public final class LoginPresenterFactory implements Factory<LoginContract> {
  private final LoginFragmentModule module;

  private final Provider<ApiService> repositoryProvider;

  private final Provider<AppPreferences> presenterProvider;

  /**
   * Only stores the module and providers; nothing is resolved until get().
   */
  public LoginPresenterFactory(
      LoginFragmentModule module,
      Provider<ApiService> repositoryProvider,
      Provider<AppPreferences> presenterProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public LoginContract get() {
    // Service is resolved before preferences; if either provider throws, no presenter is built.
    return providePresenter(module, repositoryProvider.get(), presenterProvider.get());
  }

  public static LoginPresenterFactory create(
      LoginFragmentModule module,
      Provider<ApiService> repositoryProvider,
      Provider<AppPreferences> presenterProvider) {
    return new LoginPresenterFactory(module, repositoryProvider, presenterProvider);
  }

  public static LoginContract providePresenter(
      LoginFragmentModule instance,
      ApiService service,
      AppPreferences preferences) {
    return Preconditions.checkNotNull(instance.providePresenter(service, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
