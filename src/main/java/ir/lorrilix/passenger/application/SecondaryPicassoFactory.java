/*
 * Supplies a second Picasso by fetching a Context and an OkHttp3Downloader from their providers
 * and passing both to AppModule.provideSecondaryPicasso. Any difference from the primary Picasso
 * comes from that module method and from which downloader provider is wired in here.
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
 * {@link AppModule#provideSecondaryPicasso(Context, OkHttp3Downloader)}.
 */
public final class SecondaryPicassoFactory implements Factory<Picasso> {

    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<OkHttp3Downloader> downloaderProvider;

    public SecondaryPicassoFactory(AppModule module,
                                 Provider<Context> contextProvider,
                                 Provider<OkHttp3Downloader> downloaderProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.downloaderProvider = downloaderProvider;
    }

    public static SecondaryPicassoFactory create(AppModule module,
                                        Provider<Context> contextProvider,
                                        Provider<OkHttp3Downloader> downloaderProvider) {
        return new SecondaryPicassoFactory(module, contextProvider, downloaderProvider);
    }

    /**
     * Static so the module call runs without a factory instance; returning null from
     * provideSecondaryPicasso throws NullPointerException with the message below instead of
     * injecting null.
     */
    public static Picasso provideSecondaryPicasso(AppModule instance,
                                                        Context context,
                                                        OkHttp3Downloader downloader) {
        Picasso picasso = instance.provideSecondaryPicasso(context, downloader);
        Preconditions.checkNotNull(picasso,
                "Cannot return null from a non-@Nullable @Provides method");
        return picasso;
    }

    @Override
    public Picasso get() {
        // Arguments evaluate left to right, so the Context provider is read before the downloader
        // provider, and both are read on every call with no caching.
        return provideSecondaryPicasso(module, contextProvider.get(), downloaderProvider.get());
    }
}
