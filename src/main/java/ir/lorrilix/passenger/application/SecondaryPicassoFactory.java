package ir.lorrilix.passenger.application;

import android.content.Context;

/**
 * {@link f.a.b} factory for
 * {@link AppModule#provideSecondaryPicasso(Context, com.squareup.picasso.s)}.
 */
public final class SecondaryPicassoFactory implements f.a.b<com.squareup.picasso.t> {

    private final AppModule module;
    private final i.a.a<Context> contextProvider;
    /**
     * This takes the same downloader type as PicassoFactory, so only the wiring decides whether
     * the secondary downloader is the one passed in.
     */
    private final i.a.a<com.squareup.picasso.s> downloaderProvider;

    public SecondaryPicassoFactory(AppModule module,
                                 i.a.a<Context> contextProvider,
                                 i.a.a<com.squareup.picasso.s> downloaderProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.downloaderProvider = downloaderProvider;
    }

    public static SecondaryPicassoFactory create(AppModule module,
                                        i.a.a<Context> contextProvider,
                                        i.a.a<com.squareup.picasso.s> downloaderProvider) {
        return new SecondaryPicassoFactory(module, contextProvider, downloaderProvider);
    }

    /**
     * Static entry with explicit arguments; the result goes through f.a.c_2.a with the non-null
     * message before return.
     */
    public static com.squareup.picasso.t provideSecondaryPicasso(AppModule instance,
                                                        Context context,
                                                        com.squareup.picasso.s downloader) {
        com.squareup.picasso.t picasso = instance.provideSecondaryPicasso(context, downloader);
        f.a.c_2.a(picasso,
                "Cannot return null from a non-@Nullable @Provides method");
        return picasso;
    }

    @Override
    public com.squareup.picasso.t get() {
        // Nothing is kept between calls; each get() asks both providers and then the module again.
        return provideSecondaryPicasso(module, contextProvider.get(), downloaderProvider.get());
    }
}
