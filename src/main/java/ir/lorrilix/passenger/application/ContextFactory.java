package ir.lorrilix.passenger.application;

import android.content.Context;

public final class ContextFactory implements f.a.b<Context> {

    private final ContextModule module;

    public ContextFactory(ContextModule module) {
        this.module = module;
    }

    public static Context provideContext(ContextModule module) {
        return f.a.c_2.a(module.getContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ContextFactory create(ContextModule module){
        return new ContextFactory(module);
    }
    @Override
    public Context get() {
        return provideContext(module);
    }
}
