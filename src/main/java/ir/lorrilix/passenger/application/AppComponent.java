package ir.lorrilix.passenger.application;

import android.content.res.Resources;

import app.api.ApiService;
import app.preferences.AppPreferences;
import j.x;

/**
 * Top level component that provides the application-wide objects.
 */
public interface AppComponent {

    /** The {@link com.squareup.picasso.t} instance. */
    com.squareup.picasso.t picasso();

    /**
     * This returns the same type as picasso(), so callers pick an instance by method name, not by
     * type.
     */
    com.squareup.picasso.t secondaryPicasso();

    /** The OkHttp client used for requests. */
    x okHttpClient();

    AppPreferences auxApiService();

    ApiService apiService();

    /**
     * This returns the same type as apiService(); which service a caller gets depends only on the
     * method it calls.
     */
    ApiService secondaryApiService();

    Resources resources();
}
