/*
 * Factory that builds AppPreferences through NetworkModule on the application context, throwing a
 * NullPointerException on a null result. DoubleCheck in DaggerAppComponent makes its result the
 * single instance App receives through auxApiService(). Code that constructs AppPreferences
 * directly, as several App methods do, gets separate objects.
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import app.preferences.AppPreferences;

public final class SessionManagerFactory implements Factory<AppPreferences> {

    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public SessionManagerFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SessionManagerFactory create(NetworkModule module, Provider<Context> contextProvider) {
        return new SessionManagerFactory(module, contextProvider);
    }

    public static AppPreferences provideSessionManager(NetworkModule module, Context context) {
        return Preconditions.checkNotNull(module.provideSessionManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AppPreferences get() {
        return provideSessionManager(module, contextProvider.get());
    }
}
