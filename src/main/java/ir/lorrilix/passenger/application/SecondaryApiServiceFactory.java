/*
 * Supplies the secondary ApiService: a Retrofit from its provider goes to
 * ApiModule.createSecondaryApiService, which calls retrofit.create(ApiService.class). Which
 * Retrofit arrives, and so which base URL and client the service uses, depends solely on the
 * provider passed to create.
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.api.ApiService;
import retrofit2.Retrofit;

/**
 * {@link Factory} factory for {@link ApiModule#createSecondaryApiService(Retrofit)}
 */
public final class SecondaryApiServiceFactory implements Factory<ApiService> {

    private final ApiModule module;
    private final Provider<Retrofit> retrofitProvider;

    public SecondaryApiServiceFactory(ApiModule module,
                             Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static SecondaryApiServiceFactory create(ApiModule module,
                                           Provider<Retrofit> retrofitProvider) {
        return new SecondaryApiServiceFactory(module, retrofitProvider);
    }

    /**
     * Static for reuse without a factory instance; a null service throws NullPointerException with
     * the message below.
     */
    public static ApiService provideSecondaryApiService(ApiModule instance, Retrofit retrofit) {
        ApiService apiService = instance.createSecondaryApiService(retrofit);
        Preconditions.checkNotNull(apiService,
                "Cannot return null from a non-@Nullable @Provides method");
        return apiService;
    }

    @Override
    public ApiService get() {
        // A new service object is requested from the module on every call.
        return provideSecondaryApiService(module, retrofitProvider.get());
    }
}
