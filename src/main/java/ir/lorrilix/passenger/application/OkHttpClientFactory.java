/*
 * Factory for the plain OkHttpClient. On each get() it resolves the context and cache providers
 * and calls NetworkModule.provideOkHttpClientNoLog, throwing a NullPointerException on a null
 * result. The static provideOkHttpClient here forwards to the no-log module method, not to
 * NetworkModule.provideOkHttpClient. DaggerAppComponent holds it as okHttpClientNoLogProvider, the
 * client behind picasso() and secondaryApiService().
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;

import android.content.Context;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {

    private final NetworkModule module;
    private final Provider<Context> contextProvider;
    private final Provider<Cache> cacheProvider;

    public OkHttpClientFactory(NetworkModule module,
                               Provider<Context> contextProvider, Provider<Cache> cacheProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
    }
    public static OkHttpClientFactory create(NetworkModule module,
                                             Provider<Context> contextProvider, Provider<Cache> cacheProvider){
        return new OkHttpClientFactory(module, contextProvider, cacheProvider);
    }

    public static OkHttpClient provideOkHttpClient(NetworkModule module, Context context, Cache cache) {
        return Preconditions.checkNotNull(module.provideOkHttpClientNoLog(context, cache),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(module, contextProvider.get(), cacheProvider.get());
    }
}
