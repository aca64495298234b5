package ir.lorrilix.passenger.application;

import app.api.ApiService;
import m.s;

/**
 * {@link f.a.b} factory for {@link ApiModule#createSecondaryApiService(s)}
 */
public final class SecondaryApiServiceFactory implements f.a.b<ApiService> {

    private final ApiModule module;
    /**
     * This takes the same type as ApiServiceFactory, so only the wiring makes it the secondary
     * retrofit.
     */
    private final i.a.a<s> retrofitProvider;

    public SecondaryApiServiceFactory(ApiModule module,
                             i.a.a<s> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static SecondaryApiServiceFactory create(ApiModule module,
                                           i.a.a<s> retrofitProvider) {
        return new SecondaryApiServiceFactory(module, retrofitProvider);
    }

    public static ApiService provideSecondaryApiService(ApiModule instance, s retrofit) {
        ApiService apiService = instance.createSecondaryApiService(retrofit);
        f.a.c_2.a(apiService,
                "Cannot return null from a non-@Nullable @Provides method");
        return apiService;
    }

    @Override
    public ApiService get() {
        // No caching here; each get() takes a retrofit from the provider and builds through the
        // module again.
        return provideSecondaryApiService(module, retrofitProvider.get());
    }
}
