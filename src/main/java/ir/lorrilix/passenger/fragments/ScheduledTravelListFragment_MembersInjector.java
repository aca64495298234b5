/*
 * Static setters that store injected dependencies on a ScheduledTravelListFragment, each writing
 * one field with no null check. injectAppPreferences writes promotionStore. Because every setter
 * touches a different field, their order does not matter.
 */
package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.Picasso;

import app.api.ApiService;
import app.preferences.AppPreferences;

public final class ScheduledTravelListFragment_MembersInjector {
  public static void injectApiService(ScheduledTravelListFragment instance, ApiService analytics) {
    // injectApiService writes the presenter field. injectImageLoader writes picasso.
    instance.presenter = analytics;
  }

  public static void injectImageLoader(ScheduledTravelListFragment instance, Picasso imageLoader) {
    instance.picasso = imageLoader;
  }

  public static void injectAppPreferences(ScheduledTravelListFragment instance,
      AppPreferences promotionStore) {
    instance.promotionStore = promotionStore;
  }
}
