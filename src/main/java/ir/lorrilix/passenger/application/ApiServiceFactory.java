package ir.lorrilix.passenger.application;

import app.api.ApiService;
import m.s;

/**
 * {@link f.a.b} factory for {@link ApiModule#createApiService(s)}
 */
public final class ApiServiceFactory implements f.a.b<ApiService> {

    private final ApiModule module;
    /**
     * Both retrofit factories produce this same type, so the wiring decides which instance this
     * receives.
     */
    private final i.a.a<s> retrofitProvider;

    public ApiServiceFactory(ApiModule module,
                             i.a.a<s> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ApiServiceFactory create(ApiModule module,
                                           i.a.a<s> retrofitProvider) {
        return new ApiServiceFactory(module, retrofitProvider);
    }

    /**
     * The module result is handed to f.a.c_2.a with the non-null message before it is returned.
     */
    public static ApiService provideApiService(ApiModule instance, s retrofit) {
        ApiService apiService = instance.createApiService(retrofit);
        f.a.c_2.a(apiService,
                "Cannot return null from a non-@Nullable @Provides method");
        return apiService;
    }

    @Override
    public ApiService get() {
        return provideApiService(module, retrofitProvider.get());
    }
}
