package ir.lorrilix.passenger.application;

import app.api.ApiService;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * A module that provides API related objects
 */
public class ApiModule {

    /**
     * provides a retrofit instance with gson converter and call adapter
     * @param okHttpClient client used by retrofit
     */
    public Retrofit createRetrofit(OkHttpClient okHttpClient) {

        // A new builder and gson object are made on every call; nothing is shared between calls.
        Retrofit.Builder builder = new Retrofit.Builder();
        com.google.gson.GsonBuilder gson = new com.google.gson.GsonBuilder();
        gson.excludeFieldsWithoutExposeAnnotation();
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson.create()));
        builder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
        builder.client(okHttpClient);
        // App.serverUrl is read when this runs, so a later change affects only instances built
        // after it.
        builder.baseUrl(App.serverUrl);
        return builder.build();
    }

    /**
     * provides a retrofit instance with gson converter and call adapter
     * @param okHttpClient client used by retrofit
     */
    public Retrofit createSecondaryRetrofit(OkHttpClient okHttpClient) {

        Retrofit.Builder builder = new Retrofit.Builder();
        com.google.gson.GsonBuilder gson = new com.google.gson.GsonBuilder();
        gson.excludeFieldsWithoutExposeAnnotation();
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson.create()));
        builder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
        builder.client(okHttpClient);
        // The URL is read here at call time as well, independently of createRetrofit.
        builder.baseUrl(App.serverUrl);
        return builder.build();
    }

    /**
     * provides apiService
     * @param retrofit retrofit instance used to create the service
     */
    public ApiService createApiService(Retrofit retrofit) {
        // Which server this service reaches depends only on the retrofit passed in.
        return retrofit.create(ApiService.class);
    }

    /**
     * provides apiService
     * @param retrofit retrofit instance used to create the service
     */
    public ApiService createSecondaryApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }
}
