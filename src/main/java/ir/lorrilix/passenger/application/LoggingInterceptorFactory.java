/*
 * Factory that returns NetworkModule's HttpLoggingInterceptor on each get(), throwing a
 * NullPointerException if the module returns null. It depends on no other provider.
 * DaggerAppComponent caches its result and passes it only to OkHttpClientInterceptorFactory, so
 * the interceptor is attached to the certificate-bound client and not to the plain one.
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {

    private final NetworkModule module;

    public LoggingInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    public static LoggingInterceptorFactory create(NetworkModule module){
        return new LoggingInterceptorFactory(module);
    }

    public static HttpLoggingInterceptor provideLoggingInterceptor(NetworkModule module) {
        return Preconditions.checkNotNull(module.provideLoggingInterceptor(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public HttpLoggingInterceptor get() {
        return provideLoggingInterceptor(module);
    }
}
