/*
 * Keeps an AboutUsFragment and builds an AboutUsPresenter around it from a given service and
 * preferences.
 */
package app.di.module;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.AboutUsPresenter;
import ir.lorrilix.passenger.fragments.AboutUsFragment;

public class AboutUsModule {

    private final AboutUsFragment fragment;
    public AboutUsModule(AboutUsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Package-private; each call makes a new presenter bound to the one stored fragment.
     */
    AboutUsPresenter providePresenter(ApiService service, AppPreferences preferences) {
        return new AboutUsPresenter(fragment, service, preferences);
    }
}
