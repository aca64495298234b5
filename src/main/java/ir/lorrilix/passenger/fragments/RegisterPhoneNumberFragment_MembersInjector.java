/*
 * Two static setters that assign an injected AppPreferences and ApiService to
 * RegisterPhoneNumberFragment fields. The ApiService goes to the helper field. Neither checks for
 * null.
 */
package ir.lorrilix.passenger.fragments;

import app.api.ApiService;
import app.preferences.AppPreferences;

public final class RegisterPhoneNumberFragment_MembersInjector {
  public static void injectAppPreferences(RegisterPhoneNumberFragment instance,
      AppPreferences analytics) {
    // injectAppPreferences writes the registrationData field.
    instance.registrationData = analytics;
  }

  public static void injectApiService(RegisterPhoneNumberFragment instance, ApiService helper) {
    instance.helper = helper;
  }
}
