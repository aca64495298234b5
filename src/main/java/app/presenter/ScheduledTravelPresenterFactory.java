/*
 * Provides static access to the package-private ScheduledTravelPresenter constructor, forwarding
 * the fragment, API service and session and returning the new presenter.
 */
package app.presenter;

import dagger.internal.Factory;

import app.api.ApiService;
import app.preferences.AppPreferences;

import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;

public final class ScheduledTravelPresenterFactory {
    public static ScheduledTravelPresenter create(ScheduledTravelInfoFragment fragment, ApiService api, AppPreferences session) {
        return new ScheduledTravelPresenter(fragment, api, session);
    }
}
