/*
 * A static factory that forwards a travel-info fragment, API service and session to the
 * TravelInfoPresenter constructor and returns the new presenter.
 */
package app.presenter;

import app.api.ApiService;
import app.preferences.AppPreferences;
import ir.lorrilix.passenger.fragments.TravelInfoFragment;

public final class TravelInfoPresenter_Factory {
  /** Proxies {@link TravelInfoPresenter#TravelInfoPresenter(TravelInfoFragment, ApiService, AppPreferences)}. */
  public static TravelInfoPresenter newTravelInfoPresenter(
      TravelInfoFragment view, ApiService api, AppPreferences session) {
    return new TravelInfoPresenter(view, api, session);
  }
}
