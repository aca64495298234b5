package ir.lorrilix.passenger.Controllers.Comment;

import app.mvp.presenter.Presenter;
import app.preferences.AppPreferences;
import i.a.a;

/**
 * Builds presenters from the module, reading preferences from the provider on every get.
 */
public final class CommentPresenterModule_ProvidePresenterFactory implements f.a.b<Presenter> {
  private final CommentPresenterModule module;

  private final a<AppPreferences> preferencesProvider;

  public CommentPresenterModule_ProvidePresenterFactory(CommentPresenterModule module,
      a<AppPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Nothing is cached here: every get returns a new presenter.
   */
  @Override
  public Presenter get() {
    return providePresenter(module, preferencesProvider.get());
  }

  /**
   * Only stores its arguments. Nothing is built until get is called.
   */
  public static CommentPresenterModule_ProvidePresenterFactory create(CommentPresenterModule module,
      a<AppPreferences> preferencesProvider) {
    return new CommentPresenterModule_ProvidePresenterFactory(module, preferencesProvider);
  }

  public static Presenter providePresenter(CommentPresenterModule instance,
      AppPreferences preferences) {
    Presenter presenter = instance.providePresenter(preferences);
    f.a.c_2.a(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
