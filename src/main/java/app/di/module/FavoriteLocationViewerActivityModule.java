/*
 * Holds one FavoriteLocationViewerActivity, fixed at construction, and returns it on request; the
 * reference cannot be swapped later.
 */
package app.di.module;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;

public class FavoriteLocationViewerActivityModule {

    private final FavoriteLocationViewerActivity activity;

    public FavoriteLocationViewerActivityModule(FavoriteLocationViewerActivity activity) {
        this.activity = activity;
    }

    public FavoriteLocationViewerActivity getActivity() {
        return activity;
    }
}
