/*
 * Supplies an OkHttp3Downloader, the type PicassoFactory consumes, built by
 * AppModule.provideDownloader from an OkHttpClient taken from the provider. Nothing is cached
 * here, so repeated get() calls reach the module each time.
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.squareup.picasso.OkHttp3Downloader;

import okhttp3.OkHttpClient;

/**
 * {@link Factory} factory for {@link AppModule#provideDownloader(OkHttpClient)}
 */
public final class ProvideDownloaderFactory implements Factory<OkHttp3Downloader> {

    private final AppModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public ProvideDownloaderFactory(AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static ProvideDownloaderFactory create(AppModule module,
                                                  Provider<OkHttpClient> okHttpClientProvider) {
        return new ProvideDownloaderFactory(module, okHttpClientProvider);
    }

    /**
     * Static entry point for the module call; a null downloader stops here with a
     * NullPointerException carrying the message below.
     */
    public static OkHttp3Downloader provideDownloader(AppModule instance,
                                                               OkHttpClient okHttpClient) {
        OkHttp3Downloader downloader = instance.provideDownloader(okHttpClient);
        Preconditions.checkNotNull(downloader, "Cannot return null from a non-@Nullable @Provides method");
        return downloader;
    }

    @Override
    public OkHttp3Downloader get() {
        // The client provider is read on every call, so each downloader receives whatever client
        // that provider returns at that moment.
        return provideDownloader(module, okHttpClientProvider.get());
    }
}
