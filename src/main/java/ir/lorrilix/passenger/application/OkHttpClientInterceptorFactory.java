/*
 * Factory for the certificate-bound, logging OkHttpClient. get() resolves the context, cache and
 * interceptor providers, in that order, and passes them to NetworkModule.provideOkHttpClient,
 * throwing a NullPointerException if it returns null. The first time, resolving the cache also
 * builds the cache directory File through CacheFactory and CacheDirFactory. DaggerAppComponent
 * wraps this factory in DoubleCheck, so it runs once. The resulting client is shared by the
 * Socket.IO connection in App, apiService() and secondaryPicasso().
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

import android.content.Context;

import okhttp3.OkHttpClient;

public final class OkHttpClientInterceptorFactory implements Factory<OkHttpClient> {

    private final NetworkModule module;
    private final Provider<Context> contextProvider;
    private final Provider<Cache> cacheProvider;
    private final Provider<HttpLoggingInterceptor> interceptorProvider;

    public OkHttpClientInterceptorFactory(NetworkModule module, Provider<Context> contextProvider,
                                          Provider<Cache> cacheProvider,
                                          Provider<HttpLoggingInterceptor> interceptorProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
        this.interceptorProvider = interceptorProvider;
    }

    public static OkHttpClientInterceptorFactory create(NetworkModule module,
                                                        Provider<Context> contextProvider,
                                                        Provider<Cache> cacheProvider,
                                                        Provider<HttpLoggingInterceptor> interceptorProvider){
        return new OkHttpClientInterceptorFactory(module, contextProvider,
                cacheProvider, interceptorProvider);
    }

    public static OkHttpClient provideOkHttpClientWithInterceptor(NetworkModule module, Context context,
                                                       Cache cache, HttpLoggingInterceptor interceptor) {
        return Preconditions.checkNotNull(module.provideOkHttpClient(context, cache, interceptor),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClientWithInterceptor(module,
                contextProvider.get(), cacheProvider.get(), interceptorProvider.get());
    }
}
