/*
 * Each setter writes one MessageBoxFragment field directly, with no null check, so that field
 * stays null until its setter runs.
 */
package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.Picasso;

import app.api.ApiService;
import app.preferences.AppPreferences;

/**
 * Static setters for MessageBoxFragment. injectAppPreferences sets preferences, and
 * injectApiService sets dataManager.
 */
public final class MessageBoxFragment_MembersInjector {
  public static void injectAppPreferences(MessageBoxFragment instance, AppPreferences analytics) {
    instance.preferences = analytics;
  }

  /**
   * Writes the picasso field.
   */
  public static void injectImageLoader(MessageBoxFragment instance, Picasso imageLoader) {
    instance.picasso = imageLoader;
  }

  public static void injectApiService(MessageBoxFragment instance, ApiService preferences) {
    instance.dataManager = preferences;
  }
}
