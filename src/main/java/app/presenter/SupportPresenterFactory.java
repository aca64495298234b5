/*
 * Lets code outside app.presenter create a SupportPresenter, whose constructor is package-private,
 * by passing the fragment, API client and preferences straight through.
 */
package app.presenter;

import app.api.ApiService;
import app.preferences.AppPreferences;

import ir.lorrilix.passenger.fragments.SupportFragment;

public final class SupportPresenterFactory {

    public static SupportPresenter newInstance(SupportFragment supportFragment, ApiService networkService, AppPreferences appPreferences) {
        return new SupportPresenter(supportFragment, networkService, appPreferences);
    }
}
