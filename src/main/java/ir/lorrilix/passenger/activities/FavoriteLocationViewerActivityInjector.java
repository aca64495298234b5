/*
 * Static helpers that set three fields of a FavoriteLocationViewerActivity: api from an
 * ApiService, presenter from a FavoritePlacePresenter and preferences from an AppPreferences. Each
 * method does one plain assignment with no checks, so they can run in any order and a later call
 * replaces the earlier value.
 */
package ir.lorrilix.passenger.activities;

import app.api.ApiService;
import app.presenter.FavoritePlacePresenter;
import app.preferences.AppPreferences;

public final class FavoriteLocationViewerActivityInjector {
    public static void injectApiService(FavoriteLocationViewerActivity activity, ApiService apiService) {
        activity.api = apiService;
    }

    public static void injectPresenter(FavoriteLocationViewerActivity activity, FavoritePlacePresenter favoritePlacePresenter) {
        activity.presenter = favoritePlacePresenter;
    }

    public static void injectPreferences(FavoriteLocationViewerActivity activity, AppPreferences preferences) {
        activity.preferences = preferences;
    }
}
