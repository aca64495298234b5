package ir.lorrilix.passenger.application;

import android.content.Context;

import j.x;

public final class OkHttpClientInterceptorFactory implements f.a.b<x> {

    private final NetworkModule module;
    private final i.a.a<Context> contextProvider;
    private final i.a.a<j.c_2> cacheProvider;
    private final i.a.a<j.j0.a> interceptorProvider;

    public OkHttpClientInterceptorFactory(NetworkModule module, i.a.a<Context> contextProvider,
                                          i.a.a<j.c_2> cacheProvider,
                                          i.a.a<j.j0.a> interceptorProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
        this.interceptorProvider = interceptorProvider;
    }

    public static OkHttpClientInterceptorFactory create(NetworkModule module,
                                                        i.a.a<Context> contextProvider,
                                                        i.a.a<j.c_2> cacheProvider,
                                                        i.a.a<j.j0.a> interceptorProvider){
        return new OkHttpClientInterceptorFactory(module, contextProvider,
                cacheProvider, interceptorProvider);
    }

    public static x provideOkHttpClientWithInterceptor(NetworkModule module, Context context,
                                                       j.c_2 cache, j.j0.a interceptor) {
        return f.a.c_2.a(module.provideOkHttpClient(context, cache, interceptor),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public x get() {
        return provideOkHttpClientWithInterceptor(module,
                contextProvider.get(), cacheProvider.get(), interceptorProvider.get());
    }
}
