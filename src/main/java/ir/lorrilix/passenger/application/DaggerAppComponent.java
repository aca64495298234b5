/*
 * Builds the application object graph by hand, in the shape of generated Dagger code. Builder
 * collects the modules, supplying defaults for all except the required ContextModule, and the
 * constructor passes them to initializeProviders. Every provider is wrapped in DoubleCheck, so
 * each object is created on first get() and then shared. There are two parallel chains, each
 * feeding its own Picasso and Retrofit-based ApiService: one OkHttpClient with the bundled
 * certificate and the logging interceptor, and one with neither. Both chains use the same Cache.
 */
package ir.lorrilix.passenger.application;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.OkHttp3Downloader;
import retrofit2.Retrofit;

import android.content.Context;
import android.content.res.Resources;

import app.api.ApiService;
import app.preferences.AppPreferences;

import okhttp3.OkHttpClient;

import java.io.File;

public final class DaggerAppComponent implements AppComponent{

    private Provider<Context> contextProvider;
    private Provider<File> cacheDirProvider;
    private Provider<Cache> cacheProvider;
    private Provider<HttpLoggingInterceptor> interceptorProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<OkHttp3Downloader> picassoDownloaderProvider;
    private Provider<Picasso> picassoProvider;
    private Provider<OkHttpClient> okHttpClientNoLogProvider;
    private Provider<OkHttp3Downloader> picassoDownloaderNoLogProvider;
    private Provider<Picasso> picassoNoLogProvider;
    private Provider<Retrofit> apiServiceProvider;
    private Provider<ApiService> dataSourceProvider;
    private Provider<Retrofit> apiServiceNoCacheProvider;
    private Provider<ApiService> dataSourceNoCacheProvider;
    private Provider<AppPreferences> sessionManagerProvider;
    private Provider<Resources> resourcesProvider;

    /**
     * Order matters: each provider is built from providers assigned above it, so moving a line
     * above its dependencies would pass a null Provider into its factory.
     */
    private void initializeProviders(ApiModule apiModule, NetworkModule networkModule,
                                     ContextModule contextModule, AppModule picassoModule,
                                     ResourcesModule resourcesModule) {
        // okhttp cache
        this.contextProvider = DoubleCheck.provider(ContextFactory.create(contextModule));

        this.cacheDirProvider = DoubleCheck.provider(CacheDirFactory.create(networkModule, contextProvider));

        this.cacheProvider = DoubleCheck.provider(CacheFactory.create(networkModule, cacheDirProvider));

        // okhttp clients
        this.interceptorProvider = DoubleCheck.provider(LoggingInterceptorFactory.create(networkModule));
        // This is the client App also uses for Socket.IO; it backs apiService() and
        // secondaryPicasso().
        this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientInterceptorFactory.create(networkModule,
                contextProvider, cacheProvider, interceptorProvider));

        // picasso
        this.picassoDownloaderProvider = DoubleCheck.provider(SecondaryDownloaderFactory.create(picassoModule,
                okHttpClientProvider));
        this.picassoProvider = DoubleCheck.provider(SecondaryPicassoFactory.create(picassoModule,
                contextProvider, picassoDownloaderProvider));

        // picasso on the client without logging
        this.okHttpClientNoLogProvider = DoubleCheck.provider(OkHttpClientFactory.create(networkModule, contextProvider,
                cacheProvider));
        this.picassoDownloaderNoLogProvider = DoubleCheck.provider(ProvideDownloaderFactory.create(picassoModule,
                okHttpClientNoLogProvider));
        this.picassoNoLogProvider = DoubleCheck.provider(PicassoFactory.create(picassoModule, contextProvider,
                picassoDownloaderNoLogProvider));
        // retro
        this.apiServiceProvider = DoubleCheck.provider(SecondaryRetrofitFactory.create(apiModule,
                okHttpClientProvider));
        this.dataSourceProvider = DoubleCheck.provider(SecondaryApiServiceFactory.create(apiModule,
                apiServiceProvider));
        // retro on the client without logging
        this.apiServiceNoCacheProvider = DoubleCheck.provider(RetrofitFactory.create(apiModule,
                okHttpClientNoLogProvider));
        this.dataSourceNoCacheProvider = DoubleCheck.provider(ApiServiceFactory.create(apiModule,
                apiServiceNoCacheProvider));

        this.sessionManagerProvider = DoubleCheck.provider(SessionManagerFactory.create(networkModule, contextProvider));
        this.resourcesProvider = DoubleCheck.provider(ResourcesFactory.create(resourcesModule, contextProvider));

    }


    @Override
    public OkHttpClient okHttpClient() {
        return okHttpClientProvider.get();
    }

    @Override
    public Resources resources() {
        return resourcesProvider.get();
    }

    /**
     * apiService() is built on the logging, certificate-bound client and secondaryApiService() on
     * the plain one. Picasso is the other way round: picasso() uses the plain client and
     * secondaryPicasso() the logging one.
     */
    @Override
    public ApiService apiService() {
        return dataSourceProvider.get();
    }



    @Override
    public Picasso secondaryPicasso() {
        return picassoProvider.get();
    }

    @Override
    public ApiService secondaryApiService() {
        return dataSourceNoCacheProvider.get();
    }

    @Override
    public Picasso picasso() {
        return picassoNoLogProvider.get();
    }

    public static Builder builder(){
        return new Builder();
    }
    private DaggerAppComponent(ApiModule apiModule, NetworkModule networkModule,
                               ContextModule contextModule, AppModule picassoModule,
                               ResourcesModule resourcesModule){
        initializeProviders(apiModule, networkModule, contextModule, picassoModule, resourcesModule);
    }

    /**
     * Returns the AppPreferences singleton from SessionManagerFactory, not an API service.
     */
    @Override
    public AppPreferences auxApiService() {
        return sessionManagerProvider.get();
    }

    public static final class Builder{
        private ApiModule apiModule;
        private NetworkModule networkModule;
        private ContextModule contextModule;
        private AppModule picassoModule;
        private ResourcesModule sessionModule;

        public Builder setContextModule(ContextModule contextModule){
            this.contextModule = Preconditions.checkNotNull(contextModule);
            return this;
        }

        private Builder(){}

        /**
         * build() throws if setContextModule was never called. The other modules have no setters,
         * so they are always fresh default instances.
         */
        public AppComponent build(){
            if(apiModule == null){
                apiModule = new ApiModule();
            }
            if(networkModule == null){
                networkModule = new NetworkModule();
            }
            Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
            if(picassoModule == null){
                picassoModule = new AppModule();
            }
            if(sessionModule == null){
                sessionModule = new ResourcesModule();
            }

            return new DaggerAppComponent(apiModule, networkModule, contextModule, picassoModule, sessionModule);
        }
    }
}
