/*
 * Dagger factory that produces a CommentPresenter by calling the module's providePresenter with
 * preferences taken from their provider. Each get() reads the provider again and calls the module,
 * which builds a new presenter every time.
 */
package ir.lorrilix.passenger.Controllers.Comment;

import app.presenter.CommentPresenter;
import app.preferences.AppPreferences;
import javax.inject.Provider;

public final class CommentPresenterModule_ProvidePresenterFactory implements dagger.internal.Factory<CommentPresenter> {
  private final CommentPresenterModule module;

  private final Provider<AppPreferences> preferencesProvider;

  public CommentPresenterModule_ProvidePresenterFactory(CommentPresenterModule module,
      Provider<AppPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public CommentPresenter get() {
    return providePresenter(module, preferencesProvider.get());
  }

  public static CommentPresenterModule_ProvidePresenterFactory create(CommentPresenterModule module,
      Provider<AppPreferences> preferencesProvider) {
    return new CommentPresenterModule_ProvidePresenterFactory(module, preferencesProvider);
  }

  /**
   * Static form shared by get(), so both paths run the same null check.
   */
  public static CommentPresenter providePresenter(CommentPresenterModule instance,
      AppPreferences preferences) {
    CommentPresenter presenter = instance.providePresenter(preferences);
    // A null from the module fails here with the non-@Nullable message instead of reaching the
    // controller.
    dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
