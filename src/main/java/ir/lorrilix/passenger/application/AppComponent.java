package ir.lorrilix.passenger.application;
import com.squareup.picasso.Picasso;

import android.content.res.Resources;

import app.api.ApiService;
import app.preferences.AppPreferences;
import okhttp3.OkHttpClient;

/**
 * Top level component that provides the application-wide objects.
 */
public interface AppComponent {

    /** The {@link Picasso} instance. */
    Picasso picasso();

    /**
     * This returns the same type as picasso(), so callers pick an instance by method name, not by
     * type.
     */
    Picasso secondaryPicasso();

    /** The OkHttp client used for requests. */
    OkHttpClient okHttpClient();

    AppPreferences auxApiService();

    ApiService apiService();

    /**
     * This returns the same type as apiService(); which service a caller gets depends only on the
     * method it calls.
     */
    ApiService secondaryApiService();

    Resources resources();
}
