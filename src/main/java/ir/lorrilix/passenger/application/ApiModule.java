package ir.lorrilix.passenger.application;

import app.api.ApiService;
import j.x;
import m.s;

/**
 * A module that provides API related objects
 */
public class ApiModule {

    /**
     * provides a retrofit instance with gson converter and call adapter
     * @param okHttpClient client used by retrofit
     */
    public s createRetrofit(x okHttpClient) {

        // A new builder and gson object are made on every call; nothing is shared between calls.
        s.b builder = new s.b();
        com.google.gson.g_2 gson = new com.google.gson.g_2();
        gson.b();
        builder.a(m.y.a.a.a(gson.a()));
        builder.a(m.x.a.h_2.a());
        builder.a(okHttpClient);
        // App.serverUrl is read when this runs, so a later change affects only instances built
        // after it.
        builder.a(App.serverUrl);
        return builder.a();
    }

    /**
     * provides a retrofit instance with gson converter and call adapter
     * @param okHttpClient client used by retrofit
     */
    public s createSecondaryRetrofit(x okHttpClient) {

        s.b builder = new s.b();
        com.google.gson.g_2 gson = new com.google.gson.g_2();
        gson.b();
        builder.a(m.y.a.a.a(gson.a()));
        builder.a(m.x.a.h_2.a());
        builder.a(okHttpClient);
        // The URL is read here at call time as well, independently of createRetrofit.
        builder.a(App.serverUrl);
        return builder.a();
    }

    /**
     * provides apiService
     * @param retrofit retrofit instance used to create the service
     */
    public ApiService createApiService(s retrofit) {
        // Which server this service reaches depends only on the retrofit passed in.
        return retrofit.a(ApiService.class);
    }

    /**
     * provides apiService
     * @param retrofit retrofit instance used to create the service
     */
    public ApiService createSecondaryApiService(s retrofit) {
        return retrofit.a(ApiService.class);
    }
}
