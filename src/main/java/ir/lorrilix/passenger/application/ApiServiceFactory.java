/*
 * Supplies an ApiService for dependency injection by pulling a Retrofit from its provider and
 * passing it to ApiModule.createApiService, which builds the interface implementation through
 * retrofit.create.
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.api.ApiService;
import retrofit2.Retrofit;

/**
 * {@link Factory} factory for {@link ApiModule#createApiService(Retrofit)}
 */
public final class ApiServiceFactory implements Factory<ApiService> {

    private final ApiModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ApiServiceFactory(ApiModule module,
                             Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ApiServiceFactory create(ApiModule module,
                                           Provider<Retrofit> retrofitProvider) {
        return new ApiServiceFactory(module, retrofitProvider);
    }

    /**
     * Static so the module call can be reused without a factory instance; a null from the module
     * fails here with a NullPointerException carrying the message below instead of reaching
     * injection sites.
     */
    public static ApiService provideApiService(ApiModule instance, Retrofit retrofit) {
        ApiService apiService = instance.createApiService(retrofit);
        Preconditions.checkNotNull(apiService,
                "Cannot return null from a non-@Nullable @Provides method");
        return apiService;
    }

    @Override
    public ApiService get() {
        return provideApiService(module, retrofitProvider.get());
    }
}
