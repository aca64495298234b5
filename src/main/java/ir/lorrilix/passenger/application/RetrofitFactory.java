package ir.lorrilix.passenger.application;

import j.x;
import m.s;

/**
 * {@link f.a.b} factory for {@link ApiModule#createRetrofit(x)}
 */
public final class RetrofitFactory implements f.a.b<s> {

    private final ApiModule module;
    /**
     * The client type is shared with the secondary factory, so the caller's wiring decides which
     * client is used.
     */
    private final i.a.a<x> okHttpClientProvider;

    public RetrofitFactory(ApiModule module,
                             i.a.a<x> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static RetrofitFactory create(ApiModule module,
                                           i.a.a<x> okHttpClientProvider) {
        return new RetrofitFactory(module, okHttpClientProvider);
    }

    public static s provideRetrofit(ApiModule instance, x okHttpClient) {
        s retrofit = instance.createRetrofit(okHttpClient);
        f.a.c_2.a(retrofit,
                "Cannot return null from a non-@Nullable @Provides method");
        return retrofit;
    }

    @Override
    public s get() {
        // Every get() fetches a client and calls createRetrofit again; this factory keeps no
        // instance.
        return provideRetrofit(module, okHttpClientProvider.get());
    }
}
