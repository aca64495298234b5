package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.t;

import app.api.ApiService;
import app.preferences.AppPreferences;

/**
 * Static setters for ScheduledTravelListFragment's injected fields, with no null checks.
 */
public final class ScheduledTravelListFragment_MembersInjector {
  public static void injectAnalytics(ScheduledTravelListFragment instance, ApiService analytics) {
    // injectAnalytics writes the presenter field. injectImageLoader writes picasso.
    instance.presenter = analytics;
  }

  public static void injectImageLoader(ScheduledTravelListFragment instance, t imageLoader) {
    instance.picasso = imageLoader;
  }

  public static void injectPromotionStore(ScheduledTravelListFragment instance,
      AppPreferences promotionStore) {
    instance.promotionStore = promotionStore;
  }
}
