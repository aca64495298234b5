/*
 * Static setters that store collaborators into MainActivity fields: an API service, Picasso image
 * loader, preferences, menu adapter and TravelApi client. Each method only assigns one field.
 */
package ir.lorrilix.passenger.activities;

import com.squareup.picasso.Picasso;

import app.adapters.MenuItemAdapter;
import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.TravelApi;

public final class MainActivityInjector {
  /**
   * The ApiService is stored in the field named mapHelper2, so code reading it must use that name.
   */
  public static void injectApiService(MainActivity activity, ApiService mapHelper2) {
    activity.mapHelper2 = mapHelper2;
  }

  public static void injectPicasso(MainActivity activity, Picasso imageLoader) {
    activity.imageLoader = imageLoader;
  }

  public static void injectAppPreferences(MainActivity activity, AppPreferences appSettings) {
    activity.appSettings = appSettings;
  }

  public static void injectMenuItemAdapter(MainActivity activity, MenuItemAdapter adapter) {
    activity.adapter = adapter;
  }

  /**
   * The TravelApi goes into apiClient, a field separate from the ApiService set above.
   */
  public static void injectTravelApi(MainActivity activity, TravelApi apiClient) {
    activity.apiClient = apiClient;
  }
}
