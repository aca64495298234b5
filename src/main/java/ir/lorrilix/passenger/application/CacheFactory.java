package ir.lorrilix.passenger.application;

import java.io.File;

public final class CacheFactory implements f.a.b<j.c_2> {

    private final NetworkModule module;
    private final i.a.a<File> cacheDirProvider;

    public CacheFactory(NetworkModule module, i.a.a<File> cacheDirProvider) {
        this.module = module;
        this.cacheDirProvider = cacheDirProvider;
    }

    public static CacheFactory create(NetworkModule module, i.a.a<File> cacheDirProvider){
        return new CacheFactory(module, cacheDirProvider);
    }

    public static j.c_2 provideCache(NetworkModule module, File cacheDir) {
        return f.a.c_2.a(module.provideCache(cacheDir),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public j.c_2 get() {
        return provideCache(module, cacheDirProvider.get());
    }
}
