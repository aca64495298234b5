/*
 * Static helpers that store a given AppPreferences into a DiscountActivity's walletManager field
 * and an ApiService into its appComponent field, with no checks.
 */
package ir.lorrilix.passenger.activities;

import app.api.ApiService;
import app.preferences.AppPreferences;

public final class DiscountActivityInjector {
    public static void injectPreferences(DiscountActivity activity, AppPreferences preferences) {
        activity.walletManager = preferences;
    }

    public static void injectApiService(DiscountActivity activity, ApiService apiService) {
        activity.appComponent = apiService;
    }
}
