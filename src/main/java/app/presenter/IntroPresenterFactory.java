/*
 * Creates an IntroPresenter through its package-private constructor, forwarding the Intro screen,
 * API service and preferences unchanged.
 */
package app.presenter;

import dagger.internal.Factory;

import app.api.ApiService;
import app.preferences.AppPreferences;

import ir.lorrilix.passenger.activities.Intro;

public final class IntroPresenterFactory {
    public static IntroPresenter create(Intro context, ApiService api, AppPreferences session) {
        return new IntroPresenter(context, api, session);
    }
}
