/*
 * Static setters that write five injected dependencies into ScheduledTravelInfoFragment fields.
 * The ScheduledTravelPresenter goes to presenter, the Picasso to picasso, the ApiService to api
 * and the TravelInfoAdapter2 to adapter. Each overwrites its own field directly with no null
 * check, so the setters can run in any order.
 */
package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.Picasso;

import app.adapters.TravelInfoAdapter2;
import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.ScheduledTravelPresenter;

public final class ScheduledTravelInfoFragment_MembersInjector {
  /**
   * injectAppPreferences writes the preferences field, not a field named analytics.
   */
  public static void injectAppPreferences(ScheduledTravelInfoFragment instance, AppPreferences analytics) {
    instance.preferences = analytics;
  }

  public static void injectRideManager(ScheduledTravelInfoFragment instance,
      ScheduledTravelPresenter rideManager) {
    instance.presenter = rideManager;
  }

  public static void injectImageLoader(ScheduledTravelInfoFragment instance, Picasso imageLoader) {
    instance.picasso = imageLoader;
  }

  public static void injectApiService(ScheduledTravelInfoFragment instance, ApiService api) {
    instance.api = api;
  }

  public static void injectTravelInfoAdapter(ScheduledTravelInfoFragment instance,
      TravelInfoAdapter2 travelInfoAdapter) {
    instance.adapter = travelInfoAdapter;
  }
}
