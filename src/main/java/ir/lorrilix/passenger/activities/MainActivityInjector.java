package ir.lorrilix.passenger.activities;

import com.squareup.picasso.t;

import app.adapters.MenuItemAdapter;
import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.TravelApi;

/**
 * Field setters for MainActivity. Each stores the given instance as is, with no null check.
 */
public final class MainActivityInjector {
  /**
   * The ApiService instance is stored in the field named mapHelper2.
   */
  public static void injectMapHelper2(MainActivity activity, ApiService mapHelper2) {
    activity.mapHelper2 = mapHelper2;
  }

  public static void injectImageLoader(MainActivity activity, t imageLoader) {
    activity.imageLoader = imageLoader;
  }

  public static void injectAppSettings(MainActivity activity, AppPreferences appSettings) {
    activity.appSettings = appSettings;
  }

  public static void injectAdapter(MainActivity activity, MenuItemAdapter adapter) {
    activity.adapter = adapter;
  }

  public static void injectApiClient(MainActivity activity, TravelApi apiClient) {
    activity.apiClient = apiClient;
  }
}
