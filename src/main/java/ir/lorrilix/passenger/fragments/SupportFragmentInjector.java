/*
 * Two static setters that assign the preferences and the presenter straight into SupportFragment's
 * preferences and presenter fields, without null checks.
 */
package ir.lorrilix.passenger.fragments;

import app.preferences.AppPreferences;
import app.presenter.SupportPresenter;

public final class SupportFragmentInjector {

    public static void setUserData(final SupportFragment fragment, final AppPreferences userData) {
        fragment.preferences = userData;
    }

    public static void setPresenter(final SupportFragment fragment, final SupportPresenter presenter) {
        fragment.presenter = presenter;
    }
}
