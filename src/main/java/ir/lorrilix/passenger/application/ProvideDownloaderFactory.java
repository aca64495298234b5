package ir.lorrilix.passenger.application;

import j.x;

/**
 * {@link f.a.b} factory for {@link AppModule#provideDownloader(x)}
 */
public final class ProvideDownloaderFactory implements f.a.b<com.squareup.picasso.s> {

    private final AppModule module;
    private final i.a.a<x> okHttpClientProvider;

    public ProvideDownloaderFactory(AppModule module, i.a.a<x> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static ProvideDownloaderFactory create(AppModule module,
                                                  i.a.a<x> okHttpClientProvider) {
        return new ProvideDownloaderFactory(module, okHttpClientProvider);
    }

    /**
     * Static entry so callers can get the value from an explicit module and client without holding
     * a factory.
     */
    public static com.squareup.picasso.s provideDownloader(AppModule instance,
                                                               x okHttpClient) {
        com.squareup.picasso.s downloader = instance.provideDownloader(okHttpClient);
        f.a.c_2.a(downloader, "Cannot return null from a non-@Nullable @Provides method");
        return downloader;
    }

    @Override
    public com.squareup.picasso.s get() {
        // Each call fetches a client from the provider and asks the module again; nothing is
        // cached here.
        return provideDownloader(module, okHttpClientProvider.get());
    }
}
