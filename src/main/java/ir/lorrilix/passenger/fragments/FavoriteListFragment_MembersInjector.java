/*
 * Static setters that assign each injected dependency straight to one FavoriteListFragment field
 * with no null check. The ApiService goes to analytics, the AppPreferences to presenter, the
 * Picasso to imageLoader and the FavoritePresenter to favoriteManager. Each writes a different
 * field, so they can run in any order.
 */
package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.Picasso;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.FavoritePresenter;

public final class FavoriteListFragment_MembersInjector {
  public static void injectApiService(FavoriteListFragment instance, ApiService analytics) {
    instance.analytics = analytics;
  }

  public static void injectPreferences(FavoriteListFragment instance, AppPreferences api) {
    instance.presenter = api;
  }

  public static void injectImageLoader(FavoriteListFragment instance, Picasso imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectFavoriteManager(FavoriteListFragment instance,
      FavoritePresenter favoriteManager) {
    instance.favoriteManager = favoriteManager;
  }
}
