package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.t;

import app.adapters.TravelInfoAdapter2;
import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.ScheduledTravelPresenter;

/**
 * Static setters for ScheduledTravelInfoFragment's injected fields. Each only assigns and does no
 * null check.
 */
public final class ScheduledTravelInfoFragment_MembersInjector {
  /**
   * injectAnalytics writes the preferences field, not a field named analytics.
   */
  public static void injectAnalytics(ScheduledTravelInfoFragment instance, AppPreferences analytics) {
    instance.preferences = analytics;
  }

  public static void injectRideManager(ScheduledTravelInfoFragment instance,
      ScheduledTravelPresenter rideManager) {
    instance.rideManager = rideManager;
  }

  public static void injectImageLoader(ScheduledTravelInfoFragment instance, t imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectApi(ScheduledTravelInfoFragment instance, ApiService api) {
    instance.api = api;
  }

  public static void injectTravelInfoAdapter(ScheduledTravelInfoFragment instance,
      TravelInfoAdapter2 travelInfoAdapter) {
    instance.travelInfoAdapter = travelInfoAdapter;
  }
}
