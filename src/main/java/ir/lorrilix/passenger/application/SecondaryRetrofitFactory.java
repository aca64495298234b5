package ir.lorrilix.passenger.application;

import j.x;
import m.s;

/**
 * {@link f.a.b} factory for {@link ApiModule#createSecondaryRetrofit(x)}
 */
public final class SecondaryRetrofitFactory implements f.a.b<s> {

    private final ApiModule module;
    /**
     * Same client type as RetrofitFactory, so nothing here separates the clients the two factories
     * receive.
     */
    private final i.a.a<x> okHttpClientProvider;

    public SecondaryRetrofitFactory(ApiModule module,
                           i.a.a<x> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static SecondaryRetrofitFactory create(ApiModule module,
                                         i.a.a<x> okHttpClientProvider) {
        return new SecondaryRetrofitFactory(module, okHttpClientProvider);
    }

    public static s provideSecondaryRetrofit(ApiModule instance, x okHttpClient) {
        s retrofit = instance.createSecondaryRetrofit(okHttpClient);
        f.a.c_2.a(retrofit,
                "Cannot return null from a non-@Nullable @Provides method");
        return retrofit;
    }

    @Override
    public s get() {
        // Nothing is cached; each call fetches a client and asks the module for a new result.
        return provideSecondaryRetrofit(module, okHttpClientProvider.get());
    }
}
