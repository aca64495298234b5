/*
 * A static factory that exposes EditInfoPresenter's package-private constructor, passing the
 * fragment, API service and session straight through.
 */
package app.presenter;

import app.api.ApiService;
import app.preferences.AppPreferences;
import ir.lorrilix.passenger.fragments.EditInfoFragment;

public final class EditInfoPresenter_Factory {
  /** Proxies {@link EditInfoPresenter#EditInfoPresenter(EditInfoFragment, ApiService, AppPreferences)}. */
  public static EditInfoPresenter newEditInfoPresenter(
      EditInfoFragment view, ApiService api, AppPreferences session) {
    return new EditInfoPresenter(view, api, session);
  }
}
