package ir.lorrilix.passenger.application;

public final class LoggingInterceptorFactory implements f.a.b<j.j0.a> {

    private final NetworkModule module;

    public LoggingInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    public static LoggingInterceptorFactory create(NetworkModule module){
        return new LoggingInterceptorFactory(module);
    }

    public static j.j0.a provideLoggingInterceptor(NetworkModule module) {
        return f.a.c_2.a(module.provideLoggingInterceptor(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public j.j0.a get() {
        return provideLoggingInterceptor(module);
    }
}
