package ir.lorrilix.passenger.activities;

import app.api.ApiService;
import app.presenter.FavoritePlacePresenter;
import app.preferences.AppPreferences;

/**
 * Assigns FavoriteLocationViewerActivity's API service, presenter and preferences directly; each
 * call replaces whatever the field held before.
 */
public final class FavoriteLocationViewerActivityInjector {
    public static void injectApiService(FavoriteLocationViewerActivity activity, ApiService apiService) {
        activity.apiService = apiService;
    }

    public static void injectFavoritePlacePresenter(FavoriteLocationViewerActivity activity, FavoritePlacePresenter favoritePlacePresenter) {
        activity.favoritePlacePresenter = favoritePlacePresenter;
    }

    public static void injectPreferences(FavoriteLocationViewerActivity activity, AppPreferences preferences) {
        activity.preferences = preferences;
    }
}
