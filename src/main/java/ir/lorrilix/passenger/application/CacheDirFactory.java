package ir.lorrilix.passenger.application;

import android.content.Context;

import java.io.File;

public final class CacheDirFactory implements f.a.b<File> {

    private final NetworkModule module;
    private final i.a.a<Context> contextProvider;

    public CacheDirFactory(NetworkModule module, i.a.a<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static CacheDirFactory create(NetworkModule module, i.a.a<Context> contextProvider){
        return new CacheDirFactory(module, contextProvider);
    }

    public static File provideCacheDir(NetworkModule module, Context context) {
        return f.a.c_2.a(module.provideCacheDir(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public File get() {
        return provideCacheDir(module, contextProvider.get());
    }
}
