package ir.lorrilix.passenger.application;

import j.x;

/**
 * {@link f.a.b} factory for {@link AppModule#provideSecondaryDownloader(x)}
 */
public final class SecondaryDownloaderFactory implements f.a.b<com.squareup.picasso.s> {

    private final AppModule module;
    private final i.a.a<x> okHttpClientProvider;

    public SecondaryDownloaderFactory(AppModule module, i.a.a<x> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static SecondaryDownloaderFactory create(AppModule module,
                                                  i.a.a<x> okHttpClientProvider) {
        return new SecondaryDownloaderFactory(module, okHttpClientProvider);
    }

    /**
     * The module result is handed to f.a.c_2.a with the non-null message before it is returned, as
     * in the primary factory.
     */
    public static com.squareup.picasso.s provideSecondaryDownloader(AppModule instance,
                                                           x okHttpClient) {
        com.squareup.picasso.s downloader = instance.provideSecondaryDownloader(okHttpClient);
        f.a.c_2.a(downloader, "Cannot return null from a non-@Nullable @Provides method");
        return downloader;
    }

    @Override
    public com.squareup.picasso.s get() {
        // No caching: every get() takes a fresh client from the provider and calls the module
        // anew.
        return provideSecondaryDownloader(module, okHttpClientProvider.get());
    }
}
