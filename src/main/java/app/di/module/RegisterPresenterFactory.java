/*
 * Supplies RegisterPresenter instances to RegisterPhoneNumberModule.providePresenter, passing an
 * ApiService and an AppPreferences read from the providers at each get. That module method creates
 * a new presenter on every call, so each get returns a distinct instance.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.presenter.RegisterPresenter;
import javax.inject.Provider;
import app.api.ApiService;
import app.preferences.AppPreferences;

@SuppressWarnings("all")
public final class RegisterPresenterFactory implements Factory<RegisterPresenter> {
  private final RegisterPhoneNumberModule module;

  private final Provider<ApiService> dataProvider;

  private final Provider<AppPreferences> apiProvider;

  public RegisterPresenterFactory(
      RegisterPhoneNumberModule module,
      Provider<ApiService> dataProvider,
      Provider<AppPreferences> apiProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.apiProvider = apiProvider;
  }

  public static RegisterPresenterFactory create(
      RegisterPhoneNumberModule module,
      Provider<ApiService> dataProvider,
      Provider<AppPreferences> apiProvider) {
    return new RegisterPresenterFactory(module, dataProvider, apiProvider);
  }

  @SuppressWarnings("all")
  public static RegisterPresenter providePresenter(
      RegisterPhoneNumberModule instance,
      ApiService data,
      AppPreferences api) {
    // A null result from the module fails here with NullPointerException carrying this message,
    // instead of reaching the injection site.
    return Preconditions.checkNotNull(instance.providePresenter(data, api), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RegisterPresenter get() {
    return providePresenter(module, dataProvider.get(), apiProvider.get());
  }
}
