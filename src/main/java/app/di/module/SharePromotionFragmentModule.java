/*
 * Keeps a SharePromotionFragment and builds a SharePromotionPresenter bound to it from a given
 * service and preferences.
 */
package app.di.module;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.SharePromotionPresenter;
import ir.lorrilix.passenger.fragments.SharePromotionFragment;

public class SharePromotionFragmentModule {

    private final SharePromotionFragment fragment;
    public SharePromotionFragmentModule(SharePromotionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Package-private; each call returns a new presenter that shares the one stored fragment.
     */
    SharePromotionPresenter providePresenter(ApiService service, AppPreferences preferences) {
        return new SharePromotionPresenter(fragment, service, preferences);
    }
}
