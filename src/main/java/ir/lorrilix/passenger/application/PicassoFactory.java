package ir.lorrilix.passenger.application;

import android.content.Context;

/**
 * {@link f.a.b} factory for
 * {@link AppModule#providePicasso(Context, com.squareup.picasso.s)}.
 */
public final class PicassoFactory implements f.a.b<com.squareup.picasso.t> {

    private final AppModule module;
    private final i.a.a<Context> contextProvider;
    /**
     * Both downloader factories produce this same type, so the wiring that builds this factory
     * decides which downloader arrives here.
     */
    private final i.a.a<com.squareup.picasso.s> downloaderProvider;

    public PicassoFactory(AppModule module,
                          i.a.a<Context> contextProvider,
                          i.a.a<com.squareup.picasso.s> downloaderProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.downloaderProvider = downloaderProvider;
    }

    public static PicassoFactory create(AppModule module,
                                        i.a.a<Context> contextProvider,
                                        i.a.a<com.squareup.picasso.s> downloaderProvider) {
        return new PicassoFactory(module, contextProvider, downloaderProvider);
    }

    /**
     * Static entry taking explicit arguments; the module result passes through f.a.c_2.a with the
     * non-null message.
     */
    public static com.squareup.picasso.t providePicasso(AppModule instance,
                                                        Context context,
                                                        com.squareup.picasso.s downloader) {
        com.squareup.picasso.t picasso = instance.providePicasso(context, downloader);
        f.a.c_2.a(picasso,
                "Cannot return null from a non-@Nullable @Provides method");
        return picasso;
    }

    @Override
    public com.squareup.picasso.t get() {
        // Both providers and the module are called on every get(); the context is fetched first
        // because arguments evaluate left to right.
        return providePicasso(module, contextProvider.get(), downloaderProvider.get());
    }
}
