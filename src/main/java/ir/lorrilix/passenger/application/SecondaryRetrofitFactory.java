/*
 * Supplies the secondary Retrofit by passing an OkHttpClient from its provider to
 * ApiModule.createSecondaryRetrofit, which builds with Gson limited to @Expose fields, an RxJava2
 * call adapter and App.serverUrl as base URL. SecondaryApiServiceFactory turns a Retrofit provider
 * into the secondary ApiService.
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * {@link Factory} factory for {@link ApiModule#createSecondaryRetrofit(x)}
 */
public final class SecondaryRetrofitFactory implements Factory<Retrofit> {

    private final ApiModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public SecondaryRetrofitFactory(ApiModule module,
                           Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static SecondaryRetrofitFactory create(ApiModule module,
                                         Provider<OkHttpClient> okHttpClientProvider) {
        return new SecondaryRetrofitFactory(module, okHttpClientProvider);
    }

    /**
     * A null Retrofit from the module throws NullPointerException here with the message below.
     */
    public static Retrofit provideSecondaryRetrofit(ApiModule instance, OkHttpClient okHttpClient) {
        Retrofit retrofit = instance.createSecondaryRetrofit(okHttpClient);
        Preconditions.checkNotNull(retrofit,
                "Cannot return null from a non-@Nullable @Provides method");
        return retrofit;
    }

    @Override
    public Retrofit get() {
        // Each call builds a new Retrofit through the module.
        return provideSecondaryRetrofit(module, okHttpClientProvider.get());
    }
}
