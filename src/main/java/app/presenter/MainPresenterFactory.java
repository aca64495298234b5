/*
 * Creates the main screen's presenter as a TravelApi instance, passing the activity, API service,
 * session, Picasso and resources straight to its constructor.
 */
package app.presenter;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import app.api.ApiService;
import app.preferences.AppPreferences;

import ir.lorrilix.passenger.activities.MainActivity;

public final class MainPresenterFactory {
    public static TravelApi create(MainActivity mainActivity, ApiService api, AppPreferences session, Picasso picasso, Resources resources) {
        return new TravelApi(mainActivity, api, session, picasso, resources);
    }
}
