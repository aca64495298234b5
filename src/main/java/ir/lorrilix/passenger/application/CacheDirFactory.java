/*
 * Dagger-style factory. On each get() it resolves a Context from its provider and asks
 * NetworkModule for the okhttp cache directory under it. A null result is rejected with a
 * NullPointerException carrying the message below. create() and the constructor are
 * interchangeable. DaggerAppComponent wraps the instance in DoubleCheck, so the directory File is
 * built only once.
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import java.io.File;

public final class CacheDirFactory implements Factory<File> {

    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public CacheDirFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static CacheDirFactory create(NetworkModule module, Provider<Context> contextProvider){
        return new CacheDirFactory(module, contextProvider);
    }

    public static File provideCacheDir(NetworkModule module, Context context) {
        return Preconditions.checkNotNull(module.provideCacheDir(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public File get() {
        return provideCacheDir(module, contextProvider.get());
    }
}
