package ir.lorrilix.passenger.fragments;

import app.api.ApiService;
import app.preferences.AppPreferences;

/**
 * Static setters for RegisterPhoneNumberFragment. Each only assigns.
 */
public final class RegisterPhoneNumberFragment_MembersInjector {
  public static void injectAnalytics(RegisterPhoneNumberFragment instance,
      AppPreferences analytics) {
    // injectAnalytics writes the registrationData field.
    instance.registrationData = analytics;
  }

  public static void injectHelper(RegisterPhoneNumberFragment instance, ApiService helper) {
    instance.helper = helper;
  }
}
