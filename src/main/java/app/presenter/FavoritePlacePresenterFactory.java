/*
 * Exposes a static create method that passes its three arguments to the package-private
 * FavoritePlacePresenter constructor and returns the new instance.
 */
package app.presenter;

import dagger.internal.Factory;

import app.api.ApiService;
import app.preferences.AppPreferences;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;

public final class FavoritePlacePresenterFactory {
    public static FavoritePlacePresenter create(FavoriteLocationViewerActivity activity, ApiService api, AppPreferences session) {
        return new FavoritePlacePresenter(activity, api, session);
    }
}
