/*
 * Factory that turns the directory from cacheDirProvider into NetworkModule's okhttp Cache on each
 * get(), throwing a NullPointerException if the module returns null. The directory comes through a
 * provider, so it is resolved only when a Cache is first requested. The DoubleCheck wrapper in
 * DaggerAppComponent then reuses that one Cache for both OkHttp clients.
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;

import java.io.File;

public final class CacheFactory implements Factory<Cache> {

    private final NetworkModule module;
    private final Provider<File> cacheDirProvider;

    public CacheFactory(NetworkModule module, Provider<File> cacheDirProvider) {
        this.module = module;
        this.cacheDirProvider = cacheDirProvider;
    }

    public static CacheFactory create(NetworkModule module, Provider<File> cacheDirProvider){
        return new CacheFactory(module, cacheDirProvider);
    }

    public static Cache provideCache(NetworkModule module, File cacheDir) {
        return Preconditions.checkNotNull(module.provideCache(cacheDir),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Cache get() {
        return provideCache(module, cacheDirProvider.get());
    }
}
