/*
 * Keeps a JsonListView for others to read and builds the MapMarkerView presenter, an
 * AutoCompletePresenter, from five collaborators.
 */
package app.di.module;

import android.content.res.Resources;
import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.AutoCompletePresenter;
import app.repo.JsonListView;
import app.repo.MapMarkerView;
import com.squareup.picasso.Picasso;

public class ApiModule {

    private final JsonListView service;
    public ApiModule(JsonListView service) {
        this.service = service;
    }

    public JsonListView getService() {
        return service;
    }

    /**
     * Inside this method, service names the ApiService parameter, which hides the stored field;
     * the presenter gets the view argument, not the stored JsonListView, and each call builds a
     * new one.
     */
    public MapMarkerView createPresenter(ApiService service, Picasso picasso,
                                         AppPreferences preferences , Resources res, JsonListView view) {
       return new AutoCompletePresenter(service,  picasso, preferences, res, view);
    }
}
