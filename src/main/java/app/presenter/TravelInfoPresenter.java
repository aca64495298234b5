/*
 * Its package-private constructor takes a fragment, API client and preferences, keeps none of
 * them, and only fetches the application's shared request container, discarding the result.
 */
package app.presenter;

import app.api.ApiService;
import app.preferences.AppPreferences;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.TravelInfoFragment;

public class TravelInfoPresenter {

    TravelInfoPresenter(TravelInfoFragment travelInfoFragment, ApiService networkService, AppPreferences appPreferences) {
        App.getInstance().getNotifier();

    }

}
