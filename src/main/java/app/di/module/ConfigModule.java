/*
 * Keeps a CityView for others to read and builds the TravelDetailView presenter, a
 * CitiesPresenter, from five collaborators.
 */
package app.di.module;

import android.content.res.Resources;
import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.CitiesPresenter;
import app.repo.CityView;
import app.repo.TravelDetailView;
import com.squareup.picasso.Picasso;

public class ConfigModule {

    private final CityView config;
    public ConfigModule(CityView config) {
        this.config = config;
    }

    public CityView getConfig() {
        return config;
    }

    /**
     * The presenter gets the view argument, not the stored CityView, and each call builds a new
     * one.
     */
    public TravelDetailView createPresenter(ApiService service, Picasso picasso,
                                            AppPreferences preferences , Resources res, CityView view) {
       return new CitiesPresenter(service,  picasso, preferences, res, view);
    }
}
