/*
 * Supplies MainPresenter instances for dependency injection by asking
 * VerificationCodeFragmentModule to build one from an ApiService and an AppPreferences. The two
 * providers are stored as given and are queried only inside get. Each get therefore pulls fresh
 * values from them and calls the module again, and the factory keeps no presenter of its own.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.mvp.presenter.MainPresenter;
import javax.inject.Provider;
import app.api.ApiService;
import app.preferences.AppPreferences;

@SuppressWarnings("all")
public final class MainPresenterFactory implements Factory<MainPresenter> {
  private final VerificationCodeFragmentModule module;

  private final Provider<ApiService> dataProvider;

  private final Provider<AppPreferences> apiProvider;

  public MainPresenterFactory(
      VerificationCodeFragmentModule module,
      Provider<ApiService> dataProvider,
      Provider<AppPreferences> apiProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.apiProvider = apiProvider;
  }

  public static MainPresenterFactory create(
      VerificationCodeFragmentModule module,
      Provider<ApiService> dataProvider,
      Provider<AppPreferences> apiProvider) {
    return new MainPresenterFactory(module, dataProvider, apiProvider);
  }

  @SuppressWarnings("all")
  public static MainPresenter providePresenter(
      VerificationCodeFragmentModule instance,
      ApiService data,
      AppPreferences api) {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null, so callers never receive a null presenter.
    return Preconditions.checkNotNull(instance.providePresenter(data, api), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MainPresenter get() {
    return providePresenter(module, dataProvider.get(), apiProvider.get());
  }
}
