/*
 * Two static setters that store an injected ApiService and AppPreferences on a LoginFragment. Each
 * writes a different field with no checks, so they can run in either order.
 */
package ir.lorrilix.passenger.fragments;

import app.api.ApiService;
import app.preferences.AppPreferences;

public final class LoginFragment_MembersInjector {
  public static void injectApiService(LoginFragment instance, ApiService analytics) {
    // Sets dataProvider. injectPreferences below sets userPrefs.
    instance.dataProvider = analytics;
  }

  public static void injectPreferences(LoginFragment instance, AppPreferences dataProvider) {
    instance.userPrefs = dataProvider;
  }
}
