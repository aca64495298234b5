/*
 * Supplies the primary Retrofit by passing an OkHttpClient from its provider to
 * ApiModule.createRetrofit, which sets a Gson converter that skips fields without @Expose, an
 * RxJava2 call adapter, the client and App.serverUrl as base URL. ApiServiceFactory takes a
 * Retrofit provider and turns it into an ApiService.
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * {@link Factory} factory for {@link ApiModule#createRetrofit(x)}
 */
public final class RetrofitFactory implements Factory<Retrofit> {

    private final ApiModule module;
    /**
     * The client type is shared with the secondary factory, so the caller'Retrofit wiring decides which
     * client is used.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    public RetrofitFactory(ApiModule module,
                             Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static RetrofitFactory create(ApiModule module,
                                           Provider<OkHttpClient> okHttpClientProvider) {
        return new RetrofitFactory(module, okHttpClientProvider);
    }

    /**
     * A null Retrofit from the module throws NullPointerException here with the message below.
     */
    public static Retrofit provideRetrofit(ApiModule instance, OkHttpClient okHttpClient) {
        Retrofit retrofit = instance.createRetrofit(okHttpClient);
        Preconditions.checkNotNull(retrofit,
                "Cannot return null from a non-@Nullable @Provides method");
        return retrofit;
    }

    @Override
    public Retrofit get() {
        // Each call builds through the module again; nothing is cached.
        return provideRetrofit(module, okHttpClientProvider.get());
    }
}
