/*
 * Keeps a FavoriteListFragment and builds a FavoritePresenter bound to it from a given service and
 * preferences.
 */
package app.di.module;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.FavoritePresenter;
import ir.lorrilix.passenger.fragments.FavoriteListFragment;

public class FragmentPresenterModule {

    private final FavoriteListFragment fragment;
    public FragmentPresenterModule(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Package-private; each call returns a new presenter that shares the one stored fragment.
     */
    FavoritePresenter providePresenter(ApiService service, AppPreferences preferences) {
        return new FavoritePresenter(fragment, service, preferences);
    }
}
