/*
 * Supplies a Picasso for dependency injection by fetching a Context and an OkHttp3Downloader from
 * their providers and handing both to AppModule.providePicasso. The factory keeps no built
 * instance, so every get() asks the module again.
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.OkHttp3Downloader;

import android.content.Context;

/**
 * {@link Factory} factory for
 * {@link AppModule#providePicasso(Context, OkHttp3Downloader)}.
 */
public final class PicassoFactory implements Factory<Picasso> {

    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<OkHttp3Downloader> downloaderProvider;

    public PicassoFactory(AppModule module,
                          Provider<Context> contextProvider,
                          Provider<OkHttp3Downloader> downloaderProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.downloaderProvider = downloaderProvider;
    }

    public static PicassoFactory create(AppModule module,
                                        Provider<Context> contextProvider,
                                        Provider<OkHttp3Downloader> downloaderProvider) {
        return new PicassoFactory(module, contextProvider, downloaderProvider);
    }

    /**
     * Static so the module call can run without a factory instance; a null from
     * AppModule.providePicasso throws NullPointerException with the message below rather than
     * handing null to callers.
     */
    public static Picasso providePicasso(AppModule instance,
                                                        Context context,
                                                        OkHttp3Downloader downloader) {
        Picasso picasso = instance.providePicasso(context, downloader);
        Preconditions.checkNotNull(picasso,
                "Cannot return null from a non-@Nullable @Provides method");
        return picasso;
    }

    @Override
    public Picasso get() {
        // Java evaluates arguments left to right, so the Context is fetched before the downloader,
        // and both are fetched fresh on each call.
        return providePicasso(module, contextProvider.get(), downloaderProvider.get());
    }
}
