package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.t;

import app.api.ApiService;
import app.preferences.AppPreferences;

/**
 * Static setters for MessageBoxFragment. Method names do not match fields: injectAnalytics sets
 * preferences, and injectPreferences sets dataManager.
 */
public final class MessageBoxFragment_MembersInjector {
  public static void injectAnalytics(MessageBoxFragment instance, AppPreferences analytics) {
    instance.preferences = analytics;
  }

  public static void injectImageLoader(MessageBoxFragment instance, t imageLoader) {
    instance.picasso = imageLoader;
  }

  public static void injectPreferences(MessageBoxFragment instance, ApiService preferences) {
    instance.dataManager = preferences;
  }
}
