/*
 * A static factory that forwards the drawer activity, API service and session to WalletPresenter's
 * package-private constructor.
 */
package app.presenter;

import app.api.ApiService;
import app.preferences.AppPreferences;
import ir.lorrilix.passenger.activities.DrawerActivity;

public final class WalletPresenter_Factory {
  /** Proxies {@link WalletPresenter#WalletPresenter(DrawerActivity, ApiService, AppPreferences)}. */
  public static WalletPresenter newWalletPresenter(
      DrawerActivity activity, ApiService api, AppPreferences session) {
    return new WalletPresenter(activity, api, session);
  }
}
