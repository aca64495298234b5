/*
 * Bundles the API service and session for presenters, together with a request container created
 * fresh for each instance. The Picasso and Resources constructor arguments are accepted but not
 * stored.
 */
package app.presenter;

import android.content.res.Resources;

import app.api.ApiService;
import app.preferences.AppPreferences;
import ir.lorrilix.passenger.utils.DisposableContainer;

public class PresenterDependencies {

    public ApiService api;
    public AppPreferences session;
    public DisposableContainer requestQueue;

    public PresenterDependencies(ApiService api, com.squareup.picasso.Picasso picasso, AppPreferences session, Resources resources) {
        this.api = api;
        this.session = session;
        this.requestQueue = new DisposableContainer();
    }
}
