/*
 * Builds a TransactionListPresenter by taking an ApiService and an AppPreferences from two
 * providers and passing them to TransactionListFragmentModule. Nothing is cached, so each get()
 * queries both providers again and returns a new presenter.
 */
package app.di.module;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.TransactionListPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TransactionListPresenterFactory implements Factory<TransactionListPresenter> {
  private final TransactionListFragmentModule module;

  private final Provider<ApiService> repositoryProvider;

  private final Provider<AppPreferences> presenterProvider;

  /**
   * Only stores the module and providers; no provider is asked for a value until get().
   */
  public TransactionListPresenterFactory(
      TransactionListFragmentModule module,
      Provider<ApiService> repositoryProvider,
      Provider<AppPreferences> presenterProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public TransactionListPresenter get() {
    // Service is resolved before preferences on every call; if either provider throws, no
    // presenter is built.
    return providePresenter(module, repositoryProvider.get(), presenterProvider.get());
  }

  public static TransactionListPresenterFactory create(
      TransactionListFragmentModule module,
      Provider<ApiService> repositoryProvider,
      Provider<AppPreferences> presenterProvider) {
    return new TransactionListPresenterFactory(module, repositoryProvider, presenterProvider);
  }

  public static TransactionListPresenter providePresenter(
      TransactionListFragmentModule instance,
      ApiService service,
      AppPreferences preferences) {
    return Preconditions.checkNotNull(instance.providePresenter(service, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
