package ir.lorrilix.passenger.application;

import android.content.Context;

import app.preferences.AppPreferences;

public final class SessionManagerFactory implements f.a.b<AppPreferences> {

    private final NetworkModule module;
    private final i.a.a<Context> contextProvider;

    public SessionManagerFactory(NetworkModule module, i.a.a<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SessionManagerFactory create(NetworkModule module, i.a.a<Context> contextProvider) {
        return new SessionManagerFactory(module, contextProvider);
    }

    public static AppPreferences provideSessionManager(NetworkModule module, Context context) {
        return f.a.c_2.a(module.provideSessionManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AppPreferences get() {
        return provideSessionManager(module, contextProvider.get());
    }
}
