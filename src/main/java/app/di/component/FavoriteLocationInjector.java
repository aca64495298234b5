package app.di.component;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;

/**
 * Entry point that supplies a FavoriteLocationViewerActivity with its injected members.
 */
public interface FavoriteLocationInjector {
    void inject(FavoriteLocationViewerActivity favoriteLocationViewerActivity);
}
