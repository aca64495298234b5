package ir.lorrilix.passenger.application;

import android.content.Context;
import android.content.res.Resources;

import app.api.ApiService;
import app.preferences.AppPreferences;

import j.x;

import java.io.File;

public final class DaggerAppComponent implements AppComponent{

    private i.a.a<Context> contextProvider;
    private i.a.a<File> cacheDirProvider;
    private i.a.a<j.c_2> cacheProvider;
    private i.a.a<j.j0.a> interceptorProvider;
    private i.a.a<x> okHttpClientProvider;
    private i.a.a<com.squareup.picasso.s> picassoDownloaderProvider;
    private i.a.a<com.squareup.picasso.t> picassoProvider;
    private i.a.a<x> okHttpClientNoLogProvider;
    private i.a.a<com.squareup.picasso.s> picassoDownloaderNoLogProvider;
    private i.a.a<com.squareup.picasso.t> picassoNoLogProvider;
    private i.a.a<m.s> apiServiceProvider;
    private i.a.a<ApiService> dataSourceProvider;
    private i.a.a<m.s> apiServiceNoCacheProvider;
    private i.a.a<ApiService> dataSourceNoCacheProvider;
    private i.a.a<AppPreferences> sessionManagerProvider;
    private i.a.a<Resources> resourcesProvider;

    private void initializeProviders(ApiModule apiModule, NetworkModule networkModule,
                                     ContextModule contextModule, PicassoModule picassoModule,
                                     ResourcesModule resourcesModule) {
        // okhttp cache
        this.contextProvider = f.a.a.a(ContextFactory.create(contextModule));

        this.cacheDirProvider = f.a.a.a(CacheDirFactory.create(networkModule, contextProvider));

        this.cacheProvider = f.a.a.a(CacheFactory.create(networkModule, cacheDirProvider));

        // okhttp clients
        this.interceptorProvider = f.a.a.a(LoggingInterceptorFactory.create(networkModule));
        this.okHttpClientProvider = f.a.a.a(OkHttpClientInterceptorFactory.create(networkModule,
                contextProvider, cacheProvider, interceptorProvider));

        // picasso
        this.picassoDownloaderProvider = f.a.a.a(SecondaryDownloaderFactory.create(picassoModule,
                okHttpClientProvider));
        this.picassoProvider = f.a.a.a(SecondaryPicassoFactory.create(picassoModule,
                contextProvider, picassoDownloaderProvider));

        // picasso on the client without logging
        this.okHttpClientNoLogProvider = f.a.a.a(OkHttpClientFactory.create(networkModule, contextProvider,
                cacheProvider));
        this.picassoDownloaderNoLogProvider = f.a.a.a(ProvideDownloaderFactory.create(picassoModule,
                okHttpClientNoLogProvider));
        this.picassoNoLogProvider = f.a.a.a(PicassoFactory.create(picassoModule, contextProvider,
                picassoDownloaderNoLogProvider));
        // retro
        this.apiServiceProvider = f.a.a.a(SecondaryRetrofitFactory.create(apiModule,
                okHttpClientProvider));
        this.dataSourceProvider = f.a.a.a(SecondaryApiServiceFactory.create(apiModule,
                apiServiceProvider));
        // retro on the client without logging
        this.apiServiceNoCacheProvider = f.a.a.a(RetrofitFactory.create(apiModule,
                okHttpClientNoLogProvider));
        this.dataSourceNoCacheProvider = f.a.a.a(ApiServiceFactory.create(apiModule,
                apiServiceNoCacheProvider));

        this.sessionManagerProvider = f.a.a.a(SessionManagerFactory.create(networkModule, contextProvider));
        this.resourcesProvider = f.a.a.a(ResourcesFactory.create(resourcesModule, contextProvider));

    }


    @Override
    public x okHttpClient() {
        return okHttpClientProvider.get();
    }

    @Override
    public Resources resources() {
        return resourcesProvider.get();
    }

    @Override
    public ApiService apiService() {
        return dataSourceProvider.get();
    }



    @Override
    public com.squareup.picasso.t secondaryPicasso() {
        return picassoProvider.get();
    }

    @Override
    public ApiService secondaryApiService() {
        return dataSourceNoCacheProvider.get();
    }

    @Override
    public com.squareup.picasso.t picasso() {
        return picassoNoLogProvider.get();
    }

    public static Builder builder(){
        return new Builder();
    }
    private DaggerAppComponent(ApiModule apiModule, NetworkModule networkModule,
                               ContextModule contextModule, PicassoModule picassoModule,
                               ResourcesModule resourcesModule){
        initializeProviders(apiModule, networkModule, contextModule, picassoModule, resourcesModule);
    }

    @Override
    public AppPreferences auxApiService() {
        return sessionManagerProvider.get();
    }

    public static final class Builder{
        private ApiModule apiModule;
        private NetworkModule networkModule;
        private ContextModule contextModule;
        private PicassoModule picassoModule;
        private ResourcesModule sessionModule;

        public Builder setContextModule(ContextModule contextModule){
            this.contextModule = f.a.c_2.a(contextModule);
            return this;
        }

        private Builder(){}

        public AppComponent build(){
            if(apiModule == null){
                apiModule = new ApiModule();
            }
            if(networkModule == null){
                networkModule = new NetworkModule();
            }
            f.a.c_2.a(contextModule, ContextModule.class);
            if(picassoModule == null){
                picassoModule = new PicassoModule();
            }
            if(sessionModule == null){
                sessionModule = new ResourcesModule();
            }

            return new DaggerAppComponent(apiModule, networkModule, contextModule, picassoModule, sessionModule);
        }
    }
}
