/*
 * Supplies a second OkHttp3Downloader, built by AppModule.provideSecondaryDownloader from an
 * OkHttpClient read from the provider, as the counterpart of ProvideDownloaderFactory. Being a
 * separate Factory, it can be wired to a different client provider than the primary downloader.
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.squareup.picasso.OkHttp3Downloader;

import okhttp3.OkHttpClient;

/**
 * {@link Factory} factory for {@link AppModule#provideSecondaryDownloader(OkHttpClient)}
 */
public final class SecondaryDownloaderFactory implements Factory<OkHttp3Downloader> {

    private final AppModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public SecondaryDownloaderFactory(AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static SecondaryDownloaderFactory create(AppModule module,
                                                  Provider<OkHttpClient> okHttpClientProvider) {
        return new SecondaryDownloaderFactory(module, okHttpClientProvider);
    }

    /**
     * A null downloader from the module throws NullPointerException here with the message below.
     */
    public static OkHttp3Downloader provideSecondaryDownloader(AppModule instance,
                                                           OkHttpClient okHttpClient) {
        OkHttp3Downloader downloader = instance.provideSecondaryDownloader(okHttpClient);
        Preconditions.checkNotNull(downloader, "Cannot return null from a non-@Nullable @Provides method");
        return downloader;
    }

    @Override
    public OkHttp3Downloader get() {
        // The client is fetched anew on each call and nothing is kept between calls.
        return provideSecondaryDownloader(module, okHttpClientProvider.get());
    }
}
