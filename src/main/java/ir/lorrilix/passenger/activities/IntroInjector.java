/*
 * Static setters that store an ApiService, IntroPresenter and AppPreferences into the matching
 * fields of an Intro. Each only assigns the given reference to its field.
 */
package ir.lorrilix.passenger.activities;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.IntroPresenter;

public final class IntroInjector {
  public static void injectApiService(Intro intro, ApiService apiService) {
    intro.apiService = apiService;
  }

  public static void injectIntroPresenter(Intro intro, IntroPresenter introPresenter) {
    intro.introPresenter = introPresenter;
  }

  public static void injectSession(Intro intro, AppPreferences session) {
    intro.session = session;
  }
}
