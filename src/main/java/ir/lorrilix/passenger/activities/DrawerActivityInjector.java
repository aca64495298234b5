/*
 * Static helpers that store an AppPreferences into a DrawerActivity's walletManager field and a
 * WalletPresenter into its presenter field; each call just overwrites the field.
 */
package ir.lorrilix.passenger.activities;

import app.preferences.AppPreferences;
import app.presenter.WalletPresenter;

public final class DrawerActivityInjector {
    public static void injectPreferences(DrawerActivity activity, AppPreferences preferences) {
        activity.walletManager = preferences;
    }

    public static void injectWalletPresenter(DrawerActivity activity, WalletPresenter walletPresenter) {
        activity.presenter = walletPresenter;
    }
}
