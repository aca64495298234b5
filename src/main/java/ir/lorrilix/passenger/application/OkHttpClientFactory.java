package ir.lorrilix.passenger.application;

import android.content.Context;

import j.x;

public final class OkHttpClientFactory implements f.a.b<x> {

    private final NetworkModule module;
    private final i.a.a<Context> contextProvider;
    private final i.a.a<j.c_2> cacheProvider;

    public OkHttpClientFactory(NetworkModule module,
                               i.a.a<Context> contextProvider, i.a.a<j.c_2> cacheProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
    }
    public static OkHttpClientFactory create(NetworkModule module,
                                             i.a.a<Context> contextProvider, i.a.a<j.c_2> cacheProvider){
        return new OkHttpClientFactory(module, contextProvider, cacheProvider);
    }

    public static x provideOkHttpClient(NetworkModule module, Context context, j.c_2 cache) {
        return f.a.c_2.a(module.provideOkHttpClientNoLog(context, cache),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public x get() {
        return provideOkHttpClient(module, contextProvider.get(), cacheProvider.get());
    }
}
